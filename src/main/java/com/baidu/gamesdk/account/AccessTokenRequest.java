/*
 * Sends an access token to the passport endpoint as a one-field JSON command and reports a zero
 * error code as the string "ok". The create factory is the only way to build one. It sets the
 * request type and command id, then stores the token that buildParams later writes under
 * "AccessToken". parseResponse lets the base class handle the reply first and only then marks
 * success.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessTokenRequest extends ApiRequest<Void> {

    /**
     * Command id that create hands to the base request.
     */
    private static final short ACTION_CODE = 19;

    private String accessToken;

    private AccessTokenRequest(Context context, String url,
                               RequestConfig defaultConfig) {
        super(context, url, defaultConfig);
    }

    public static AccessTokenRequest create(Context context, String accessToken) {
        AccessTokenRequest request = new AccessTokenRequest(context, "https://passport.sdk.example/game/call",
                RequestConfig.getDefault());
        request.setRequestType(4);
        request.setCommandId(ACTION_CODE);
        // Set after construction, so buildParams sees the caller's token. A null token drops the
        // "AccessToken" key, because org.json's put removes a name when the value is null.
        request.accessToken = accessToken;
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("AccessToken", accessToken);
        return object;
    }

    @Override
    protected boolean parseResponse(RequestConfig config,
                                     int errorCode,
                                     Pair<String, Void> result,
                                     JSONObject response) {
        // Runs first, so anything the base class puts into result can still be overwritten with
        // "ok" below.
        super.parseResponse(config, errorCode, result, response);
        if (errorCode == 0) {
            result.first = "ok";
        }
        // Returns true for every error code. A nonzero code leaves result.first as the base class
        // set it.
        return true;
    }

    /**
     * 自动选择服务地址
     */
    @Override
    protected String getUrl() {
        // The literal is the same address create passes to the constructor, so this always returns
        // it.
        if (!TextUtils.isEmpty("https://passport.sdk.example/game/call")) {
            return "https://passport.sdk.example/game/call";
        }
        return super.getUrl();
    }
}
