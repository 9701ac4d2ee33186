/*
 * Request that fetches the current error-message table for ErrorCodeMapper, sent as command 14 to
 * the passport endpoint. parseResponse pulls out the "ErrorDescList" object and puts it in
 * pair.second for the callback.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public class ErrorDescListRequest extends ApiRequest<JSONObject> {
    private static final short REQUEST_CODE = 14;

    private ErrorDescListRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);
    }

    public static ErrorDescListRequest create(Context context) {
        ErrorDescListRequest request = new ErrorDescListRequest(context, GameConfig.PASSPORT_URL, RequestConfig.getDefault());
        request.setRequestType(0);
        request.setCommandId(REQUEST_CODE);
        return request;
    }

    @Override
    protected boolean parseResponse(RequestConfig requestConfig, int errorCode, Pair<String, JSONObject> pair,
                                    JSONObject responseJson) {
        super.parseResponse(requestConfig, errorCode, pair, responseJson);
        // On a nonzero errorCode the pair keeps whatever the base parse put there, and true is
        // still returned.
        if (errorCode == 0) {
            JSONObject errorList = responseJson.optJSONObject("ErrorDescList");
            if (errorList == null) {
                // A success reply without the object counts as a parse failure, so no empty table
                // reaches the saver.
                pair.first = missingFieldError("ErrorDescList");
                return false;
            }

            pair.first = "ok";
            pair.second = errorList;
        }
        return true;
    }

    @Override
    protected String getUrl() {
        if (!TextUtils.isEmpty(GameConfig.PASSPORT_URL)) {
            return GameConfig.PASSPORT_URL;
        }
        return super.getUrl();
    }
}
