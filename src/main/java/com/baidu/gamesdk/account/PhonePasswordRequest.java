/*
 * Sends a phone number, password and access token as command 10 of request type 4, and turns the
 * answer into a BaseEntry holding its Result and ResultCode strings. create is the entry point
 * that sets the type and command; the base ApiRequest calls buildParams and parseResponse. A
 * nonzero status skips all parsing here and still returns true, so the caller must check the
 * status itself.
 */
package com.baidu.gamesdk.account;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class PhonePasswordRequest extends ApiRequest<BaseEntry> {
    protected PhonePasswordRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);
    }

    private String phoneNum;
    private String password;
    private String accessToken;

    protected PhonePasswordRequest(Context context, String phoneNum, String password, String accessToken) {
        // This constructor fixes the endpoint and default config; the other constructor takes both
        // from the caller.
        super(context, "https://api.sdk.example/game/call", RequestConfig.getDefault());
        this.password = password;
        this.phoneNum = phoneNum;
        this.accessToken = accessToken;
    }

    public static PhonePasswordRequest create(Context context, String phoneNum, String password, String accessToken) {
        PhonePasswordRequest request = new PhonePasswordRequest(context, phoneNum, password, accessToken);
        // Type 4 with a command id selects the server action; the login and refresh requests use
        // the same type with other ids.
        request.setRequestType(4);
        request.setCommandId(10);
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("PhoneNum", phoneNum);
        params.put("PassWord", password);
        params.put("AccessToken", accessToken);
        return params;
    }

    @Override
    protected boolean parseResponse(RequestConfig config, int statusCode, Pair<String, BaseEntry> result,
            JSONObject responseBody) {
        // Only a zero status is read; for any other status the result is left untouched here and
        // true is returned.
        if (statusCode == 0) {
            // Set before the field checks so a complete answer ends with "ok"; a missing field
            // overwrites it with the missing-field error and returns false, with no entry set.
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
