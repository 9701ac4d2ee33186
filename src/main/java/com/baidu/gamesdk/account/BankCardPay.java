/*
 * Shows the bank card support sheet in the activity's current orientation and reports the order as
 * submitted once the sheet closes.
 */
package com.baidu.gamesdk.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;

/**
 * Hands a bank card order to the player. No bank SDK is part of the SDK, so the player sees the banks
 * the card pay takes; the order, already placed, counts as submitted when that sheet is closed.
 */
public class BankCardPay {

    public static void pay(Activity activity, String orderInfo, final PayResultCallback<String> callback) {
        // Any orientation other than landscape, undefined included, maps to the portrait layout.
        int orientation = DeviceInfoUtil.getScreenOrientation(activity) == Configuration.ORIENTATION_LANDSCAPE
                ? BankCardSupportDialog.LANDSCAPE : BankCardSupportDialog.PORTRAIT;
        BankCardSupportDialog dialog = new BankCardSupportDialog(activity, BankCardType.creditCard, orientation);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Fires on every dismissal, whether by back key, outside touch or a button, so the
                // result is always submit with no data; callback must be non-null.
                callback.notifyPayResult(PayStatus.submit, null);
            }
        });
        dialog.show();
    }
}
