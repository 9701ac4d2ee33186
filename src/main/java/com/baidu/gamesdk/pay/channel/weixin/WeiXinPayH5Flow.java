package com.baidu.gamesdk.pay.channel.weixin;

import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.baidu.gamesdk.ICallback;
import com.baidu.gamesdk.analytics.TagRecorder;
import com.baidu.gamesdk.account.BasePayFlow;
import com.baidu.gamesdk.account.PayRequests;
import com.baidu.gamesdk.account.ErrorCodes;
import com.baidu.gamesdk.account.LogUtil;
import com.baidu.gamesdk.account.MoneySelectListener;
import com.baidu.gamesdk.account.PayActivityController;
import com.baidu.gamesdk.account.PayStatus;
import com.baidu.gamesdk.account.PayUiHelper;
import com.baidu.gamesdk.account.StringTable;
import com.baidu.gamesdk.account.ToastUtil;
import com.baidu.gamesdk.account.WeixinH5PrePayInfo;
import com.baidu.gamesdk.account.WeixinWalletOrderInfo;
import com.baidu.gamesdk.utils.BDNoProguard;
import com.baidu.platformsdk.wxpay.BDPWXPaySDK;
import com.baidu.platformsdk.wxpay.BDPWXPayVersion;
import com.baidu.platformsdk.wxpay.IPayCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WeiXinPayH5Flow extends BasePayFlow {
    private static final String CHANNEL_NAME = "WeixinPayH5";

    // 弹出界面
    private PayActivityController payView;

    // 订单
    private WeixinWalletOrderInfo orderInfo;

    private WebView webView;
    private WeixinH5PrePayInfo h5Page;

    private static final int MSG_PAY_EXPIRED = 1;

    public WeiXinPayH5Flow() {
        super(CHANNEL_NAME);
    }

    @Override
    public void startPay() {
        TagRecorder.onTag(host.getActivity(), StringTable.get(81));

        // A new controller is built on every startPay; requestOrder, showMoneySelect, the order
        // callback and the WebViewClient all read this field.
        payView = new PayActivityController(host);
        if (payState.isFixedAmount()) {
            LogUtil.d("WeiXinPayH5Flow", "fix pay");
            startFixedPay();
        } else {
            LogUtil.d("WeiXinPayH5Flow", "nofix pay");
            startUnfixedPay();
        }
    }

    private void startFixedPay() {
        prepareChannel();
        requestOrder();
    }

    private void startUnfixedPay() {
        showMoneySelect();
    }

    // 订单请求
    private void requestOrder() {
        // The loading view shown here is hidden in the order callback, or just below if the
        // request could not be started.
        payView.showLoading();
        PayUiHelper.trackPay(this.getClass(), payState);
        BDPWXPayVersion bdpVersion = BDPWXPaySDK
                .getBDPWXPayVersion(payView.getContext());
        boolean requestSuccess = PayRequests.requestWeixinH5Order(payView.getContext(),
                channelInfo, requestConfig, orderSerial, extraParams, payState,
                "" + bdpVersion.getWeiXinPlugInSDKVersion(),
                "" + bdpVersion.getWeiXinPlugInVersion(),
                "" + bdpVersion.getWeiXinVersion(),
                new ICallback() {
                    @Override
                    public void onCallback(int resultCode, String resultDesc,
                                           Object t) {
                        handleOrderResult(resultCode, resultDesc,
                                (WeixinWalletOrderInfo) t);
                    }

                    public void handleOrderResult(int resultCode,
                                                  String resultDesc, WeixinWalletOrderInfo orderInfo) {
                        LogUtil.d("WeiXinPayH5Flow", "requestOrder .. onCallback resultCode:"
                                + resultCode);
                        payView.hideLoading();
                        // The order is stored before branching so performPay and the payh5
                        // callback can read it; it may be null on failure codes, hence the null
                        // checks around getCashOrderSerial.
                        WeiXinPayH5Flow.this.orderInfo = orderInfo;
                        if (resultCode == 0) {
                            // 微信H5支付流程
                            performPay(orderInfo.getParameter());
                        } else if (resultCode == 386101) {
                            // 微信未安装或版本过低: 订单被拒
                            finishPay(PayStatus.fail, resultDesc, orderInfo == null ? ""
                                    : orderInfo.getCashOrderSerial());
                        } else if (resultCode == 386102) {
                            // For this code the flow is not finished: the message is toasted, and
                            // when the user picked the amount, payView goes back with showPrevious
                            // so another amount can be chosen; a fixed-amount flow just stays
                            // where it is.
                            ToastUtil.show(payView.getContext(), resultDesc);
                            if (!payState.isFixedAmount()) {
                                payView.showPrevious(null);
                            }
                        } else if (ErrorCodes.isBusinessError(resultCode)) {
                            // 别的异常代码
                            finishPay(PayStatus.fail, resultDesc, orderInfo == null ? ""
                                    : orderInfo.getCashOrderSerial());
                        } else {
                            // Any code that is not 0, 386101, 386102 or a business error is shown
                            // as a network error and leaves the flow open.
                            PayUiHelper.showNetworkError(payView.getContext());
                        }
                    }

                });
        // When the request could not be started, the loading view is hidden here and a request
        // failure is shown; finishPay is not called.
        if (!requestSuccess) {
            payView.hideLoading();
            PayUiHelper.showRequestFailed(payView.getContext());
        }
    }

    @SuppressWarnings("deprecation")
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 拦截url,跳转微信支付
            LogUtil.d("WeiXinPayH5Flow", "shouldOverrideUrlLoading  url:" + url);
            // Every URL returns true, so this client handles all navigation. Pay links go to the
            // SDK, tenpay URLs on releases whose version starts with 4.4 load directly, and
            // anything else reloads the stored pay page.
            if (url.startsWith("weixin://wap/pay?")) {
                BDPWXPaySDK.payh5(payView.getActivity(), url,
                        new IPayCallback() {

                            @Override
                            public void onCallback(int errorCode, String desc) {
                                // The SDK code is mapped through toPayStatus, and the serial comes
                                // from the order stored in the request callback.
                                finishPay(toPayStatus(errorCode), desc,
                                        orderInfo == null ? "" : orderInfo
                                                .getCashOrderSerial());
                            }

                        });
            } else if (url.startsWith("https://wx.tenpay.com")
                    && android.os.Build.VERSION.RELEASE.startsWith("4.4")) {
                // 4.4手机特殊处理
                LogUtil.d("WeiXinPayH5Flow", "StepInto 4.4 special:" + url);
                view.loadUrl(url);
            } else {
                // 重新加载支付页面
                loadPayPage(view, h5Page);
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Any SSL error cancels the load rather than proceeding.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // After every page load, the errpage element's innerHTML is passed to getErrorPageId
            // through the java_obj interface registered in setupWebView.
            view.loadUrl("javascript:window.java_obj.getErrorPageId(document.getElementById('errpage').innerHTML)");
        }
    };

    public class InJavaScriptLocalObj implements BDNoProguard {

        @JavascriptInterface
        public void showSource(String html) {
            System.out.println("====>htmlsss=" + html);
        }

        @JavascriptInterface
        public void getErrorPageId(String html) {
            // JavascriptInterface methods run off the main thread, so the toast is posted through
            // handler rather than shown here; whitespace-only content such as "\n " is ignored.
            if (!TextUtils.isEmpty(html)) {
                html = html.replace("\r", "").replace("\n", "").trim();
                if (!TextUtils.isEmpty(html)) {
                    handler.obtainMessage(MSG_PAY_EXPIRED).sendToTarget();
                } else {
                    LogUtil.d("WeiXinPayH5Flow", "errPage element is empty.");
                }
            }
            LogUtil.d("WeiXinPayH5Flow", "geterrorPage:" + html);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread constructing this flow, and it
     * only acts on MSG_PAY_EXPIRED by showing a long toast on the host activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_EXPIRED:
                    Toast.makeText(host.getActivity(),
                            "支付请求已失效，请重新发起支付", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    // 发起微信支付
    protected void performPay(String payInfo) {
        LogUtil.d("WeiXinPayH5Flow", "performPay .");
        // This checks the stored orderInfo rather than the payInfo argument; requestOrder passes
        // orderInfo.getParameter(), so both hold the same string there.
        if (orderInfo == null || TextUtils.isEmpty(orderInfo.getParameter())) {
            finishPay(PayStatus.fail, null, orderInfo == null ? ""
                    : orderInfo.getCashOrderSerial());
            return;
        }

        setupWebView();
        // 解析支付串
        try {
            JSONObject jsonObject = new JSONObject(payInfo);
            h5Page = new WeixinH5PrePayInfo();
            h5Page.setWebUrl(jsonObject.optString("url"));
            h5Page.setReferer(jsonObject.optString("referer"));
            h5Page.setHtml(jsonObject.optString("html"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 开始支付页面
        loadPayPage(webView, h5Page);
    }

    /*
     * 特殊处理4.4手机
     */
    public void loadPayPage(WebView view, WeixinH5PrePayInfo payinfo) {
        if (payinfo == null) {
            return;
        }
        Map<String, String> extraHeaders = new HashMap<String, String>();

        // The referer is only used on the non-4.4 branch, where it is sent as the Referer header
        // with the url field; 4.4 releases load the html field with no headers.
        String refer = payinfo.getReferer();
        if (!TextUtils.isEmpty(refer) && !refer.startsWith("http://")) {
            refer = "http://" + payinfo.getReferer();
        }

        // 4.4手机直接加载html地址
        if (android.os.Build.VERSION.RELEASE.startsWith("4.4")) {
            LogUtil.d("WeiXinPayH5Flow", "startUrlHtml url:" + payinfo.getHtml());
            view.loadUrl(payinfo.getHtml());
        } else {
            // 非4.4手机
            extraHeaders.put("Referer", refer);
            LogUtil.d("WeiXinPayH5Flow", "startUrlByHeader url:" + payinfo.getWebUrl());
            view.loadUrl(payinfo.getWebUrl(), extraHeaders);
        }
    }

    /**
     * Maps the payh5 callback code: 0 is success, 3 is cancel and 2 is fail; any other value, such
     * as 1 or -1, is submit.
     */
    protected PayStatus toPayStatus(int errorCode) {
        if (errorCode == 0) {
            return PayStatus.success;
        } else if (errorCode == 3) {
            return PayStatus.cancel;
        } else if (errorCode == 2) {
            return PayStatus.fail;
        } else {
            return PayStatus.submit;
        }
    }

    // 支付金额选择
    private void showMoneySelect() {
        LogUtil.d("WeiXinPayH5Flow", "showPayMoneySelectView .");
        TagRecorder.onTag(payView.getContext(), StringTable.get(88));
        // Each picked amount sets both pay and order money on payState and starts a new order
        // request, so one selector can trigger several requests.
        payView.setOnPayMoneyListener(new MoneySelectListener() {

            @Override
            public void onPayMoney(long money) {
                payState.setPayMoney(money);
                payState.setOrderMoney(money);
                LogUtil.d("WeiXinPayH5Flow", "onPayMoney ." + money);
                requestOrder();
            }
        });
        // The selector's limits come from channelInfo's money type and min and max; payState and
        // the item name are handed over before host.showNext displays the view.
        payView.setMoneySettings(channelInfo.getMoneyType(), channelInfo.getMinMoney(), channelInfo.getMaxMoney());
        payView.setPayState(payState);
        payView.setPayInfo(payOrder.getItemName());

        host.showNext(payView, null);
    }

    private void setupWebView() {
        // Destroying the earlier WebView keeps only one alive per flow, since each performPay
        // calls this again.
        if (webView != null) {
            webView.destroy();
        }
        webView = new WebView(host.getActivity());
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be enabled for the onPageFinished script and the java_obj bridge used by
        // getErrorPageId.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.addJavascriptInterface(new InJavaScriptLocalObj(),
                "java_obj");

        webView.setWebViewClient(webViewClient);

    }
}
