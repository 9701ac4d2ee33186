package com.baidu.gamesdk.account;

import com.baidu.gamesdk.ICallback;

/**
 * Pay flow for the "TencentWap" channel. It either orders a fixed amount at once or first lets the
 * user pick an amount, then opens a WAP page with the returned pay URL.
 */
public class TencentWapPayHandler extends BasePayFlow {

  private static final String CHANNEL_NAME = "TencentWap";
  
  private PayActivityController payPage;
  private OrderResult payResult;

  public TencentWapPayHandler() {
    super(CHANNEL_NAME);
  }

  @Override
  public void startPay() {
    // A new controller is built on every startPay. Both the money picker and the order request use
    // it for loading state and context.
    payPage = new PayActivityController(payHost);

    // Fixed-amount pays skip the money picker.
    if (payOptions.isFixPay()) {
      startFixedPay();
    } else {
      startNormalPay();
    }
  }

  private void startFixedPay() {
    preparePay();
    requestOrder();
  }

  private void startNormalPay() {
    showPayOptions();
  }

  private void showPayOptions() {
    payPage.setMoneySelectListener(new MoneySelectListener() {
      @Override
      public void onMoneySelected(long amount) {
        LogUtil.logWithClass(getClass(), "onPayMoney ." + amount);
        payOptions.setMoney(amount);
        payOptions.setMoneyValue(amount);
        
        requestOrder();
      }
    });
    
    payPage.setPayItems(channelInfo.getPayItem1(),channelInfo.getPayItem2(),channelInfo.getPayItem3());
    payPage.setPayOptions(payOptions);
    payPage.setPages(pageProvider.getPages());
    
    payHost.showNext(payPage, null);
  }
  
  private void requestOrder() {
    payPage.showLoading();

    PayUiHelper.logPayStart(getClass(), payOptions);
    // A false return means the request was never sent, so the callback will not run and the
    // loading state must be cleared here.
    if (!BeanRecordRequest.requestTencentWapOrder(payPage.getContext(), channelInfo, requestParamC,
        requestParamA, requestParamB, payOptions, new ICallback() {

          @Override
          public void onCallback(final int resultCode, final String resultDesc, Object customData) {
            handleResult(resultCode, resultDesc, (OrderResult) customData);
          }

          public void handleResult(final int resultCode, final String resultDesc,
              OrderResult result) {
            payPage.hideLoading();

            // 0 means the order was created, and the result carries the pay URL.
            if (resultCode == 0) {
              payResult = result;
              checkChannelAndPay();
            } else if (ErrorCode.isRetryable(resultCode)) {
              // Passes 0, which mapResultCode turns into fail. payResult is only set on success,
              // so it is null on a first attempt.
              onPayResult(0, resultDesc,
                  payResult == null ? "" : payResult.getOrderId());
            } else {
              PayUiHelper.showError(payPage.getContext());
            }
          }
        })) {
      payPage.hideLoading();
      PayUiHelper.showNetworkError(payPage.getContext());
    }
  }
  
  private void checkChannelAndPay() {
    // The WAP page opens only when the configured channel name equals this handler's name.
    if (CHANNEL_NAME.equals(channelInfo.getChannelName())) {
      startWapPay();
    }
  }
  
  private void startWapPay() {
    TencentWapPayPage wapPage = new TencentWapPayPage(payHost);
    wapPage.setPayUrl(payResult.getPayUrl());
    wapPage.setResultListener(new PayResultListener() {
      @Override
      public void onResult(int resultCode, String resultDesc) {
        onPayResult(resultCode, resultDesc, payResult == null ? "" : payResult.getOrderId());
      }
    });
    
    payHost.showNext(wapPage, null);
  }
  
  /**
   * 1 maps to success, 0 to fail, and any other code to submit.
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
    // Only 1000 records the result through a PayRecordTask and reports it. Every other code ends
    // the flow through finishPay.
    if (resultCode == 1000) {
      payRecord = new PayRecordTask(payHost, status, payOptions, pageProvider, channelInfo.getPayMode(), resultDesc, orderId);
      payRecord.run();
      
      reportPayResult(status, resultDesc, channelInfo.getChannelId());
    } else {
      super.finishPay(status, resultDesc, orderId);
    }
  }
}
