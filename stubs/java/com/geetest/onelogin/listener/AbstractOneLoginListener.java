// A plain stand-in for the carrier one-key login client library (com.geetest.onelogin), which is not served here.
package com.geetest.onelogin.listener;

import android.app.Activity;

import org.json.JSONObject;

public abstract class AbstractOneLoginListener {
    public abstract void onResult(JSONObject result);

    public void actionAfterStartActivityCalled() {
    }

    public void onLoginLoading() {
    }

    public void onAuthActivityCreate(Activity activity) {
    }
}
