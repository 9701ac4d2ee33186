/*
 * Builds each pay flow's order request from its own factory and sends all of them through one
 * private send. That send refuses to go on when no account token is present, copies the order
 * serial, extra params and current pay amount onto the request, and queues it on
 * RequestDispatcher. Callers must fill PayState before calling, since the amount is read once at
 * send time. The Baidu-bean and plain order flows always use the default RequestConfig, while the
 * others take the caller's config. A second public send, overloading the name, pages the account's
 * bean records with the same token check.
 */
package com.baidu.gamesdk.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.gamesdk.ICallback;

/**
 * The order requests of the pay flows. Each returns false when the request was not sent (no one is
 * logged in); otherwise the answer comes to the callback on the main thread.
 */
public class PayRequests {

    public static boolean queryAliFast(Context context, PayChannelInfo channel, RequestConfig config,
                                       String orderSerial, String extraParams, PayState payState, ICallback callback) {
        return send(AliFastQueryRequest.create(context, channel, config), orderSerial, extraParams, payState, callback);
    }

    public static boolean requestAliFastPay(Context context, PayChannelInfo channel, RequestConfig config,
                                            String orderSerial, String extraParams, PayState payState, ICallback callback) {
        return send(AliFastPayRequest.create(context, channel, config), orderSerial, extraParams, payState, callback);
    }

    public static boolean requestAliKuaiPay(Context context, PayChannelInfo channel, RequestConfig config,
                                            String orderSerial, String extraParams, PayState payState, ICallback callback) {
        return send(KuaiPayRequest.createAliKuai(context, channel, config), orderSerial, extraParams, payState, callback);
    }

    public static boolean requestQrOrder(Context context, PayChannelInfo channel, RequestConfig config,
                                         String orderSerial, String extraParams, PayState payState, ICallback callback) {
        return send(CashOrderRequest.create(context, channel, config), orderSerial, extraParams, payState, callback);
    }

    public static boolean requestBankCardOrder(Activity activity, PayChannelInfo channel, RequestConfig config,
                                               String orderSerial, String extraParams, PayState payState, ICallback callback) {
        return send(KuaiPayRequest.createBankCard(activity, channel, config), orderSerial, extraParams, payState, callback);
    }

    public static boolean payWithBaiduBean(Context context, PayChannelInfo channel, PayState payState,
                                           String orderSerial, String extraParams, ICallback callback) {
        // The trailing false selects the plain Baidu-bean request; payWithBaiduBeanFast passes
        // true and otherwise builds the same request.
        return send(OrderSerialRequest.createBaiduBean(context, channel, RequestConfig.getDefault(), false),
                orderSerial, extraParams, payState, callback);
    }

    public static boolean payWithBaiduBeanFast(Context context, PayChannelInfo channel, PayState payState,
                                               String orderSerial, String extraParams, ICallback callback) {
        return send(OrderSerialRequest.createBaiduBean(context, channel, RequestConfig.getDefault(), true),
                orderSerial, extraParams, payState, callback);
    }

    public static boolean sendOrderRequest(Context context, String orderSerial, String extraParams,
                                           PayState payState, ICallback callback) {
        // No channel is passed here, so the request carries only the serial, extra params and
        // amount that send sets on it.
        return send(OrderSerialRequest.create(context, null, RequestConfig.getDefault()),
                orderSerial, extraParams, payState, callback);
    }

    public static boolean requestTencentWapOrder(Context context, PayChannelInfo channel, RequestConfig config,
                                                 String orderSerial, String extraParams, PayState payState, ICallback callback) {
        return send(PayJumpRequest.create(context, channel, config), orderSerial, extraParams, payState, callback);
    }

    public static boolean requestWeixinQrOrder(Context context, PayChannelInfo channel, RequestConfig config,
                                               String orderSerial, String extraParams, PayState payState, String sdkVersion,
                                               String plugInVersion, String weixinVersion, ICallback callback) {
        // The three version strings go only into the Weixin request factories; the QR, wallet and
        // H5 orders differ only in which factory builds the request.
        return send(WeixinQrPayRequest.create(context, channel, config, sdkVersion, plugInVersion, weixinVersion),
                orderSerial, extraParams, payState, callback);
    }

    public static boolean requestWeixinWalletOrder(Context context, PayChannelInfo channel, RequestConfig config,
                                                   String orderSerial, String extraParams, PayState payState, String sdkVersion,
                                                   String plugInVersion, String weixinVersion, ICallback callback) {
        return send(WeixinWalletPayRequest.create(context, channel, config, sdkVersion, plugInVersion, weixinVersion),
                orderSerial, extraParams, payState, callback);
    }

    /** The H5 order: its Parameter is the JSON of the pay page's url, referer and html. */
    public static boolean requestWeixinH5Order(Context context, PayChannelInfo channel, RequestConfig config,
                                               String orderSerial, String extraParams, PayState payState, String sdkVersion,
                                               String plugInVersion, String weixinVersion, ICallback callback) {
        return send(WeixinPlugInPayRequest.create(context, channel, config, sdkVersion, plugInVersion, weixinVersion),
                orderSerial, extraParams, payState, callback);
    }

    private static boolean send(BaseOrderRequest request, String orderSerial, String extraParams,
                                PayState payState, ICallback callback) {
        // The token is only tested here, not passed on; a null or empty token makes every order
        // method return false without queuing anything, though the caller's factory has already
        // built the request object.
        if (TextUtils.isEmpty(AccountManager.getInstance().getToken())) {
            return false;
        }
        // These setters must run before enqueue, because the request is then sent on a dispatcher
        // thread; changing it afterwards would race with that send.
        request.setOrderSerial(orderSerial);
        request.setExtraParams(extraParams);
        // Only payMoney is copied, and it is read at this moment: for a player-chosen amount the
        // picker must call setPayMoney first, or a PayState made with 0 sends 0.
        request.setPayMoney(payState.getPayMoney());
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    /** One page of the current account's bean records of a month (yyyyMM); false when no one is logged in. */
    public static boolean send(Context context, String orderType, String month, int pageSize, int pageIndex,
                               ICallback<BeanPageResult> callback) {
        // Unlike the order path, this one passes the token it just read into the request, so the
        // value checked and the value sent come from the same read.
        String token = AccountManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        RequestDispatcher.getInstance().enqueue(BeanRecordPageRequest.create(context, token, orderType, month,
                pageSize, pageIndex), Callbacks.wrap(callback));
        return true;
    }
}
