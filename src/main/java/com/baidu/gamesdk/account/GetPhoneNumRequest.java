/*
 * Asks for the phone number tied to a user name under command id 14, and parses the reply into a
 * PhoneNumEntry. When a non-empty number comes back, it also tells AccountManager, keyed by the
 * same user name, that the phone is bound. So parsing has a side effect beyond filling the result.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPhoneNumRequest extends ApiRequest<PhoneNumEntry> {
    protected GetPhoneNumRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);
    }

    private static final short ACTION_CODE = 14;
    private String userName;

    protected GetPhoneNumRequest(Context context, String userName) {
        super(context, "https://api.sdk.example/game/call", RequestConfig.getDefault());
        this.userName = userName;
    }

    public static GetPhoneNumRequest create(Context context, String userName) {
        GetPhoneNumRequest getPhoneNumRequest = new GetPhoneNumRequest(context, userName);
        getPhoneNumRequest.setRequestType(4);
        getPhoneNumRequest.setCommandId(ACTION_CODE);
        return getPhoneNumRequest;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject params = new JSONObject();

        // TextUtils.isEmpty treats null and the empty string alike, so either one leaves userName
        // out of the body.
        if (!TextUtils.isEmpty(userName)) {
            params.put("userName", userName);
        }

        return params;
    }

    @Override
    protected boolean parseResponse(RequestConfig config, int statusCode, Pair<String, PhoneNumEntry> result,
            JSONObject responseBody) {
        if (statusCode == 0) {
            // result.first starts as ok and is replaced by a missing-field error on the first
            // absent key. Keys are checked in the order PhoneNum, ResultCode, Result, and the
            // first miss returns false.
            result.first = "ok";
            PhoneNumEntry phoneNumEntry = new PhoneNumEntry();

            String phoneNumStr = JsonUtil.getString(responseBody, "PhoneNum");
            if (phoneNumStr == null) {
                result.first = missingFieldError("PhoneNum");
                return false;
            }

            String resultCode = JsonUtil.getString(responseBody, "ResultCode");
            if (resultCode == null) {
                result.first = missingFieldError("ResultCode");
                return false;
            }

            String resultStr = JsonUtil.getString(responseBody, "Result");
            if (resultStr == null) {
                result.first = missingFieldError("Result");
                return false;
            }

            phoneNumEntry.setPhoneNum(phoneNumStr);
            phoneNumEntry.setResult(resultStr);
            phoneNumEntry.setResultCode(resultCode);

            result.second = phoneNumEntry;
            // A present but empty PhoneNum still succeeds, but it skips markPhoneBound.
            if (!TextUtils.isEmpty(phoneNumStr)) {
                AccountManager.getInstance().markPhoneBound(getContext(), userName);
            }
        }
        return true;
    }
}
