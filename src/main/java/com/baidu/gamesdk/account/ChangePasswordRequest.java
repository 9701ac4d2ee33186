/*
 * Sends a password change to the passport endpoint: the current access token, the old password and
 * the new one. create stores the three values and fixes the request type and command id.
 * buildParams writes them as JSON. parseResponse turns a zero error code into "ok" after the base
 * class has seen the reply. Errors reach onError, which passes them straight to the base class.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordRequest extends ApiRequest<Void> {

    /**
     * Command id that create passes to setCommandId.
     */
    private static final short ACTION_CODE = 13;

    private String accessToken;
    private String oldPassword;
    private String newPassword;

    private ChangePasswordRequest(Context context, String url,
                                  RequestConfig defaultConfig) {
        super(context, url, defaultConfig);
    }

    public static ChangePasswordRequest create(Context context, String accessToken,
                                               String oldPassword, String newPassword) {
        ChangePasswordRequest request = new ChangePasswordRequest(context, "https://passport.sdk.example/game/call",
                RequestConfig.getDefault());
        request.setRequestType(4);
        request.setCommandId(ACTION_CODE);
        request.accessToken = accessToken;
        request.oldPassword = oldPassword;
        request.newPassword = newPassword;
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject object = new JSONObject();
        // Key spelling must match what the server expects. Any null value here drops its key, per
        // org.json's put.
        object.put("AccessToken", accessToken);
        object.put("OldPassword", oldPassword);
        object.put("NewPassword", newPassword);
        return object;
    }

    @Override
    protected boolean parseResponse(RequestConfig config,
                                     int errorCode,
                                     Pair<String, Void> result,
                                     JSONObject response) {
        // Base handling first; "ok" is then written over result.first only on success.
        super.parseResponse(config, errorCode, result, response);
        if (errorCode == 0) {
            result.first = "ok";
        }
        // True for every error code; a failure is only visible in result.first as the base class
        // left it.
        return true;
    }

    @Override
    protected void onError(int errorCode, String message, Void data) {
        // Adds no handling of its own; error reporting is exactly that of ApiRequest.
        super.onError(errorCode, message, data);
    }

    /**
     * 自动选择服务地址
     */
    @Override
    protected String getUrl() {
        // The literal never changes, so the same address create used is always returned.
        if (!TextUtils.isEmpty("https://passport.sdk.example/game/call")) {
            return "https://passport.sdk.example/game/call";
        }
        return super.getUrl();
    }
}
