/*
 * Requests user information from the passport endpoint as command 23 and turns a successful reply
 * into a UserInfo in pair.second. UserInfo.validate runs first, so a UserInfo is built only from a
 * reply it accepts.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public class UserInfoRequest extends ApiRequest<UserInfo> {
    private static final short REQUEST_CODE = 23;

    private UserInfoRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);
    }

    public static UserInfoRequest create(Context context) {
        UserInfoRequest request = new UserInfoRequest(context, GameConfig.PASSPORT_URL, RequestConfig.getDefault());
        request.setRequestType(0);
        request.setCommandId(REQUEST_CODE);
        return request;
    }

    @Override
    protected boolean parseResponse(RequestConfig requestConfig, int errorCode, Pair<String, UserInfo> pair, JSONObject responseJson) {
        super.parseResponse(requestConfig, errorCode, pair, responseJson);
        if (errorCode == 0) {
            Pair<Boolean, String> validation = UserInfo.validate(getContext(), responseJson);
            // validate reports failure in first and the offending field name in second, which
            // becomes the missing-field message; false signals that the parse failed.
            if (validation.first == Boolean.FALSE) {
                pair.first = missingFieldError(validation.second);
                return false;
            }

            // The whole reply object is handed to UserInfo, not a nested field.
            pair.second = new UserInfo(responseJson);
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
