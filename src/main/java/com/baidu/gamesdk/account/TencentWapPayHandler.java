/*
 * Runs a pay flow that ends in a web pay page. For a fixed amount, startPay prepares the channel
 * and requests an order at once; otherwise it first shows a money page, and the amount picked
 * there sets both pay and order money before the request. A successful answer is kept in payJump,
 * whose jump URL the web page loads. Every outcome reaches onPayResult, which turns the result
 * code into a PayStatus and either shows the result page or ends the flow.
 */
package com.baidu.gamesdk.account;

import com.baidu.gamesdk.ICallback;

public class TencentWapPayHandler extends BasePayFlow {

  private static final String CHANNEL_NAME = "TencentWap";
  
  private PayActivityController payPage;
  private PayJump payJump;

  public TencentWapPayHandler() {
    super(CHANNEL_NAME);
  }

  @Override
  public void startPay() {
    // Created anew on each startPay; requestOrder and its callback use it for the loading view and
    // messages.
    payPage = new PayActivityController(host);

    if (payState.isFixedAmount()) {
      startFixedPay();
    } else {
      startNormalPay();
    }
  }

  private void startFixedPay() {
    prepareChannel();
    requestOrder();
  }

  private void startNormalPay() {
    showPayOptions();
  }

  private void showPayOptions() {
    payPage.setOnPayMoneyListener(new MoneySelectListener() {
      @Override
      public void onPayMoney(long amount) {
        LogUtil.d(getClass().getSimpleName(), "onPayMoney ." + amount);
        payState.setPayMoney(amount);
        payState.setOrderMoney(amount);
        
        requestOrder();
      }
    });
    
    payPage.setMoneySettings(channelInfo.getMoneyType(), channelInfo.getMinMoney(), channelInfo.getMaxMoney());
    payPage.setPayState(payState);
    payPage.setPayInfo(payOrder.getItemName());
    
    host.showNext(payPage, null);
  }
  
  private void requestOrder() {
    payPage.showLoading();

    PayUiHelper.trackPay(getClass(), payState);
    if (!PayRequests.requestTencentWapOrder(payPage.getContext(), channelInfo, requestConfig,
        orderSerial, extraParams, payState, new ICallback() {

          @Override
          public void onCallback(final int resultCode, final String resultDesc, Object customData) {
            handleResult(resultCode, resultDesc, (PayJump) customData);
          }

          public void handleResult(final int resultCode, final String resultDesc,
              PayJump result) {
            payPage.hideLoading();

            payJump = result;
            if (resultCode == 0) {
              checkChannelAndPay();
            } else if (ErrorCodes.isBusinessError(resultCode)) {
              // Passes 0, which mapResultCode turns into fail, with this attempt's order id ("" when none).
              onPayResult(0, resultDesc,
                  payJump == null ? "" : payJump.getCashOrderSerial());
            } else {
              PayUiHelper.showNetworkError(payPage.getContext());
            }
          }
        })) {
      payPage.hideLoading();
      PayUiHelper.showRequestFailed(payPage.getContext());
    }
  }
  
  private void checkChannelAndPay() {
    // Opens the web page only when the channel's name is "TencentWap"; for any other name nothing
    // more happens once the loading view is hidden.
    if (CHANNEL_NAME.equals(channelInfo.getName())) {
      startWapPay();
    }
  }
  
  private void startWapPay() {
    TencentWapPayPage wapPage = new TencentWapPayPage(host);
    wapPage.setPayUrl(payJump.getJumpUrl());
    wapPage.setResultListener(new PayResultListener() {
      @Override
      public void onResult(int resultCode, String resultDesc) {
        onPayResult(resultCode, resultDesc, payJump == null ? "" : payJump.getCashOrderSerial());
      }
    });
    
    host.showNext(wapPage, null);
  }
  
  /**
   * 1 maps to success, 0 to fail, and every other code, 1000 included, to submit.
   */
  protected PayStatus mapResultCode(int resultCode) {
    PayStatus status = PayStatus.submit;
    switch (resultCode) {
    case 1:
      status = PayStatus.success;
      break;
    case 0:
      status = PayStatus.fail;
      break;
    }
    return status;
  }
  
  protected void onPayResult(int resultCode, String resultDesc, String orderId) {
    PayStatus status = mapResultCode(resultCode);
    // Only 1000 shows the result page and reports it. Every other code ends
    // the flow through finishPay.
    if (resultCode == 1000) {
      // So code 1000 shows a page with status submit, and notifyResult gets the channel id, not
      // the order id.
      showPayResult(status, resultDesc, orderId);
      
      notifyResult(status, resultDesc, channelInfo.getId());
    } else {
      super.finishPay(status, resultDesc, orderId);
    }
  }
}
