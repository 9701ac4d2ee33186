/*
 * Runs a pay flow through the Weixin pay SDK. startPay records a tag, builds the page controller,
 * then either requests an order at once for a fixed amount or first shows a money page. The order
 * callback keeps the answer in orderInfo and then branches. On success it hands orderInfo's
 * parameter to BDPWXPaySDK.pay, whose result code ends the flow. Code 386101 asks the user to
 * install or update the app and can start downloadPlugin, 386102 shows a message, business errors
 * end the flow as fail, and other errors only show a network message.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.gamesdk.ICallback;
import com.baidu.gamesdk.analytics.TagRecorder;
import com.baidu.platformsdk.wxpay.BDPWXPaySDK;
import com.baidu.platformsdk.wxpay.BDPWXPayVersion;
import com.baidu.platformsdk.wxpay.IPayCallback;

public class WeixinWalletPayHandler extends BasePayFlow {

  private static final String CHANNEL_NAME = "WeixinWallet";

  private WeixinWalletOrderInfo orderInfo;
  private PayActivityController payPage;

  public WeixinWalletPayHandler() {
    super(CHANNEL_NAME);
  }

  @Override
  public void startPay() {
    TagRecorder.onTag(host.getActivity(), StringTable.get(81));

    // Rebuilt on every startPay; the callbacks and dialogs below all use this one instance.
    payPage = new PayActivityController(host);

    if (payState.isFixedAmount()) {
      LogUtil.d("WeixinWalletPayHandler", "fix pay");
      startFixedPay();
    } else {
      LogUtil.d("WeixinWalletPayHandler", "nofix pay");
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
    // Read once per request; the callback reuses this same object to choose between the update
    // texts and the install texts.
    final BDPWXPayVersion payVersion = BDPWXPaySDK.getBDPWXPayVersion(payPage.getContext());
    
    if (!PayRequests.requestWeixinWalletOrder(payPage.getContext(), channelInfo, requestConfig,
        orderSerial, extraParams, payState, "" + payVersion.getWeiXinPlugInSDKVersion(), "" + payVersion.getWeiXinPlugInVersion(), "" + payVersion.getWeiXinVersion(), new ICallback() {

          @Override
          public void onCallback(final int resultCode, final String resultDesc, Object customData) {
            handleResult(resultCode, resultDesc, (WeixinWalletOrderInfo) customData);
          }

          public void handleResult(final int resultCode, final String resultDesc,
              WeixinWalletOrderInfo result) {
            LogUtil.d("WeixinWalletPayHandler", "requestOrder .. onCallback resultCode:" + resultCode);

            payPage.hideLoading();
            
            orderInfo = result;
            
            if (resultCode == 0) {
              performPay();
            } else if(resultCode == 386101) {
              //require install or update
              Context context = payPage.getContext();
              String title, confirmButtonTxt;
              // A plug-in version above 0 picks the update texts; 0 or below picks the install
              // texts.
              if(payVersion.getWeiXinPlugInVersion() > 0) {
                //legacy plugin need to be upgraded
                title = ResourceUtil.getString(context, "bdp_paycenter_weixin_app_need_update");
                confirmButtonTxt = ResourceUtil.getString(context, "bdp_paycenter_weixin_app_update");
              } else {
                title = ResourceUtil.getString(context, "bdp_paycenter_weixin_app_not_installed");
                confirmButtonTxt = ResourceUtil.getString(context, "bdp_paycenter_weixin_app_install");
              }
              
              final ConfirmDialog dialog = new ConfirmDialog(payPage.getActivity());
              // Paying another way closes the dialog and, for a chosen amount, returns to the
              // money page; with a fixed amount the page stays as it is.
              dialog.setNegativeButton(ResourceUtil.getString(context, "bdp_paycenter_weixin_pay_by_others"), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                  dialog.dismiss();
                  
                  if(!payState.isFixedAmount()) {
                    payPage.showPrevious(null);
                  }
                }
              }, ConfirmDialog.ButtonStyle.notSuggestion)
               .setPositiveButton(confirmButtonTxt, new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                   dialog.dismiss();
                   
                   // Runs after dismiss, so the dialog is gone before the loading status appears.
                   downloadPlugin();
                 }
               })
               .setMessage(title);
              
              dialog.show();
              
            } else if(resultCode == 386102) {
              // Shows the server's text; a chosen-amount flow goes back to the money page, while a
              // fixed one stays.
              ToastUtil.show(payPage.getContext(), resultDesc);
              
              if (!payState.isFixedAmount()) {
                payPage.showPrevious(null);
              }
            } else if (ErrorCodes.isBusinessError(resultCode)) {
              // Only business errors end the flow as fail. Other errors show a message and leave
              // the page open.
              finishPay(PayStatus.fail, resultDesc, orderInfo == null ? "" : orderInfo.getCashOrderSerial());
            } else {
              PayUiHelper.showNetworkError(payPage.getContext());
            }
          }
        })) {
      payPage.hideLoading();
      PayUiHelper.showRequestFailed(payPage.getContext());
    }
  }
  
  private void downloadPlugin() {
    LogUtil.d("WeixinWalletPayHandler", "downloadPlugin .");
    
    // Without an upgrade URL there is nothing to download, so the flow ends as fail with no
    // description.
    if(orderInfo == null || TextUtils.isEmpty(orderInfo.getUpgradeUrl())) {
      finishPay(PayStatus.fail, null, orderInfo == null ? "":orderInfo.getCashOrderSerial());
      return;
    }
    
    payPage.loadStatusShow(ResourceUtil.getStringId(payPage.getContext(), "bdp_payment_process_paying"));
    // The callback only hides the loading status; whatever the result, the flow is not finished
    // here and stays on the current page.
    BDPWXPaySDK.updateApp(payPage.getContext(), orderInfo.getUpgradeVersion(), orderInfo.getUpgradeUrl(), new IPayCallback() {

      @Override
      public void onCallback(int resultCode, String resultDesc) {
        payPage.loadStatusHide();
      }
    });
  }

  protected void performPay() {
    LogUtil.d("WeixinWalletPayHandler", "performPay .");
    
    // An empty or missing parameter ends the flow as fail before the SDK is called.
    if(orderInfo == null || TextUtils.isEmpty(orderInfo.getParameter())) {
      finishPay(PayStatus.fail, null, orderInfo == null ? "" : orderInfo.getCashOrderSerial());
      return;
    }
    
    BDPWXPaySDK.pay(payPage.getActivity(), orderInfo.getParameter(), new IPayCallback() {
      
      @Override
      public void onCallback(int resultCode, String resultDesc) {
        // Every SDK result ends the flow; for example, code 3 becomes cancel and an unlisted code
        // such as 1 becomes submit.
        finishPay(mapResultCode(resultCode), resultDesc, orderInfo == null ? "" : orderInfo.getCashOrderSerial());
      }
    });
  }

  /**
   * 0 maps to success, 2 to fail, 3 to cancel and anything else to submit, the same table as in
   * WeixinQrPayHandler.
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
    LogUtil.d("WeixinWalletPayHandler", "showPayMoneySelectView .");
    
    // Recorded when the money page is shown, before any amount is picked.
    TagRecorder.onTag(payPage.getContext(), StringTable.get(88));

    payPage.setOnPayMoneyListener(new MoneySelectListener() {
      @Override
      public void onPayMoney(long amount) {
        payState.setPayMoney(amount);
        payState.setOrderMoney(amount);

        LogUtil.d("WeixinWalletPayHandler", "onPayMoney ." + amount);
        requestOrder();
      }
    });
    
    payPage.setMoneySettings(channelInfo.getMoneyType(), channelInfo.getMinMoney(), channelInfo.getMaxMoney());
    payPage.setPayState(payState);
    payPage.setPayInfo(payOrder.getItemName());

    host.showNext(payPage, null);
  }
}
