/*
 * Sends SMS content to the passport endpoint through the BaseLoginRequest flow. create fixes the
 * request type and command id and stores the text, which buildParams sends as "SmsContent".
 * parseLoginResult runs the base parsing but always reports success.
 */
package com.baidu.gamesdk.account;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class SendSmsRequest extends BaseLoginRequest {

    private static final short ACTION_CODE = 6;
    private String smsContent;

    private SendSmsRequest(Context context, String url,
                           RequestConfig defaultConfig) {
        super(context, url, defaultConfig);
    }

    public static SendSmsRequest create(Context context, String smsContent) {
        SendSmsRequest request = new SendSmsRequest(context, "https://passport.sdk.example/game/call",
                RequestConfig.getDefault());
        request.setRequestType(4);
        request.setCommandId(ACTION_CODE);
        // A null content drops the "SmsContent" key, because org.json's put removes a name whose
        // value is null.
        request.smsContent = smsContent;
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("SmsContent", smsContent);
        return object;
    }

    @Override
    protected Pair<Boolean, String> parseLoginResult(UserAccount userAccount, JSONObject response){
        super.parseLoginResult(userAccount,response);
        // The base method's returned pair is ignored; success is reported as (true, null) in every
        // case.
        return new Pair<>(true, null);
    }
}
