/*
 * Runs a pay flow in which the user pays by scanning a QR code. startPay builds the page
 * controller, then either requests an order at once for a fixed amount or first shows a money
 * page. requestOrder sends the installed Weixin pay versions with the order, and its callback
 * keeps the answer in orderInfo. On success, performPay shows a non-cancellable QR dialog and a
 * result page with status submit; the dialog's back view later finishes that page. Refusals end
 * the flow as fail, code 386102 and network errors only show a message, and tags 213 and 214
 * record whether the request was sent or failed.
 */
package com.baidu.gamesdk.account;

import android.text.TextUtils;
import android.view.View;

import com.baidu.gamesdk.ICallback;
import com.baidu.gamesdk.analytics.TagRecorder;
import com.baidu.platformsdk.wxpay.BDPWXPaySDK;
import com.baidu.platformsdk.wxpay.BDPWXPayVersion;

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
    // Recorded after initPayPage, which for a fixed amount has already started the order request.
    TagRecorder.onTag(host.getActivity(), StringTable.get(81));
  }

  private void initPayPage() {
    payPage = new PayActivityController(host);
    if (payState.isFixedAmount()) {
      LogUtil.d("WeixinQrPayHandler", "fix pay");
      startFixedPay();
    } else {
      LogUtil.d("WeixinQrPayHandler", "nofix pay");
      startNoFixPay();
    }
  }

  private void startFixedPay() {
    prepareChannel();
    requestOrder();
  }

  private void startNoFixPay() {
    showPayMoneySelectView();
  }

  private void requestOrder() {
    payPage.showLoading();

    PayUiHelper.trackPay(getClass(), payState);
    // Each version number goes into the request as its decimal string, built by concatenation.
    final BDPWXPayVersion payVersion = BDPWXPaySDK.getBDPWXPayVersion(payPage.getContext());

    if (!PayRequests.requestWeixinQrOrder(payPage.getContext(), channelInfo, requestConfig,
        orderSerial, extraParams, payState, "" + payVersion.getWeiXinPlugInSDKVersion(), "" + payVersion.getWeiXinPlugInVersion(), "" + payVersion.getWeiXinVersion(), new ICallback() {

          @Override
          public void onCallback(final int resultCode, final String resultDesc, Object customData) {
            handleResult(resultCode, resultDesc, (WeixinQrPayOrderInfo) customData);
          }

          public void handleResult(final int resultCode, final String resultDesc,
              WeixinQrPayOrderInfo result) {
            LogUtil.d("WeixinQrPayHandler", "requestOrder .. onCallback resultCode:" + resultCode);

            payPage.hideLoading();

            orderInfo = result;

            if (resultCode == 0) {
              // The QR URL comes from the answer itself; performPay checks orderInfo, which is the
              // same object.
              String qrUrl = result.getQrUrl();
              performPay(qrUrl);
            } else if (resultCode == 386101) {
              // the QR is paid on another phone, so nothing to install here: the order is refused
              finishPay(PayStatus.fail, resultDesc, orderInfo == null ? "" : orderInfo.getCashOrderSerial());

            } else if (resultCode == 386102) {
              // Shows the server's text and, for a chosen amount, goes back to the money page so
              // another amount can be picked; a fixed-amount flow stays where it is.
              ToastUtil.show(payPage.getContext(), resultDesc);
              
              if (!payState.isFixedAmount()) {
                payPage.showPrevious(null);
              }

              TagRecorder.onTag(payPage.getContext(), StatTag.create(214).setSuccess(false));
            } else if (ErrorCodes.isBusinessError(resultCode)) {
              finishPay(PayStatus.fail, resultDesc, orderInfo == null ? "" : orderInfo.getCashOrderSerial());
            } else {
              PayUiHelper.showNetworkError(payPage.getContext());
              TagRecorder.onTag(payPage.getContext(), StatTag.create(214).setSuccess(false));
            }
          }
        })) {
      payPage.hideLoading();
      PayUiHelper.showRequestFailed(payPage.getContext());
    } else {
      // Tag 213 records that the request was sent, not that the order succeeded.
      TagRecorder.onTag(payPage.getContext(), StatTag.create(213).setSuccess(true));
    }
  }

  // 生成二维码并显示
  protected void performPay(String qrUrl) {
    LogUtil.d("WeixinQrPayHandler", "performPay .");

    // An answer without a QR URL ends the flow as fail, with no description.
    if (orderInfo == null || TextUtils.isEmpty(orderInfo.getQrUrl())) {
      finishPay(PayStatus.fail, null, orderInfo == null ? "" : orderInfo.getCashOrderSerial());
      return;
    }
    // The back view finishes the result page after the dialog has dismissed itself.
    PayQrDialog dialog = new PayQrDialog(host.getActivity(), CHANNEL_NAME, qrUrl, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (resultView != null)
          resultView.finish();
      }
    });
    dialog.show();
    // Code 1 is not among mapResultCode's cases, so it falls to default and yields submit.
    PayStatus status = mapResultCode(1);//支付已提交
    showPayResult(status, "", orderInfo == null ? "" : orderInfo.getCashOrderSerial());
    return;
  }

  @Override
  protected void showPayResult(PayStatus status, String cashResultDesc, String orderId) {
    // Stored in the base class's resultView field, so the QR dialog's back view can finish this
    // page.
    resultView = new ResultView(host, status, payState, payOrder, channelInfo.getTitle(), cashResultDesc, orderId);
    resultView.setCloseable(false);
    resultView.show();
    notifyResult(status, cashResultDesc, channelInfo.getId());
  }

  /**
   * 0 maps to success, 2 to fail, 3 to cancel, and anything else, 1 included, to submit.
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
    LogUtil.d("WeixinQrPayHandler", "showPayMoneySelectView .");

    payPage.setOnPayMoneyListener(new MoneySelectListener() {
      @Override
      public void onPayMoney(long amount) {
        // The tag is recorded when an amount is picked; the amount then sets both pay and order
        // money before the order is requested.
        TagRecorder.onTag(payPage.getContext(), StringTable.get(88));
        payState.setPayMoney(amount);
        payState.setOrderMoney(amount);

        LogUtil.d("WeixinQrPayHandler", "onPayMoney ." + amount);
        requestOrder();
      }
    });

    payPage.setMoneySettings(channelInfo.getMoneyType(), channelInfo.getMinMoney(), channelInfo.getMaxMoney());
    payPage.setPayState(payState);
    payPage.setPayInfo(payOrder.getItemName());

    host.showNext(payPage, null);
  }
}
