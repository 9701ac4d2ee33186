/*
 * Lets the pay flows act on the host Activity: show or hide a single reused loading dialog,
 * register broadcast receivers on the Activity, and finish. finishPay maps a PayStatus to an
 * SdkApi code and returns it with the message and order serial as the Activity result.
 */
package com.baidu.gamesdk.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.gamesdk.controller.ViewControllerManager;

/**
 * The pay screens' manager in the host Activity: what the pay flows call to show pages, show loading,
 * listen for a pay app's return, and end the pay with the result the game's callback gets.
 */
public class PayHost extends ViewControllerManager {

    private LoadingDialog loadingDialog;

    public PayHost(Activity activity) {
        super(activity);
    }

    public Context getContext() {
        return getActivity();
    }

    public void showLoading() {
        // Created on first use and reused afterwards; every call resets the same paying message.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.showMessage(ResourceUtil.getStringId(getActivity(), "bdp_payment_process_paying"));
    }

    public void hideLoading() {
        // Does nothing if the dialog was never shown.
        if (loadingDialog != null) {
            loadingDialog.close();
        }
    }

    public void registerBroadcastReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Each receiver registered here must be unregistered before the Activity ends, or Android
        // reports it as leaked.
        getActivity().registerReceiver(receiver, filter);
    }

    public void unregisterBroadcastReceiver(BroadcastReceiver receiver) {
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Closes the pay screen; the game's callback gets (code of the status, text, order serial):
     * success CODE_PAY, cancel CODE_PAY_CANCEL, fail CODE_PAY_FAIL, submit CODE_PAY_SUBMIT.
     */
    public void finishPay(PayStatus status, String msg, String orderSerial) {
        // The dialog is closed before finish so no shown dialog outlives the Activity's window.
        hideLoading();
        // Any status other than success, cancel or fail maps to CODE_PAY_SUBMIT; for example
        // PayStatus.fail gives CODE_PAY_FAIL.
        int code = status == PayStatus.success ? SdkApi.CODE_PAY : status == PayStatus.cancel
                ? SdkApi.CODE_PAY_CANCEL : status == PayStatus.fail ? SdkApi.CODE_PAY_FAIL : SdkApi.CODE_PAY_SUBMIT;
        Intent data = new Intent();
        data.putExtra(CallbackActivityLauncher.EXTRA_RESULT_CODE, code);
        data.putExtra(CallbackActivityLauncher.EXTRA_RESULT_DESC, msg);
        data.putExtra(CallbackActivityLauncher.EXTRA_EXTRA_DATA, orderSerial);
        // The result is always RESULT_OK; the outcome travels only in the extras.
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }
}
