/*
 * Pays through a QR code. The amount comes either from payState when it is fixed, or from a
 * money-select view whose listener stores it. queryQrOrder then asks the server for a QR order and
 * keeps the answer in qrOrder. showQrCode reads that answer, opens a dialog with the code, and at
 * once shows a result view with status submit. showPayResult is overridden to build that result
 * view without a close option and to notify the result together with the channel id.
 */
package com.baidu.gamesdk.account;

import android.text.TextUtils;
import android.view.View;

import com.baidu.gamesdk.ICallback;

public class AliQrPayChannel extends BasePayFlow {

    private static final String CHANNEL_NAME = "AliQrPay";

    private PayActivityController viewController;

    private QrOrderInfo qrOrder;

    public AliQrPayChannel() {
        super(CHANNEL_NAME);
    }

    @Override
    public void startPay() {
        startFlow();
    }

    private void startFlow() {
        viewController = new PayActivityController(host);

        if (payState.isFixedAmount()) {
            LogUtil.d("AliQrPayChannel", "fix pay");
            payWithFixPay();
        } else {
            LogUtil.d("AliQrPayChannel", "nofix pay");
            payWithNoFixPay();
        }
    }

    private void payWithFixPay() {
        prepareChannel();
        queryQrOrder();
    }

    private void payWithNoFixPay() {
        showPayMoneySelect();
    }

    private void queryQrOrder() {
        viewController.showLoading();
        PayUiHelper.trackPay(getClass(), payState);
        if (!PayRequests.requestQrOrder(viewController.getContext(), channelInfo,
                requestConfig, orderSerial, extraParams, payState, new ICallback() {

            @Override
            public void onCallback(int resultCode, String resultDesc, Object extraData) {
                onCallback(resultCode, resultDesc, (QrOrderInfo) extraData);
            }

            public void onCallback(int resultCode, String resultDesc, QrOrderInfo information) {

                LogUtil.d("AliQrPayChannel", "QRQuery .. onCallback resultCode:" + resultCode);

                viewController.hideLoading();

                // Stored before checking the code, so showQrCode and the failure path both read
                // the same answer; on code 0 information must not be null, because its URL is read
                // at once.
                qrOrder = information;
                if (resultCode == 0) {
                    String qrUrl = information.getQrUrl();
                    showQrCode(qrUrl);
                } else if (ErrorCodes.isBusinessError(resultCode)) {
                    showPayResult(PayStatus.fail, resultDesc, information == null ? "" : information.getCashOrderSerial());
                } else {
                    PayUiHelper.showNetworkError(viewController.getContext());
                }
            }

        })) {
            viewController.hideLoading();
            PayUiHelper.showRequestFailed(viewController.getContext());
        }
    }

    /**
     * The dialog's URL comes from the parameter, but the check reads qrOrder; a missing order or
     * an empty URL ends with a failed result instead of a dialog.
     */
    protected void showQrCode(String url) {
        if (null == qrOrder || TextUtils.isEmpty(qrOrder.getQrUrl())) {
            showPayResult(PayStatus.fail, null, qrOrder == null ? "" : qrOrder.getCashOrderSerial());
            return;
        }
        PayQrDialog dialog = new PayQrDialog(host.getActivity(), CHANNEL_NAME, url, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // resultView is assigned by the showPayResult call below, after the dialog is
                // shown, so by the time the user clicks, the listener finishes that result view.
                if (resultView != null) {
                    resultView.finish();
                }
            }
        });
        dialog.show();

        // toPayStatus(1) gives submit, so the result screen reports the order as submitted while
        // the user scans the code.
        PayStatus status = toPayStatus(1);
        showPayResult(status, "", qrOrder == null ? "" : qrOrder.getCashOrderSerial());
    }

    @Override
    protected void showPayResult(PayStatus status, String msg, String orderId) {
        resultView = new ResultView(host, status,
                payState, payOrder, channelInfo.getTitle(), msg, orderId);
        // The result view cannot be closed on its own; the QR dialog's listener is what finishes
        // it.
        resultView.setCloseable(false);
        resultView.show();
        notifyResult(status, msg, channelInfo.getId());
    }

    /**
     * Codes 0 to 3 map to success, submit, fail and cancel; any other code, for example 7, falls
     * back to submit.
     */
    protected PayStatus toPayStatus(int resultCode) {
        PayStatus status;
        switch (resultCode) {
            case 0:
                status = PayStatus.success;
                break;
            case 1:
                status = PayStatus.submit;
                break;
            case 2:
                status = PayStatus.fail;
                break;
            case 3:
                status = PayStatus.cancel;
                break;
            default:
                status = PayStatus.submit;
                break;
        }
        return status;
    }

    private void showPayMoneySelect() {
        LogUtil.d("AliQrPayChannel", "showPayMoneySelectView .");
        viewController.setOnPayMoneyListener(new MoneySelectListener() {

            @Override
            public void onPayMoney(long priceCent) {
                payState.setPayMoney(priceCent);
                payState.setOrderMoney(priceCent);
                LogUtil.d("AliQrPayChannel", "onPayMoney ." + priceCent);
                queryQrOrder();
            }
        });
        viewController.setMoneySettings(channelInfo.getMoneyType(), channelInfo.getMinMoney(), channelInfo.getMaxMoney());
        viewController.setPayState(payState);
        viewController.setPayInfo(payOrder.getItemName());
        host.showNext(viewController, null);
    }
}
