/*
 * Requests an SMS verification code from the passport endpoint, in plain, bind, unbind or
 * caller-chosen operation variants. Every public factory goes through build, which sets the
 * request type and command id 12 and stores the phone value, operation type and image code.
 * buildParams writes those three values. On a zero error code, parseResponse shows a toast on the
 * activity's UI thread and sets "ok".
 */
package com.baidu.gamesdk.account;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SendVerifyCodeRequest extends ApiRequest<Void> {

    /**
     * Needed after construction: parseResponse posts its toast through this activity.
     */
    private Activity activity;
    private String phoneNum;
    private String operateType = null;
    private String verifyImage;

    private SendVerifyCodeRequest(Activity activity, String url,
                                  RequestConfig defaultConfig) {
        super(activity, url, defaultConfig);
        this.activity = activity;
    }

    /**
     * Plain request: no operation, so "0" is sent, and no image code.
     */
    public static SendVerifyCodeRequest create(Activity context, String serviceUrl, String phoneNum) {
        return build(context, serviceUrl, phoneNum, null, null);
    }

    public static SendVerifyCodeRequest createForBind(Activity context, String serviceUrl, String phoneNum, String verifyImage) {
        // Operation "1" together with the image code the user typed.
        return build(context, serviceUrl, phoneNum, "1", verifyImage);
    }

    public static SendVerifyCodeRequest createForUnbind(Activity context, String serviceUrl, String accessToken, String verifyImage) {
        // The access token is stored in phoneNum, so it travels under the "PhoneNum" key with
        // operation "2".
        return build(context, serviceUrl, accessToken, "2", verifyImage);
    }

    public static SendVerifyCodeRequest createWithOperate(Activity context, String serviceUrl, String phoneNum, String operate) {
        return build(context, serviceUrl, phoneNum, operate, null);
    }

    /**
     * The request always uses the passport address and default config given here; all variants
     * share command id 12.
     */
    private static SendVerifyCodeRequest build(Activity context, String serviceUrl, String phoneNum, String operate, String verifyImage) {
        SendVerifyCodeRequest request = new SendVerifyCodeRequest(context, "https://passport.sdk.example/game/call",
                RequestConfig.getDefault());
        request.setRequestType(4);
        request.setCommandId(12);
        request.phoneNum = phoneNum;
        request.operateType = operate;
        request.verifyImage = verifyImage;
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("PhoneNum", phoneNum);
        // Example: createForBind(a, url, "138…", "ab12") sends
        // {"PhoneNum":"138…","OperateType":"1","VerCode":"ab12"}; create sends OperateType "0" and
        // no VerCode.
        if (operateType == null) {
            object.put("OperateType", "0");
        } else {
            object.put("OperateType", operateType);
        }
        // the image code, under the name the captcha log-in sends it (CaptchaLoginRequest); none when null
        object.put("VerCode", verifyImage);
        return object;
    }

    @Override
    protected boolean parseResponse(RequestConfig config, int errorCode, Pair<String,Void> result, JSONObject response){
        super.parseResponse(config,errorCode,result,response);
        if(errorCode == 0){
            // runOnUiThread posts the toast to the activity's UI thread, whatever thread parses
            // the reply.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The message is looked up by resource name at run time through ResourceUtil.
                    ToastUtil.show(activity, ResourceUtil.getStringId(activity, "bdp_account_bind_phone_verifycode_get"));
                }
            });
            result.first = "ok";
        }
        // True for every code; a failure leaves result.first as the base class set it.
        return true;
    }

    /**
     * 自动选择服务地址
     */
    @Override
    protected String getUrl() {
        if (!TextUtils.isEmpty("https://passport.sdk.example/game/call")) {
            return "https://passport.sdk.example/game/call";
        }
        return super.getUrl();
    }
}
