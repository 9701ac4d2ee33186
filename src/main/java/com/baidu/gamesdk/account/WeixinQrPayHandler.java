package com.baidu.gamesdk.account;

import android.text.TextUtils;
import android.view.View;

import com.baidu.gamesdk.ICallback;
import com.baidu.gamesdk.analytics.TagRecorder;
import com.baidu.platformsdk.wxpay.BDPWXPaySDK;
import com.baidu.platformsdk.wxpay.BDPWXPayVersion;

/**
 * WeChat QR flow. Orders a QR URL, shows it in a PayQrDialog and records the pay as submitted
 * without waiting for a payment result.
 */
public class WeixinQrPayHandler extends BasePayFlow {

  private static final String CHANNEL_NAME = "WeixinQrPay";

  private WeixinQrPayOrderInfo orderInfo;
  private PayActivityController payPage;

  public WeixinQrPayHandler() {
    super(CHANNEL_NAME);
  }

  @Override
  public void startPay() {
    initPayPage();
    // The tag is recorded after the page has started, whereas the wallet flow records it first.
    TagRecorder.onTag(payHost.getActivity(), StringTable.get(81));
  }

  private void initPayPage() {
    payPage = new PayActivityController(payHost);
    if (payOptions.isFixPay()) {
      LogUtil.log("gu", "fix pay");
      startPayFlow();
    } else {
      LogUtil.log("gu", "nofix pay");
      startDirectPay();
    }
  }

  private void startPayFlow() {
    preparePay();
    requestOrder();
  }

  private void startDirectPay() {
    showPayMoneySelectView();
  }

  private void requestOrder() {
    payPage.showLoading();

    PayUiHelper.logPayStart(getClass(), payOptions);
    final BDPWXPayVersion payVersion = BDPWXPaySDK.getBDPWXPayVersion(payPage.getContext());

    if (!BeanRecordRequest.requestWeixinQrOrder(payPage.getContext(), channelInfo, requestParamC,
        requestParamA, requestParamB, payOptions, "" + payVersion.getWeiXinPlugInSDKVersion(), "" + payVersion.getWeiXinPlugInVersion(), "" + payVersion.getWeiXinVersion(), new ICallback() {

          @Override
          public void onCallback(final int resultCode, final String resultDesc, Object customData) {
            handleResult(resultCode, resultDesc, (WeixinQrPayOrderInfo) customData);
          }

          public void handleResult(final int resultCode, final String resultDesc,
              WeixinQrPayOrderInfo result) {
            LogUtil.log("gu", "requestOrder .. onCallback resultCode:" + resultCode);

            payPage.hideLoading();

            // Kept even on failure, so later reads of the serial check it for null.
            orderInfo = result;

            if (resultCode == 0) {
              // Assumes a non-null result when the code is 0.
              String qrUrl = result.getQrUrl();
              performPay(qrUrl);
            } else if (resultCode == 386101) {
              // this result code is not handled

            } else if (resultCode == 386102) {
              ToastUtil.show(payPage.getContext(), resultDesc);
              
              if (!payOptions.isFixPay()) {
                payPage.showPrevious(null);
              }

              // Tag 214 marks a failed order, and tag 213 below marks a request that was sent.
              TagRecorder.onTag(payPage.getContext(), TagEventBuilder.forId(214).setResult(false));
            } else if (ErrorCode.isRetryable(resultCode)) {
              finishPay(PayStatus.fail, resultDesc, orderInfo == null ? "" : orderInfo.getCashOrderSerial());
            } else {
              PayUiHelper.showError(payPage.getContext());
              TagRecorder.onTag(payPage.getContext(), TagEventBuilder.forId(214).setResult(false));
            }
          }
        })) {
      payPage.hideLoading();
      PayUiHelper.showNetworkError(payPage.getContext());
    } else {
      // Recorded when the request is sent, not when it succeeds.
      TagRecorder.onTag(payPage.getContext(), TagEventBuilder.forId(213).setResult(true));
    }
  }

  // 生成二维码并显示
  protected void performPay(String qrUrl) {
    LogUtil.log("gu", "performPay .");

    // Checks the stored order rather than the qrUrl argument. Both come from the same response.
    if (orderInfo == null || TextUtils.isEmpty(orderInfo.getQrUrl())) {
      finishPay(PayStatus.fail, null, orderInfo == null ? "" : orderInfo.getCashOrderSerial());
      return;
    }
    // The back view cancels any running pay record after the dialog has dismissed itself.
    PayQrDialog dialog = new PayQrDialog(payHost.getActivity(), CHANNEL_NAME, qrUrl, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (payRecord != null)
          payRecord.cancel();
      }
    });
    dialog.show();
    // 1 falls to the default branch, so the status is submit.
    PayStatus status = mapResultCode(1);//支付已提交
    recordPayResult(status, "", orderInfo == null ? "" : orderInfo.getCashOrderSerial());
    return;
  }

  @Override
  protected void recordPayResult(PayStatus status, String cashResultDesc, String orderId) {
    payRecord = new PayRecordTask(payHost, status, payOptions, pageProvider, channelInfo.getQrPayMode(), cashResultDesc, orderId);
    payRecord.setReportEnabled(false);
    payRecord.report();
    reportPayResult(status, cashResultDesc, channelInfo.getChannelId());
  }

  /**
   * Same mapping as the wallet flow: 0 success, 2 fail, 3 cancel, else submit.
   */
  protected PayStatus mapResultCode(int resultCode) {
    PayStatus result = null;

    switch (resultCode) {
      case 0:
        result = PayStatus.success;
        break;
      case 2:
        result = PayStatus.fail;
        break;
      case 3:
        result = PayStatus.cancel;
        break;
      default:
        result = PayStatus.submit;
        break;
    }

    return result;
  }

  private void showPayMoneySelectView() {
    LogUtil.log("gu", "showPayMoneySelectView .");

    payPage.setMoneySelectListener(new MoneySelectListener() {
      @Override
      public void onMoneySelected(long amount) {
        // The tag is recorded for each chosen amount, not when the picker opens.
        TagRecorder.onTag(payPage.getContext(), StringTable.get(88));
        payOptions.setMoney(amount);
        payOptions.setMoneyValue(amount);

        LogUtil.log("gu", "onPayMoney ." + amount);
        requestOrder();
      }
    });

    payPage.setPayItems(channelInfo.getPayItem1(), channelInfo.getPayItem2(), channelInfo.getPayItem3());
    payPage.setPayOptions(payOptions);
    payPage.setPages(pageProvider.getPages());

    payHost.showNext(payPage, null);
  }
}
