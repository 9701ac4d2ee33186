/*
 * Turns a returning VIEW intent into a payment result. It reads the is_success query parameter
 * from the intent's data URI and maps it to a PayStatus. It then broadcasts that status on ACTION
 * under RESULT_STATUS_KEY, limited to this app's package, and closes itself. Any launch whose
 * action is not VIEW, or with no intent, reports submit.
 */
package com.baidu.gamesdk.pay.channel.ali;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.baidu.gamesdk.account.PayStatus;

public class AliPayActivity extends Activity {

    public static final String ACTION = "com.baidu.bdgame.sdk.ali.action";

    public static final String RESULT_STATUS_KEY = "RESULT_STATUS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this launch instead of
        // the one the activity was first created with.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {

        if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction())) {
            sendResult(PayStatus.submit);
            return;
        }

        Uri uri = intent.getData();
        String isSuccess = null;
        if (uri != null) {
            isSuccess = uri.getQueryParameter("is_success");
        }

        PayStatus payStatus;
        // Only an exact "T" means success and "F" means fail; a missing URI, a missing parameter
        // or any other value such as "t" falls through to cancel.
        if ("T".equals(isSuccess)) {
            payStatus = PayStatus.success;
        } else if ("F".equals(isSuccess)) {
            payStatus = PayStatus.fail;
        } else {
            payStatus = PayStatus.cancel;
        }
        sendResult(payStatus);
    }

    private void sendResult(PayStatus payStatus) {
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.setAction(ACTION);
        intent.putExtra(RESULT_STATUS_KEY, payStatus);
        sendBroadcast(intent);
        // Finishing right after the broadcast means each launch reports exactly one status.
        finish();
    }
}
