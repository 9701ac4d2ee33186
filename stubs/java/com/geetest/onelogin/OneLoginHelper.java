// A plain stand-in for the carrier one-key login client library (com.geetest.onelogin), which is not
// served here. Only the members the project calls. requestToken answers its listener at once: status 200
// with a process id and token built from the app id given to init, or a non-200 status when init was not
// called or a test's own call (failNext) asked for a failure. It shows no auth page of its own.
package com.geetest.onelogin;

import android.content.Context;

import com.geetest.onelogin.config.AuthRegisterViewConfig;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.listener.AbstractOneLoginListener;

import org.json.JSONException;
import org.json.JSONObject;

public class OneLoginHelper {
    private static final OneLoginHelper INSTANCE = new OneLoginHelper();

    public static boolean failNext;

    private String appId;

    public static OneLoginHelper with() {
        return INSTANCE;
    }

    public OneLoginHelper init(Context context, String appId) {
        this.appId = appId;
        return this;
    }

    /**
     * The library adds the given view to its auth page, but here both arguments are ignored.
     */
    public OneLoginHelper addOneLoginRegisterViewConfig(String id, AuthRegisterViewConfig config) {
        return this;
    }

    public void requestToken(OneLoginThemeConfig config, AbstractOneLoginListener listener) {
        JSONObject result = new JSONObject();
        try {
            if (failNext || appId == null) {
                failNext = false;
                result.put("status", 500).put("errorCode", "-20200").put("msg", "no token for " + appId);
            } else {
                result.put("status", 200).put("process_id", "pid_" + appId).put("token", "onekey_" + appId)
                        .put("authcode", "");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onResult(result);
    }

    /**
     * Empty here because the stub never opens an auth page; the library closes the page it opened.
     */
    public void dismissAuthActivity() {
    }
}
