package com.baidu.gamesdk.account;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneLoginRequest extends BaseLoginRequest {

    private static final short ACTION_CODE = 24;

    private String phoneNum;
    private String verCode;

    protected PhoneLoginRequest(Context context, String url,
                                RequestConfig2 defaultConfig) {
        super(context, url, defaultConfig);
    }

    protected PhoneLoginRequest(Context context, String phoneNo, String verifyCode) {
        super(context, "http://passport.sdk.example/game/call", RequestConfig2.getDefault());
        this.phoneNum = phoneNo;
        this.verCode = verifyCode;
    }

    public static PhoneLoginRequest create(Context context, String phoneNo, String verifyCode) {
        PhoneLoginRequest request = new PhoneLoginRequest(context, phoneNo, verifyCode);
        request.setMethod(4);
        request.setCommandId(ACTION_CODE);
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig2 config) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("PhoneNum", phoneNum);
        object.put("VerCode", verCode);
        return object;
    }

    @Override
    protected Pair<Boolean, String> parseLoginResult(UserAccount userAccount, JSONObject response) {
        super.parseLoginResult(userAccount, response);
        return new Pair<>(true, null);
    }

    @Override
    protected void onResult(RequestConfig2 config, int errorCode,
                                 Pair<String, Object> result, Object userAccountObject,
                                 JSONObject response) {
        result.first = "ok";
        result.second = userAccountObject;
    }
}
