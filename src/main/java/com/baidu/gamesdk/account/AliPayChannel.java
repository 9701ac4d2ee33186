/*
 * Runs an Alipay payment for the current order, starting from startPay, which creates a fresh view
 * controller and selects the "AliKuai" channel. A fixed amount goes straight to payWithFastPay,
 * while an open amount first shows a money-select view whose listener stores the chosen cents and
 * then continues. When an "AliFast" channel exists and the Alipay app is installed, a server query
 * picks one of three routes: a fast-pay confirmation, an agreement offer, or the SDK-based
 * "AliKuai" payment. The fast and agreement routes open the Alipay app by URI and wait for a
 * broadcast; the "AliKuai" route hands order info to AliPayTask. channelInfo is shared state:
 * performAgreement and performFastPay switch it to "AliFast", and performKuaiPay only acts while
 * it names "AliKuai".
 */
package com.baidu.gamesdk.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.baidu.gamesdk.ICallback;
import com.baidu.gamesdk.analytics.TagRecorder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AliPayChannel extends BasePayFlow {

    public static final int ALI_CHANNEL_FLAG = 2;

    /**
     * Start of the URI that opens the Alipay app; launchAliPay URL-encodes the server's pay URL
     * and appends it as the value of the url parameter.
     */
    private static final String ALIPAY_URL_PREFIX = "alipays://platformapi/startapp?appId=20000067&url=";

    /**
     * Created anew by every startPay and used by every later step for loading, dialogs, context
     * and activity, so none of the other methods may run before startPay.
     */
    private PayActivityController viewController;

    @Override
    public void startPay() {
        viewController = new PayActivityController(host);

        // doAliPay sends this channel, and performKuaiPay checks for its name, so the SDK route
        // depends on it staying "AliKuai".
        channelInfo = findChannel("AliKuai");

        TagRecorder.onTag(viewController.getContext(), StringTable.get(77));

        if (payState.isFixedAmount()) {
            LogUtil.d("AliPayChannel", "fix pay");
            startFixedPay();
        } else {
            LogUtil.d("AliPayChannel", "nofix pay");
            startNoFixPay();
        }
    }

    /**
     * Only the fixed-amount path calls prepareChannel; the open-amount path reaches payWithFastPay
     * from the money-select listener without it.
     */
    private void startFixedPay() {
        prepareChannel();
        payWithFastPay();
    }

    private void startNoFixPay() {
        showPayMoneySelectView();
    }

    /**
     * Both conditions are needed for the fast query; if either is missing, for example when the
     * Alipay app is not installed, payment falls back to doAliPay.
     */
    private void payWithFastPay() {

        PayChannelInfo aliFast = findChannel("AliFast");

        if (null != aliFast && AppInfoUtil.isAppInstalled(viewController.getContext(), "com.eg.android.AlipayGphone")) {
            fastPayQuery();
        } else {
            doAliPay();
        }
    }

    /**
     * Loading is shown before the request and hidden either in the callback or at once when
     * queryAliFast returns false, meaning no request was sent.
     */
    private void fastPayQuery() {
        viewController.showLoading();
        PayUiHelper.trackPay(getClass(), payState);
        if (!PayRequests.queryAliFast(viewController.getContext(), findChannel("AliFast"),
                requestConfig, orderSerial, extraParams, payState, new ICallback() {

                    @Override
                    public void onCallback(int resultCode, String resultDesc, Object extraData) {
                        // The generic callback casts extraData to FastPayResult and delegates to
                        // the typed overload below, so any other type throws ClassCastException.
                        onCallback(resultCode, resultDesc, (FastPayResult) extraData);
                    }

                    public void onCallback(int resultCode, String resultDesc, FastPayResult result) {

                        LogUtil.d("AliPayChannel", "fastQuery .. onCallback resultCode:" + resultCode);

                        viewController.hideLoading();

                        // Code 0 hands the result on; a business error ends the payment as failed
                        // with the embedded order serial or ""; any other code only shows a
                        // network error and leaves the flow open.
                        if (resultCode == 0) {
                            handleFastResult(result);
                        } else if (ErrorCodes.isBusinessError(resultCode)) {
                            finishPay(PayStatus.fail, resultDesc, result != null && result.getKuaiPayResult() != null
                                    ? result.getKuaiPayResult().getOrderSerial() : "");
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
     * Type 1 asks the user to confirm fast pay (yes performs it, no falls back to doAliPay); type
     * 2 may offer the agreement; type 0 pays through the embedded KuaiPayResult; any other type
     * does nothing. The result must not be null, because its type is read first.
     */
    protected void handleFastResult(final FastPayResult result) {
        final Context ctx = viewController.getContext();
        switch (result.getType()) {
            case 1:
                final ConfirmDialog confirmDialog = new ConfirmDialog(viewController.getActivity());
                confirmDialog.setMessage(ResourceUtil.getString(ctx, "bdp_paycenter_alifast_confirm_pay_content"))
                        .setNegativeButton(ResourceUtil.getString(ctx, "bdp_no"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                                doAliPay();
                            }
                        }, ConfirmDialog.ButtonStyle.notSuggestion).setPositiveButton(ResourceUtil.getString(ctx, "bdp_yes"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        performFastPay(result);
                    }
                });
                confirmDialog.show();
                break;

            case 2:
                final UserAccount userAccount = AccountManager.getInstance().getCurrentAccount();
                // The decline time is stored per user id, so without a logged-in user there is
                // nothing to check it against and the payment fails.
                if (userAccount == null || TextUtils.isEmpty(userAccount.getUserId())) {
                    finishPay(PayStatus.fail, null, "");
                    break;
                }
                final String userId = userAccount.getUserId();
                // Example: a decline 30 days ago gives 2,592,000,000 ms, which is below the limit,
                // so the code skips the dialog and goes to doAliPay.
                long agreementTime = AccountStore.getAgreementDeclineTime(ctx, userId);
                // the agreement is not offered again within 60 days after it was declined
                if ((System.currentTimeMillis() - agreementTime) < 5184000000L) {
                    doAliPay();
                    break;
                }
                final ConfirmDialog agreementDialog = new ConfirmDialog(viewController.getActivity());
                agreementDialog.setMessage(ResourceUtil.getString(ctx, "bdp_paycenter_alifast_confirm_open_content"))
                        .setNegativeButton(ResourceUtil.getString(ctx, "bdp_paycenter_alifast_confirm_open_no"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                agreementDialog.dismiss();
                                // Saving the current time here suppresses this dialog for the same
                                // user for the next 60 days.
                                AccountStore.setAgreementDeclineTime(ctx, userId, System.currentTimeMillis());
                                doAliPay();
                                TagRecorder.onTag(ctx, StringTable.get(80));
                            }
                        }, ConfirmDialog.ButtonStyle.notSuggestion).setPositiveButton(ResourceUtil.getString(ctx, "bdp_paycenter_alifast_confirm_open_yes"),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                agreementDialog.dismiss();
                                performAgreement();
                                // Only the open-amount path put the money-select view on the host,
                                // so only that path calls showPrevious after agreeing.
                                if (!payState.isFixedAmount()) {
                                    viewController.showPrevious(null);
                                }
                                TagRecorder.onTag(ctx, StringTable.get(79));
                            }
                        });
                agreementDialog.show();
                TagRecorder.onTag(ctx, StringTable.get(78));

                break;
            case 0:
                performKuaiPay(result.getKuaiPayResult());
                break;
        }
    }

    /**
     * Switches the shared channel to "AliFast" and requests a fast payment; on code 0 with a
     * result, it opens the Alipay app without checking the result's status, which performFastPay
     * does check.
     */
    private void performAgreement() {
        LogUtil.d("BaiduPlatformSDK", "performAgreement .");
        channelInfo = findChannel("AliFast");
        viewController.showLoading();
        if (!PayRequests.requestAliFastPay(viewController.getContext(), channelInfo, requestConfig, orderSerial,
                extraParams, payState, new ICallback() {

                    @Override
                    public void onCallback(int resultCode, String resultDesc, Object extraData) {
                        onCallback(resultCode, resultDesc, (AliPayResult) extraData);
                    }

                    public void onCallback(int resultCode, String resultDesc, AliPayResult aliPayResult) {
                        LogUtil.d("BaiduPlatformSDK", "performAgreement .. onCallback resultCode:" + resultCode);
                        viewController.hideLoading();
                        if (resultCode == 0 && aliPayResult != null) {
                            launchAliPay(aliPayResult);
                        } else if (ErrorCodes.isBusinessError(resultCode)) {
                            finishPay(PayStatus.fail, resultDesc, aliPayResult == null ? "" : aliPayResult.getOrderSerial());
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
     * Without the app installed, the payment ends as failed with a not-installed message instead
     * of starting an intent for a package that is missing.
     */
    private void launchAliPay(AliPayResult aliPayResult) {
        if (!AppInfoUtil.isAppInstalled(viewController.getContext(), "com.eg.android.AlipayGphone")) {
            finishPay(PayStatus.fail, ResourceUtil.getString(viewController.getContext(),
                    "bdp_paycenter_alifast_confirm_not_installed"), aliPayResult == null ? "" : aliPayResult.getOrderSerial());
            return;
        }
        StringBuilder sb = new StringBuilder();
        try {
            sb.append(ALIPAY_URL_PREFIX);
            sb.append(URLEncoder.encode(aliPayResult.getPayUrl(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        // Setting the package limits the intent to the Alipay app.
        intent.setPackage("com.eg.android.AlipayGphone");
        intent.setData(Uri.parse(sb.toString()));
        viewController.getActivity().startActivity(intent);
        // The receiver is registered after the app is started; the outcome arrives later as a
        // broadcast, not as an activity result.
        registerResultReceiver(aliPayResult);
    }

    /**
     * The receiver unregisters itself on its first broadcast, so one launch leads to at most one
     * finishPay. It reads the PayStatus from RESULT_STATUS, attaches a localized message only for
     * cancel, and uses an empty description otherwise.
     */
    private void registerResultReceiver(final AliPayResult result) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.baidu.bdgame.sdk.ali.action");
        host.registerBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                host.unregisterBroadcastReceiver(this);
                PayStatus s = (PayStatus) intent.getSerializableExtra("RESULT_STATUS");
                String desc = s == PayStatus.cancel ? ResourceUtil.getString(
                        context, "bdp_passport_pay_cancel") : "";
                finishPay(s, desc, result != null ? result.getOrderSerial() : "");
            }
        }, intentFilter);
    }

    /**
     * Acts only when the shared channel is "AliKuai" and a result is present; otherwise nothing
     * happens and the flow stays as it is.
     */
    private void performKuaiPay(final KuaiPayResult kuaiPayResult) {
        LogUtil.d("BaiduPlatformSDK", "performKuaiPay .");
        if ("AliKuai".equals(channelInfo.getName()) && kuaiPayResult != null) {
            LogUtil.d("AliPayChannel", "paychannel id .AliKuai");
            PayResultCallback<String> callback4kuai = new PayResultCallback<String>() {

                @Override
                public void onPayResult(PayStatus s, String errorMsg) {
                    finishPay(s, errorMsg, kuaiPayResult == null ? "" : kuaiPayResult.getOrderSerial());
                }

                @Override
                public void onHideLoading() {
                    viewController.hideLoading();
                }

                @Override
                public void onShowLoading(String loadMsg) {
                    viewController.showLoading();
                }
            };
            AliPayTask.startPay(viewController.getActivity(), kuaiPayResult.getOrderInfo(), callback4kuai);
            // finishFlow runs as soon as the task is started; the payment outcome arrives later
            // through callback4kuai.
            finishFlow();
        }
    }

    /**
     * Status 0 on the returned result means paid and ends as success; status 1 opens the Alipay
     * app and shows the server text; any other status ends as failed and shows the text.
     */
    private void performFastPay(final FastPayResult result) {
        LogUtil.d("BaiduPlatformSDK", "performFastPay .");

        channelInfo = findChannel("AliFast");
        viewController.showLoading();
        if (!PayRequests.requestAliFastPay(viewController.getContext(), channelInfo, requestConfig, orderSerial, extraParams,
                payState, new ICallback() {

                    @Override
                    public void onCallback(int resultCode, String resultDesc, Object extraData) {
                        onCallback(resultCode, resultDesc, (AliPayResult) extraData);
                    }

                    public void onCallback(int resultCode, String resultDesc, AliPayResult aliPayResult) {
                        LogUtil.d("BaiduPlatformSDK", "performFastPay .. onCallback " +
                                "resultCode:" + resultCode);

                        viewController.hideLoading();
                        if (resultCode == 0 && aliPayResult != null) {
                            switch (aliPayResult.getStatus()) {
                                case 0:
                                    finishPay(PayStatus.success, resultDesc, aliPayResult.getOrderSerial());
                                    break;
                                case 1:

                                    launchAliPay(aliPayResult);
                                    ToastUtil.show(viewController.getContext(), resultDesc);
                                    break;
                                default:

                                    finishPay(PayStatus.fail, resultDesc, aliPayResult.getOrderSerial());
                                    ToastUtil.show(viewController.getContext(), resultDesc);
                                    break;
                            }
                        } else if (ErrorCodes.isBusinessError(resultCode)) {
                            finishPay(PayStatus.fail, resultDesc, aliPayResult == null ? "" : aliPayResult.getOrderSerial());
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
     * Requests an "AliKuai" order with the current channelInfo; on code 0 the result goes to
     * performKuaiPay, which checks it for null.
     */
    private void doAliPay() {
        viewController.showLoading();
        PayUiHelper.trackPay(getClass(), payState);
        if (!PayRequests.requestAliKuaiPay(viewController.getContext(), channelInfo,
                requestConfig, orderSerial, extraParams, payState, new ICallback() {

                    @Override
                    public void onCallback(int resultCode, String resultDesc, Object extraData) {
                        onCallback(resultCode, resultDesc, (KuaiPayResult) extraData);
                    }

                    public void onCallback(int resultCode, String resultDesc, KuaiPayResult result) {

                        LogUtil.d("BaiduPlatformSDK", "doAliPay .. onCallback resultCode:" + resultCode);

                        viewController.hideLoading();
                        if (resultCode == 0) {
                            performKuaiPay(result);
                        } else if (ErrorCodes.isBusinessError(resultCode)) {
                            finishPay(PayStatus.fail, resultDesc, result == null ? "" : result.getOrderSerial());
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
     * Amount limits come from channelInfo, which is "AliKuai" at this point.
     */
    private void showPayMoneySelectView() {
        TagRecorder.onTag(viewController.getContext(), StringTable.get(87));
        LogUtil.d("AliPayChannel", "showPayMoneySelectView .");
        viewController.setOnPayMoneyListener(new MoneySelectListener() {

            @Override
            public void onPayMoney(long priceCent) {
                // The chosen amount, for example 1000 cents, becomes both the pay amount and the
                // order amount before the flow continues into payWithFastPay.
                payState.setPayMoney(priceCent);
                payState.setOrderMoney(priceCent);
                LogUtil.d("AliPayChannel", "onPayMoney ." + priceCent);

                payWithFastPay();
            }
        });
        viewController.setMoneySettings(channelInfo.getMoneyType(), channelInfo.getMinMoney(), channelInfo.getMaxMoney());
        viewController.setPayState(payState);
        viewController.setPayInfo(payOrder.getItemName());
        host.showNext(viewController, null);
    }

}
