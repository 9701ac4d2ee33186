// A plain stand-in for the QQ sign-in client library (com.tencent.tauth), which is not served here.
// Only the members the project calls. login answers at once with an openid and an access token built
// from the app id and scope it was given; a test's own call (cancelNext) makes the next login cancel.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static boolean cancelNext;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * The library answers only after the QQ authorization screen returns, through
     * onActivityResultData; here the listener is called before login returns.
     */
    public void login(Activity activity, String scope, IUiListener listener) {
        if (cancelNext) {
            cancelNext = false;
            listener.onCancel();
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0).put("openid", "qq_" + appId)
                    .put("access_token", "qq_code_" + appId + "_" + scope));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
    }
}
