/*
 * Builds the customer-service help screen. It inflates its layout by resource name, picks the
 * title from the "login" argument and loads the fixed customer-service page in the embedded
 * WebView.
 */
package com.baidu.gamesdk.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.baidu.gamesdk.controller.ViewController;
import com.baidu.gamesdk.controller.ViewControllerManager;

/**
 * Customer service page: finding a password (args "login") or an account (args "kefu").
 */
public class AccountHelpController extends ViewController {

    public AccountHelpController(ViewControllerManager manager) {
        super(manager);
    }

    @Override
    public View onCreateView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "bdp_controller_account_help"), null);
        TextView titleText = (TextView) view.findViewById(ResourceUtil.getViewId(activity, "txtTitle"));
        Bundle args = getArguments();
        // Missing arguments and a false "login" flag both give the find-account title; the page
        // loaded is the same either way.
        boolean findPassword = args != null && args.getBoolean("login");
        titleText.setText(ResourceUtil.getStringId(activity,
                findPassword ? "bdp_account_login_find_pass" : "bdp_account_login_find_account"));
        WebView webView = (WebView) view.findViewById(ResourceUtil.getViewId(activity, "webHelp"));
        // Without this client, link taps inside the help page would open an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(GameConfig.CUSTOMER_SERVICE_URL);
        return view;
    }
}
