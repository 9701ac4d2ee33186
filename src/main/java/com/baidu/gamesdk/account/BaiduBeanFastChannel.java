/*
 * Pays in a single payWithBaiduBeanFast request on the first channel of payOrder, and reports
 * under the same "BaiduBean" channel name as BaiduBeanChannel. It uses the PayHost from the
 * constructor for loading and context. A code 0 stores the OrderSerial and finishes as success
 * with its cash order serial, or "" when none came back.
 */
package com.baidu.gamesdk.account;

import com.baidu.gamesdk.ICallback;

public class BaiduBeanFastChannel extends BasePayFlow {

    private static final String CHANNEL_NAME = "BaiduBean";

    private PayHost payHost;

    private OrderSerial result;

    public BaiduBeanFastChannel(PayHost payHost) {
        super(CHANNEL_NAME);
        this.payHost = payHost;
    }

    @Override
    public void startPay() {
        payHost.showLoading();
        PayUiHelper.trackPay(getClass(), payState);
        // get(0) requires at least one channel in payOrder; an empty list throws before any
        // request is made.
        if (!PayRequests.payWithBaiduBeanFast(payHost.getContext(), payOrder.getChannels().get(0),
                payState, orderSerial, extraParams, new ICallback() {

            @Override
            public void onCallback(int resultCode, String resultDesc, Object extraData) {
                onCallback(resultCode, resultDesc, (OrderSerial) extraData);
            }

            public void onCallback(int resultCode, String resultDesc, OrderSerial information) {
                payHost.hideLoading();
                if (resultCode == 0) {
                    result = information;
                    finishPay(PayStatus.success, resultDesc, result != null ? result.getCashOrderSerial() : "");
                } else if (ErrorCodes.isBusinessError(resultCode)) {
                    finishPay(PayStatus.fail, resultDesc, result != null ? result.getCashOrderSerial() : "");
                } else {
                    // Codes other than 0 that are not business errors only show a network error
                    // and leave the payment unfinished.
                    PayUiHelper.showNetworkError(payHost.getContext());
                }
            }

        })) {
            payHost.hideLoading();
            PayUiHelper.showRequestFailed(payHost.getContext());
        }
    }

}
