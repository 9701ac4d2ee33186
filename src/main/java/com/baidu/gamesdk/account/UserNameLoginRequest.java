/*
 * Sends a user name, password and access token under command id 11, and parses the reply into a
 * BaseEntry with the result code and result, without touching AccountManager.
 */
package com.baidu.gamesdk.account;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class UserNameLoginRequest extends ApiRequest<BaseEntry> {
    protected UserNameLoginRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);
    }

    private String userName;
    private String password;
    private String accessToken;

    protected UserNameLoginRequest(Context context, String userName, String password, String accessToken) {
        super(context, "https://api.sdk.example/game/call", RequestConfig.getDefault());
        this.password = password;
        this.userName = userName;
        this.accessToken = accessToken;
    }

    public static UserNameLoginRequest create(Context context, String userName, String password, String accessToken) {
        // Unlike ChangeUserNameRequest and UserNameBindRequest, create passes the password
        // unchanged, so whatever form the caller supplies is what buildParams sends.
        UserNameLoginRequest userNameLoginRequest = new UserNameLoginRequest(context, userName, password, accessToken);
        userNameLoginRequest.setRequestType(4);
        userNameLoginRequest.setCommandId(11);
        return userNameLoginRequest;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject params = new JSONObject();
        // Null fields are dropped by org.json's put, while empty strings are sent as empty values.
        params.put("UserName", userName);
        params.put("PassWord", password);
        params.put("AccessToken", accessToken);
        return params;
    }

    @Override
    protected boolean parseResponse(RequestConfig config, int statusCode, Pair<String, BaseEntry> result,
            JSONObject responseBody) {
        // Non-zero status codes also return true and leave result as it was.
        if (statusCode == 0) {
            result.first = "ok";

            // ResultCode is checked before Result; either one missing sets result.first to its
            // missing-field error and returns false. The entry is built only when both exist.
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

            BaseEntry entry = new BaseEntry();
            entry.setResult(resultField);
            entry.setResultCode(resultCode);
            result.second = entry;
        }
        return true;
    }
}
