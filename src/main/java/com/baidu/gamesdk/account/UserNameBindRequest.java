/*
 * Sends a user name, hashed password and access token under command id 22, and parses the reply
 * into a BaseEntry. create replaces the password with its MD5 digest passed through
 * Base64Util.encode before storing it, so buildParams never sees the plain text.
 */
package com.baidu.gamesdk.account;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class UserNameBindRequest extends ApiRequest<BaseEntry> {
    protected UserNameBindRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);
    }

    private static final short ACTION_CODE = 22;

    private String userName;
    private String password;
    private String accessToken;

    protected UserNameBindRequest(Context context, String userName, String password, String accessToken) {
        super(context, "https://api.sdk.example/game/call", RequestConfig.getDefault());
        this.userName = userName;
        this.password = password;
        this.accessToken = accessToken;
    }

    public static UserNameBindRequest create(Context context, String userName, String password, String accessToken) {
        // password must be non-null, and getBytes uses the platform default charset. The same
        // password can therefore hash differently on devices with different defaults.
        UserNameBindRequest userNameBindRequest = new UserNameBindRequest(context, userName,
                Md5Util.md5Base64(password.getBytes()), accessToken);
        userNameBindRequest.setRequestType(4);
        userNameBindRequest.setCommandId(ACTION_CODE);
        return userNameBindRequest;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject params = new JSONObject();
        // PassWord carries the encoded digest; a null from md5Base64 makes org.json's put drop the
        // key.
        params.put("UserName", userName);
        params.put("PassWord", password);
        params.put("AccessToken", accessToken);
        return params;
    }

    @Override
    protected boolean parseResponse(RequestConfig config, int statusCode, Pair<String, BaseEntry> result,
            JSONObject responseBody) {
        // Any status other than 0 returns true with result untouched. With status 0, a missing
        // ResultCode or Result sets its missing-field error and returns false.
        if (statusCode == 0) {
            result.first = "ok";

            String resultCode = JsonUtil.getString(responseBody, "ResultCode");
            if (resultCode == null) {
                result.first = missingFieldError("ResultCode");
                return false;
            }
            String resultField = JsonUtil.getString(responseBody, "Result");
            if (resultField == null) {
                result.first = missingFieldError("Result");
                return false;
            }

            BaseEntry baseEntry = new BaseEntry();
            baseEntry.setResult(resultField);
            baseEntry.setResultCode(resultCode);
            result.second = baseEntry;
        }
        return true;
    }
}
