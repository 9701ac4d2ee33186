/*
 * Runs a one-step pay flow. startPay sends an order request with the flow's order serial, extra
 * params and pay state. The callback ends the flow with success or fail under a fixed channel
 * code, while network errors only show a message and leave the flow open.
 */
package com.baidu.gamesdk.account;

import com.baidu.gamesdk.ICallback;

public class DirectPayHandler extends BasePayFlow {

  /**
   * Passed to every finishPayWithChannel call in this class.
   */
  private static final String CHANNEL_CODE = "10001";

  private PayHost payPage;
  private OrderSerial orderResult;

  public DirectPayHandler(PayHost payHost) {
    super(null);

    payPage = payHost;
  }

  @Override
  public void startPay() {
    payPage.showLoading();

    PayUiHelper.trackPay(getClass(), payState);
    // A false return is handled here, not in the callback: the loading view is hidden and the
    // request-failed message is shown.
    if (!PayRequests.sendOrderRequest(payPage.getContext(), orderSerial, extraParams,
        payState, new ICallback() {

          @Override
          public void onCallback(final int resultCode, final String resultDesc, Object customData) {
            handleResult(resultCode, resultDesc, (OrderSerial) customData);
          }

          public void handleResult(final int resultCode, final String resultDesc,
                                   OrderSerial result) {
            payPage.hideLoading();

            // a business error reports this order's id, or "" if the answer carried none
            orderResult = result;
            if (resultCode == 0) {
              finishPayWithChannel(PayStatus.success, resultDesc,
                  orderResult == null ? "" : orderResult.getCashOrderSerial(), CHANNEL_CODE);
            } else if (ErrorCodes.isBusinessError(resultCode)) {
              finishPayWithChannel(PayStatus.fail, resultDesc,
                  orderResult == null ? "" : orderResult.getCashOrderSerial(), CHANNEL_CODE);
            } else {
              PayUiHelper.showNetworkError(payPage.getContext());
            }
          }
        })) {
      payPage.hideLoading();
      PayUiHelper.showRequestFailed(payPage.getContext());
    }

  }

  @Override
  protected boolean isAutoPayEnabled() {
    return true;
  }
}
