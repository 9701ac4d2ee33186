/*
 * Sends a phone number, verification code and access token under command id 9, and parses the
 * reply into a PhoneUpdateEntry, which adds an IsSetPwd string to the usual result fields. Apart
 * from the result pair it changes no shared state, unlike the bind requests that call
 * AccountManager.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneCheckRequest extends ApiRequest<PhoneUpdateEntry> {
    protected PhoneCheckRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);
    }

    private String phoneNum;
    private String verCode;
    private String accessToken;

    protected PhoneCheckRequest(Context context, String phoneNum, String verCode, String accessToken) {
        super(context, "https://api.sdk.example/game/call", RequestConfig.getDefault());
        this.phoneNum = phoneNum;
        this.verCode = verCode;
        this.accessToken = accessToken;
    }

    public static PhoneCheckRequest create(Context context, String phoneNum, String verCode, String accessToken) {
        PhoneCheckRequest phoneCheckRequest = new PhoneCheckRequest(context, phoneNum, verCode, accessToken);
        phoneCheckRequest.setRequestType(4);
        // The command id is written inline here rather than kept in an ACTION_CODE constant as in
        // the sibling requests.
        phoneCheckRequest.setCommandId(9);
        return phoneCheckRequest;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject params = new JSONObject();
        // Each field is put only when non-empty. A request built with null or empty values
        // therefore sends an object without those keys, possibly an empty object.
        if (!TextUtils.isEmpty(phoneNum)) {
            params.put("PhoneNum", phoneNum);
        }

        if (!TextUtils.isEmpty(verCode)) {
            params.put("VerCode", verCode);
        }

        if (!TextUtils.isEmpty(accessToken)) {
            params.put("AccessToken", accessToken);
        }
        return params;
    }

    @Override
    protected boolean parseResponse(RequestConfig config, int statusCode, Pair<String, PhoneUpdateEntry> result,
            JSONObject responseBody) {
        if (statusCode == 0) {
            // Non-zero status codes skip all parsing and still return true, with result untouched.
            result.first = "ok";
            PhoneUpdateEntry phoneUpdateEntry = new PhoneUpdateEntry();

            // IsSetPwd is kept as the raw string from JsonUtil.getString, not turned into a
            // boolean. It is checked first, then ResultCode, then Result, and the first missing
            // one ends the parse with false.
            String isSetPwd = JsonUtil.getString(responseBody, "IsSetPwd");
            if (isSetPwd == null) {
                result.first = missingFieldError("IsSetPwd");
                return false;
            }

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

            phoneUpdateEntry.setIsSetPwd(isSetPwd);
            phoneUpdateEntry.setResult(resultField);
            phoneUpdateEntry.setResultCode(resultCode);

            result.second = phoneUpdateEntry;
        }
        return true;
    }

}
