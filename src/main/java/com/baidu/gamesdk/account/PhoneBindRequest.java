/*
 * Sends a phone number, verification code and access token under command id 15, and parses the
 * reply into a BaseEntry. After a successful parse it records the binding in AccountManager,
 * passing the access token as the key.
 */
package com.baidu.gamesdk.account;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneBindRequest extends ApiRequest<BaseEntry> {
    protected PhoneBindRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);
    }

    private static final short ACTION_CODE = 15;

    private String phoneNum;
    private String verCode;
    private String accessToken;

    protected PhoneBindRequest(Context context, String phoneNum, String verCode, String accessToken) {
        super(context, "https://api.sdk.example/game/call", RequestConfig.getDefault());
        this.phoneNum = phoneNum;
        this.verCode = verCode;
        this.accessToken = accessToken;
    }

    public static PhoneBindRequest create(Context context, String phoneNum, String verCode, String accessToken) {
        // create passes all three values through unchanged, with no hashing.
        PhoneBindRequest phoneBindRequest = new PhoneBindRequest(context, phoneNum, verCode, accessToken);
        phoneBindRequest.setRequestType(4);
        phoneBindRequest.setCommandId(ACTION_CODE);
        return phoneBindRequest;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject params = new JSONObject();
        // Null fields are dropped by org.json's put, but empty strings are sent as empty values,
        // unlike the isEmpty checks in PhoneCheckRequest.
        params.put("PhoneNum", phoneNum);
        params.put("VerCode", verCode);
        params.put("AccessToken", accessToken);
        return params;
    }

    @Override
    protected boolean parseResponse(RequestConfig config, int statusCode, Pair<String, BaseEntry> result,
            JSONObject responseBody) {
        if (statusCode == 0) {
            result.first = "ok";

            // ResultCode is checked before Result. The first missing one sets result.first to its
            // missing-field error and returns false, so markPhoneBound is not reached.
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
            // Runs only on status 0 with both fields present, and only after result.second is set.
            AccountManager.getInstance().markPhoneBound(getContext(), accessToken);
        }
        return true;
    }
}
