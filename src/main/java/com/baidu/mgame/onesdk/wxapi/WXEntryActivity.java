/*
 * Receives WeChat OpenSDK callbacks for share, login and payment, turns each outcome into a small
 * status code, broadcasts it inside this app, then closes. onCreate builds an IWXAPI handle and
 * lets it parse the launching intent, and the SDK then calls onReq or onResp. onNewIntent repeats
 * the parse when the instance is reused. Receivers match the broadcasts by action string;
 * ProxyAuthActivity listens for the auth one.
 */
package com.baidu.mgame.onesdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * wx回调
 * applicationId/wxapi/WXEntryActivity.class
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * The auth action and its extras use the same strings ProxyAuthActivity registers for.
     */
    public static final String WX_AUTH_RESULT_ACTION = "com.dk.gamesdk.weixin_auth.action";
    public static final String WX_SHARE_RESULT_ACTION = "com.dk.gamesdk.weixin_share.action";
    /**
     * All status extras share the key "RESULT_STATUS"; receivers tell results apart by action, not
     * by key.
     */
    public static final String WX_AUTH_RESULT_STATUS = "RESULT_STATUS";
    public static final String WX_SHARE_RESULT_STATUS = "RESULT_STATUS";

    public static final String WX_AUTH_CODE = "authCode";
    public static final String WX_PAY_RESULT_ACTION = "com.dk.gamesdk.weixin_pay.action";
    public static final String WX_PAY_RESULT_STATUS = "RESULT_STATUS";
    public static final String WX_PAY_RESULT_STATUS_DES = "RESULT_STATUS_DES";
    // 微信
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handle is created with no app id and is used here only to parse intents.
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest delivery.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored and do not finish the activity.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 分享回调
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            Intent intent = new Intent();
            // setPackage limits delivery to receivers in this app.
            intent.setPackage(this.getPackageName());
            intent.setAction(WX_SHARE_RESULT_ACTION);
            // The share result reuses parseAuthResult, so for example a user cancel becomes 3.
            int status = parseAuthResult(resp.errCode);
            intent.putExtra(WX_SHARE_RESULT_STATUS, status);
            sendBroadcast(intent);
            finish();
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {

            Log.i("WXEntryActivity", String.valueOf(resp.errCode) + ", " + resp.errStr);
            // The cast holds because the response type is COMMAND_SENDAUTH; the code is forwarded
            // whatever the status, so receivers must check the status first.
            SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
            String authCode = sendAuthResp.code;

            Intent intent = new Intent();
            intent.setPackage(this.getPackageName());
            intent.setAction(WX_AUTH_RESULT_ACTION);
            int status = parseAuthResult(resp.errCode);
            intent.putExtra(WX_AUTH_RESULT_STATUS, status);
            intent.putExtra(WX_AUTH_CODE, authCode);
            sendBroadcast(intent);
            finish();
        } else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // 支付回调, 由 BDPWXPaySDK.pay 接收
            Intent intent = new Intent();
            intent.setPackage(this.getPackageName());
            intent.setAction(WX_PAY_RESULT_ACTION);
            // Payment also carries errStr so the receiver can show the description WeChat gave.
            intent.putExtra(WX_PAY_RESULT_STATUS, parseAuthResult(resp.errCode));
            intent.putExtra(WX_PAY_RESULT_STATUS_DES, resp.errStr);
            sendBroadcast(intent);
            finish();
        } else {
            // Any other response type just closes the activity.
            finish();
        }
    }

    /**
     * Maps WeChat error codes to 0 for success, 2 for sent-failed, denied or unsupported, 3 for
     * user cancel, and 1 for ERR_COMM or any unlisted code; for example ERR_AUTH_DENIED gives 2.
     */
    private int parseAuthResult(int errCode) {
        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                return 0;
            case BaseResp.ErrCode.ERR_COMM:
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                return 2;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                return 2;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                return 3;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                return 2;
            default:
                break;
        }
        return 1;
    }
}
