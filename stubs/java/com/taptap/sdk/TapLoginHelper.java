// Compile-level stand-in (issue 4) so that LoginPanel compiles; its branch is issue 5's, which replaces it.
package com.taptap.sdk;

import android.app.Activity;

public class TapLoginHelper {
    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken accessToken);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }

    public static void registerLoginCallback(TapLoginResultCallback callback) {
    }

    public static void startTapLogin(Activity activity, String... permissions) {
    }
}
