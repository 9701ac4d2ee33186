/*
 * Shows a pay page in a JavaScript-enabled WebView and watches its navigations for the result
 * address. The result address is never loaded; its status and desc query values go to the listener
 * instead. setPayUrl and setResultListener must be called before the view is created, because
 * onCreateView loads the URL at once.
 */
package com.baidu.gamesdk.account;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.gamesdk.controller.ViewController;

/**
 * The Tencent WAP pay page in a WebView. The page ends by opening bdpwap://result?status=n&desc=text
 * (1 paid, 0 not paid), which goes to the result listener.
 */
public class TencentWapPayPage extends ViewController {

    private static final String RESULT_URL = "bdpwap://result";

    private String payUrl;
    private PayResultListener resultListener;

    public TencentWapPayPage(PayHost host) {
        super(host);
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setResultListener(PayResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public View onCreateView(Activity activity) {
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matching is by prefix, so any address that begins with RESULT_URL counts, with
                // or without a query.
                if (!url.startsWith(RESULT_URL)) {
                    return false;
                }
                Uri uri = Uri.parse(url);
                String status = uri.getQueryParameter("status");
                // A URL with no status gives -1, and status=0 gives 0; desc is null when it is
                // absent.
                resultListener.onResult(status == null ? -1 : Integer.parseInt(status), uri.getQueryParameter("desc"));
                return true;
            }
        });
        webView.loadUrl(payUrl);
        return webView;
    }
}
