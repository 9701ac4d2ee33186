/*
 * Connects the SDK to WeChat and QQ, with sign-in and pay results coming back through callbacks
 * rather than return values. WeChat sign-in keeps its callback in a static field until the host
 * Activity forwards ProxyAuthActivity's result. QQ sign-in goes through the Tencent SDK's
 * listener. App pay waits for a broadcast from WXEntryActivity, while H5 pay and upgrade only open
 * an address.
 */
package com.baidu.platformsdk.wxpay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.baidu.gamesdk.account.GameConfig;
import com.baidu.gamesdk.account.ResourceUtil;
import com.baidu.mgame.onesdk.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat plug-in layer: sign-in (auth through ProxyAuthActivity, qqAuth) and pay through the WeChat app.
 * IAuthCallback codes: 0 ok, 1 error, 2 fail, 3 cancel.
 * IPayCallback codes: 0 paid, 1 handed to WeChat (result unknown), 2 failed, 3 cancelled.
 */
public class BDPWXPaySDK {
    /** Request code of ProxyAuthActivity; the host Activity hands its result to onActivityResult. */
    public static final int REQUEST_AUTH = 0x5758;

    /**
     * Only one sign-in can wait at a time: a second auth before the first returns replaces this
     * callback, so the first is never called.
     */
    private static IAuthCallback authCallback;

    public static void auth(Activity activity, String type, IAuthCallback callback) {
        authCallback = callback;
        activity.startActivityForResult(new Intent(activity, ProxyAuthActivity.class), REQUEST_AUTH);
    }

    /** Takes ProxyAuthActivity's result (extras resultCode, resultDes, authCode) to the auth caller. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, or a result with no auth waiting, return false so that the caller
        // can handle them.
        if (requestCode != REQUEST_AUTH || authCallback == null) {
            return false;
        }
        IAuthCallback callback = authCallback;
        // Cleared before calling back, so a new auth started from inside the callback is not wiped
        // out.
        authCallback = null;
        if (data == null) {
            data = new Intent();
        }
        // A missing Intent or a missing resultCode extra counts as 3, cancel.
        callback.onCallback(data.getIntExtra("resultCode", 3), data.getStringExtra("resultDes"),
                data.getStringExtra("authCode"), null);
        return true;
    }

    public static void qqAuth(Activity activity, String type, final IAuthCallback callback) {
        Tencent.createInstance(GameConfig.qqAppId, activity).login(activity, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                JSONObject json = (JSONObject) response;
                // The QQ access token goes in the third argument and the openid in the fourth.
                callback.onCallback(0, null, json.optString("access_token"), json.optString("openid"));
            }

            @Override
            public void onError(UiError error) {
                // QQ errors are reported as 2, fail, with the error message; code 1 is never used
                // here.
                callback.onCallback(2, error.errorMessage, null, null);
            }

            @Override
            public void onCancel() {
                callback.onCallback(3, null, null, null);
            }
        });
    }

    /** The WeChat open SDK's level, the open-API level of the WeChat app (0 without it) and WeChat's versionCode. */
    public static BDPWXPayVersion getBDPWXPayVersion(Context context) {
        int weiXinVersion = 0;
        try {
            weiXinVersion = context.getPackageManager().getPackageInfo("com.tencent.mm", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // WeChat is not installed
        }
        return new BDPWXPayVersion(Build.SDK_INT, WXAPIFactory.createWXAPI(context, null).getWXAppSupportAPI(),
                weiXinVersion);
    }

    /**
     * Pays the order in the WeChat app. parameter is the order's JSON text of WeChat's app-pay fields (appid,
     * partnerid, prepayid, noncestr, timestamp, package, sign); WeChat's answer comes back through WXEntryActivity.
     */
    public static void pay(Activity activity, String parameter, final IPayCallback callback) {
        PayReq req = new PayReq();
        try {
            JSONObject json = new JSONObject(parameter);
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
        } catch (JSONException e) {
            // Any missing field stops the pay before WeChat is contacted and reports 2 with the
            // JSON error text.
            callback.onCallback(2, e.getMessage());
            return;
        }
        req.options = new PayReq.Options();
        // WeChat's answer goes to WXEntryActivity, and the receiver below waits for that
        // activity's broadcast.
        req.options.callbackClassName = WXEntryActivity.class.getName();
        IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
        if (!api.isWXAppInstalled()) {
            callback.onCallback(2, ResourceUtil.getString(activity, "bdp_paycenter_weixin_app_not_installed"));
            return;
        }
        // The app id from the order is registered with WeChat before the request is sent.
        api.registerApp(req.appId);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver removes itself on the first broadcast, so each pay reports once; a
                // missing status extra counts as 1.
                context.unregisterReceiver(this);
                callback.onCallback(intent.getIntExtra(WXEntryActivity.WX_PAY_RESULT_STATUS, 1),
                        intent.getStringExtra(WXEntryActivity.WX_PAY_RESULT_STATUS_DES));
            }
        };
        // Registered before sendReq so that a fast answer cannot arrive before anything listens
        // for it.
        activity.registerReceiver(receiver, new IntentFilter(WXEntryActivity.WX_PAY_RESULT_ACTION));
        if (!api.sendReq(req)) {
            // When WeChat refuses the request no broadcast will come, so the receiver is removed
            // here and the pay is reported as 2.
            activity.unregisterReceiver(receiver);
            callback.onCallback(2, ResourceUtil.getString(activity, "bdp_paycenter_weixin_pay_failed"));
        }
    }

    /** Opens WeChat's H5 pay address (weixin://wap/pay?...); WeChat does not report the result back: code 1. */
    public static void payh5(Activity activity, String weixinWapUrl, IPayCallback callback) {
        // This check needs no app id, so the API is created with null.
        if (!WXAPIFactory.createWXAPI(activity, null).isWXAppInstalled()) {
            callback.onCallback(2, ResourceUtil.getString(activity, "bdp_paycenter_weixin_app_not_installed"));
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(weixinWapUrl)));
        // Code 1 goes out as soon as WeChat is opened, before any payment happens.
        callback.onCallback(1, "");
    }

    /** Opens the download of the WeChat version upgradeVersion at upgradeUrl. */
    public static void updateApp(Context context, int upgradeVersion, String upgradeUrl, IPayCallback callback) {
        try {
            // 0 means only that an app accepted the address, not that WeChat was upgraded; when no
            // app can take it, the result is 2 with the exception message.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(upgradeUrl)));
            callback.onCallback(0, "");
        } catch (ActivityNotFoundException e) {
            callback.onCallback(2, e.getMessage());
        }
    }
}
