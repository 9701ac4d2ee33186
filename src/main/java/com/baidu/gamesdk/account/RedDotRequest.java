/*
 * Requests red-dot data for an access token under command id 5, and parses the reply into a
 * RedDotEntry. RedDotItem is read as a nested JSON object, while ResultCode and Result are read as
 * strings. All three must be present for a status-0 reply to succeed.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RedDotRequest extends ApiRequest<RedDotEntry> {
    protected RedDotRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);
    }

    private static final short ACTION_CODE = 5;
    private String accessToken;

    protected RedDotRequest(Context context, String accessToken) {
        super(context, "https://api.sdk.example/game/call", RequestConfig.getDefault());
        this.accessToken = accessToken;
    }

    public static RedDotRequest create(Context context, String accessToken) {
        RedDotRequest redDotRequest = new RedDotRequest(context, accessToken);
        redDotRequest.setRequestType(4);
        redDotRequest.setCommandId(ACTION_CODE);
        return redDotRequest;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject params = new JSONObject();
        // The token is left out when null or empty, so the body may be an empty object.
        if (!TextUtils.isEmpty(accessToken)) {
            params.put("AccessToken", accessToken);
        }
        return params;
    }

    @Override
    protected boolean parseResponse(RequestConfig config, int statusCode, Pair<String, RedDotEntry> result,
            JSONObject responseBody) {
        if (statusCode == 0) {
            result.first = "ok";
            RedDotEntry redDotEntry = new RedDotEntry();

            // A null from JsonUtil.getJSONObject fails the parse with the RedDotItem error before
            // the string fields are read.
            JSONObject redDotItem = JsonUtil.getJSONObject(responseBody, "RedDotItem");
            if (redDotItem == null) {
                result.first = missingFieldError("RedDotItem");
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

            // The entry is filled only after all three checks pass, so result.second never holds a
            // partly filled entry.
            redDotEntry.setRedDotItem(redDotItem);
            redDotEntry.setResult(resultStr);
            redDotEntry.setResultCode(resultCode);

            result.second = redDotEntry;
        }
        return true;
    }
}
