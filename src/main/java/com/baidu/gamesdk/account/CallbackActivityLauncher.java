/*
 * Starts an activity for a result and passes what comes back to an ICallback exactly once. launch
 * takes a new request code from a shared static counter and starts the intent from buildIntent.
 * onActivityResult claims only a result with that code, reads the code, description and extra data
 * from the returned extras, and then drops the callback. buildIntent copies the current activity's
 * extras first and this launcher's extras second, so on a shared key the launcher's value wins.
 */
package com.baidu.gamesdk.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.gamesdk.ICallback;

public class CallbackActivityLauncher implements ActivityResultHandler {

    public static final String EXTRA_RESULT_CODE = "intent_key_callback_result_code";
    public static final String EXTRA_RESULT_DESC = "intent_key_callback_result_desc";

    public static final String EXTRA_EXTRA_DATA = "intent_key_callback_extradata";

    /**
     * Shared by all instances and only increased, so each launch gets a code not used by an
     * earlier one: the first launch gets 1001, the next 1002.
     */
    private static int requestCodeSeed = 1000;

    private int requestCode;

    private ICallback callback;

    private Class<?> targetActivity;

    private Bundle extras;

    public CallbackActivityLauncher(ICallback callback, Class<?> targetActivity) {
        this.callback = callback;
        this.targetActivity = targetActivity;
    }

    /** The started activity also gets these extras. */
    public CallbackActivityLauncher(ICallback callback, Class<?> targetActivity, Bundle extras) {
        this(callback, targetActivity);
        this.extras = extras;
    }

    private Intent buildIntent(Activity activity) {
        Intent res = new Intent();
        Intent data = activity.getIntent();
        Bundle extras = data.getExtras();
        if (extras != null) {
            res.putExtras(extras);
        }
        if (this.extras != null) {
            res.putExtras(this.extras);
        }
        res.setClass(activity, targetActivity);
        return res;
    }

    @Override
    public boolean onActivityResult(Activity activity, int requestCode,
                                    int resultCode, Intent data) {
        // A matching code is claimed and returns true even when there is no callback or no data,
        // so other handlers do not see it.
        if (requestCode == this.requestCode) {
            if (callback != null && data != null) {
                // When the result code extra is missing, the code defaults to 0.
                int callbackCode = data.getIntExtra(EXTRA_RESULT_CODE, 0);
                String resultDesc = data.getStringExtra(EXTRA_RESULT_DESC);
                Object extraData = data.getExtras().get(EXTRA_EXTRA_DATA);
                callback.onCallback(callbackCode, resultDesc, extraData);
                // Clearing the callback means a second result with the same code is claimed but
                // not delivered again.
                callback = null;
            }
            return true;
        }
        return false;
    }

    @Override
    public void launch(Activity activity) {
        // The pre-increment means the seed's first value, 1000, is never used as a request code.
        requestCode = ++requestCodeSeed;
        activity.startActivityForResult(buildIntent(activity), requestCode);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

}
