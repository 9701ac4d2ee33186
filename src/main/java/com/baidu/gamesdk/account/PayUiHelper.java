/*
 * Small UI helpers for the pay flows: a debug log of the amount, and two toasts whose string
 * resources are looked up by name.
 */
package com.baidu.gamesdk.account;

import android.content.Context;

public class PayUiHelper {

    public static void trackPay(Class<?> flow, PayState payState) {
        // Logs under the flow class's simple name, e.g. "pay 600" for 6.00 held in cents.
        LogUtil.d(flow.getSimpleName(), "pay " + payState.getPayMoney());
    }

    /** The order request failed without an answer from the server (network, unreadable answer). */
    public static void showNetworkError(Context context) {
        ToastUtil.show(context, ResourceUtil.getString(context, "bdp_request_net_error"));
    }

    /** The order request was not sent. */
    public static void showRequestFailed(Context context) {
        ToastUtil.show(context, ResourceUtil.getString(context, "bdp_paycenter_request_failed"));
    }
}
