// Compile-level stand-in (issue 4) so that LoginPanel compiles; its branch is issue 5's, which replaces it.
package com.baidu.platformsdk.wxpay;

import android.app.Activity;

public class BDPWXPaySDK {
    public static void auth(Activity activity, String type, IAuthCallback callback) {
    }

    public static void qqAuth(Activity activity, String type, IAuthCallback callback) {
    }
}
