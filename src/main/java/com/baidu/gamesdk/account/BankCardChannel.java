/*
 * Pays by bank card. The amount is fixed or chosen in a money-select view, and then a bank-card
 * order is requested from the server. A successful answer must carry order info, which goes to
 * BankCardPay; the flow finishes right away, and the payment outcome later calls finishPay.
 * bankCardInfo holds the server answer so that every later finishPay can report its order serial.
 */
package com.baidu.gamesdk.account;

import android.text.TextUtils;

import com.baidu.gamesdk.ICallback;
import com.baidu.gamesdk.analytics.TagRecorder;

public class BankCardChannel extends BasePayFlow {

    private static final String CHANNEL_NAME = "BankCard";

    private PayActivityController viewController;

    /**
     * Set only after a valid order answer, so failures before that point report an empty order
     * serial.
     */
    private KuaiPayResult bankCardInfo;

    public BankCardChannel() {
        super(CHANNEL_NAME);
    }

    @Override
    public void startPay() {
        viewController = new PayActivityController(host);

        TagRecorder.onTag(viewController.getContext(), StringTable.get(82));

        if (payState.isFixedAmount()) {
            startFixedPay();
        } else {
            startNoFixPay();
        }
    }

    /**
     * Only the fixed-amount path calls prepareChannel; the money-select listener goes straight to
     * payWithBankCard.
     */
    private void startFixedPay() {
        prepareChannel();
        payWithBankCard();
    }

    private void startNoFixPay() {
        showMoneySelect();
    }

    private void payWithBankCard() {
        viewController.showLoading();
        PayUiHelper.trackPay(getClass(), payState);
        if (!PayRequests.requestBankCardOrder(host.getActivity(), channelInfo,
                requestConfig, orderSerial, extraParams, payState, new ICallback() {

            @Override
            public void onCallback(int resultCode, String resultDesc, Object extraData) {
                onCallback(resultCode, resultDesc, (KuaiPayResult) extraData);
            }

            public void onCallback(int resultCode, String resultDesc, KuaiPayResult information) {
                viewController.hideLoading();
                // Success needs code 0, a non-null answer and non-empty order info; a code 0
                // without order info is handled by the branches below.
                if (resultCode == 0 && information != null &&
                        !TextUtils.isEmpty(information.getOrderInfo())) {
                    bankCardInfo = information;
                    submitBankCard(information.getOrderInfo());
                } else if (ErrorCodes.isBusinessError(resultCode)) {
                    finishPay(PayStatus.fail, resultDesc, bankCardInfo == null ? "" : bankCardInfo.getOrderSerial());
                } else {
                    PayUiHelper.showNetworkError(viewController.getContext());
                }
            }

        })) {
            viewController.hideLoading();
            PayUiHelper.showRequestFailed(viewController.getContext());
        }
    }

    private void showMoneySelect() {
        TagRecorder.onTag(viewController.getContext(), StringTable.get(89));
        viewController.setOnPayMoneyListener(new MoneySelectListener() {

            @Override
            public void onPayMoney(long priceCent) {
                // The chosen amount in cents becomes both the pay amount and the order amount
                // before the order request.
                payState.setPayMoney(priceCent);
                payState.setOrderMoney(priceCent);
                LogUtil.d(CHANNEL_NAME, "money cent :" + priceCent);
                payWithBankCard();
            }
        });
        viewController.setMoneySettings(channelInfo.getMoneyType(), channelInfo.getMinMoney(), channelInfo.getMaxMoney());
        viewController.setPayState(payState);
        viewController.setPayInfo(payOrder.getItemName());
        host.showNext(viewController, null);
    }

    private void submitBankCard(final String orderInfo) {
        // Proceeds only while the shared channel is named "BankCard"; otherwise nothing is started
        // and the flow stays open.
        if (CHANNEL_NAME.equals(channelInfo.getName())) {
            PayResultCallback<String> payCallback = new PayResultCallback<String>() {

                @Override
                public void onPayResult(PayStatus s, String errorMsg) {
                    finishPay(s, errorMsg, bankCardInfo == null ? "" : bankCardInfo.getOrderSerial());
                }
            };

            BankCardPay.pay(viewController.getActivity(), orderInfo, payCallback);
            // finishFlow runs right after BankCardPay.pay is called; the outcome arrives later
            // through payCallback.
            finishFlow();
        }
    }
}
