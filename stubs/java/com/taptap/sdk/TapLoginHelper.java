// A plain stand-in for the TapTap login client library (com.taptap.sdk), which is not served here.
// Only the members the project calls. startTapLogin answers the registered callback at once: an
// AccessToken built from the client id given to init and the permissions asked for, an error when
// init was not called, or a cancel when a test's own call (cancelNext) asked for one.
package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

public class TapLoginHelper {
    public static boolean cancelNext;

    private static String clientId;

    private static TapLoginResultCallback callback;

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken accessToken);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }

    public static void init(Context context, String clientId) {
        TapLoginHelper.clientId = clientId;
    }

    public static void registerLoginCallback(TapLoginResultCallback callback) {
        TapLoginHelper.callback = callback;
    }

    public static void startTapLogin(Activity activity, String... permissions) {
        if (cancelNext) {
            cancelNext = false;
            callback.onLoginCancel();
        } else if (clientId == null) {
            callback.onLoginError(new AccountGlobalError("TapLoginHelper.init was not called"));
        } else {
            callback.onLoginSuccess(new AccessToken(clientId, TextUtils.join(",", permissions)));
        }
    }
}
