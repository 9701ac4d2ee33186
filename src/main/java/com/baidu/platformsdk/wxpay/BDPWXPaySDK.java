package com.baidu.platformsdk.wxpay;

import android.app.Activity;
import android.content.Intent;

import com.baidu.gamesdk.account.GameConfig;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * WeChat plug-in layer: sign-in with WeChat (through ProxyAuthActivity) and with QQ.
 * IAuthCallback codes: 0 ok, 1 error, 2 fail, 3 cancel.
 */
public class BDPWXPaySDK {
    /** Request code of ProxyAuthActivity; the host Activity hands its result to onActivityResult. */
    public static final int REQUEST_AUTH = 0x5758;

    private static IAuthCallback authCallback;

    public static void auth(Activity activity, String type, IAuthCallback callback) {
        authCallback = callback;
        activity.startActivityForResult(new Intent(activity, ProxyAuthActivity.class), REQUEST_AUTH);
    }

    /** Takes ProxyAuthActivity's result (extras resultCode, resultDes, authCode) to the auth caller. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_AUTH || authCallback == null) {
            return false;
        }
        IAuthCallback callback = authCallback;
        authCallback = null;
        if (data == null) {
            data = new Intent();
        }
        callback.onCallback(data.getIntExtra("resultCode", 3), data.getStringExtra("resultDes"),
                data.getStringExtra("authCode"), null);
        return true;
    }

    public static void qqAuth(Activity activity, String type, final IAuthCallback callback) {
        Tencent.createInstance(GameConfig.qqAppId, activity).login(activity, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                JSONObject json = (JSONObject) response;
                callback.onCallback(0, null, json.optString("access_token"), json.optString("openid"));
            }

            @Override
            public void onError(UiError error) {
                callback.onCallback(2, error.errorMessage, null, null);
            }

            @Override
            public void onCancel() {
                callback.onCallback(3, null, null, null);
            }
        });
    }
}
