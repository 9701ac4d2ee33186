package com.baidu.gamesdk.account;

import com.baidu.gamesdk.ICallback;

/**
 * Pays with no channel page or money picker. One order request is sent, and the flow finishes
 * under channel code "10001".
 */
public class DirectPayHandler extends BasePayFlow {

  private static final String CHANNEL_CODE = "10001";

  private PayHost payPage;
  private DirectPayOrderResult orderResult;

  public DirectPayHandler(PayHost payHost) {
    // No channel name. The host passed in serves as the page for loading and context.
    super(null);

    payPage = payHost;
  }

  @Override
  public void startPay() {
    payPage.showLoading();

    PayUiHelper.logPayStart(getClass(), payOptions);
    if (!BeanRecordRequest.sendOrderRequest(payPage.getContext(), requestParamA, requestParamB,
        payOptions, new ICallback() {

          @Override
          public void onCallback(final int resultCode, final String resultDesc, Object customData) {
            handleResult(resultCode, resultDesc, (DirectPayOrderResult) customData);
          }

          public void handleResult(final int resultCode, final String resultDesc,
                                   DirectPayOrderResult result) {
            payPage.hideLoading();

            // orderResult is set only here, so a retryable error reports the id from an earlier
            // success, or "" if there was none.
            if (resultCode == 0) {
              orderResult = result;
              finishPayWithChannel(PayStatus.success, resultDesc,
                  orderResult == null ? "" : orderResult.getOrderId(), CHANNEL_CODE);
            } else if (ErrorCode.isRetryable(resultCode)) {
              finishPayWithChannel(PayStatus.fail, resultDesc,
                  orderResult == null ? "" : orderResult.getOrderId(), CHANNEL_CODE);
            } else {
              PayUiHelper.showError(payPage.getContext());
            }
          }
        })) {
      payPage.hideLoading();
      PayUiHelper.showNetworkError(payPage.getContext());
    }

  }

  @Override
  protected boolean isAutoPayEnabled() {
    return true;
  }
}
