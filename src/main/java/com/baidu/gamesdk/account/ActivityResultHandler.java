/*
 * Pairs launching an activity with handling its result; both methods receive the current Activity.
 */
package com.baidu.gamesdk.account;

import android.app.Activity;
import android.content.Intent;

/** Starts an activity for a result and takes that result back. */
public interface ActivityResultHandler {
    boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void launch(Activity activity);
}
