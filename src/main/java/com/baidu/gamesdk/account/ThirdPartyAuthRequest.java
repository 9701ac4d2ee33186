/*
 * Completes a third-party authorisation through the BaseLoginRequest flow. create stores four
 * caller values and fixes the request type and command id. buildParams sends them under lower-case
 * and underscore key names. parseLoginResult keeps the base parsing and always reports success.
 */
package com.baidu.gamesdk.account;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyAuthRequest extends BaseLoginRequest {

    private static final short ACTION_CODE = 36;

    private String loginAppId;
    private String processId;
    private String token;
    private String authCode;

    private ThirdPartyAuthRequest(Context context, String url,
                                  RequestConfig defaultConfig) {
        super(context, url, defaultConfig);
    }

    /**
     * Arguments are stored as given. Any null among them drops its key from the JSON, per
     * org.json's put.
     */
    public static ThirdPartyAuthRequest create(Context context, String loginAppId, String processId, String token, String authCode) {
        ThirdPartyAuthRequest request = new ThirdPartyAuthRequest(context, "https://passport.sdk.example/game/call",
                RequestConfig.getDefault());
        request.setRequestType(4);
        request.setCommandId(ACTION_CODE);

        request.loginAppId = loginAppId;
        request.processId = processId;
        request.token = token;
        request.authCode = authCode;
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject object = new JSONObject();
        // These key spellings (loginAppId, process_id, token, authcode) differ in style from the
        // capitalised keys of other requests and must match the server exactly.
        object.put("loginAppId", loginAppId);
        object.put("process_id", processId);
        object.put("token", token);
        object.put("authcode", authCode);
        return object;
    }

    @Override
    protected Pair<Boolean, String> parseLoginResult(UserAccount userAccount, JSONObject response) {
        // The base call's pair is discarded; the result is always (true, null).
        super.parseLoginResult(userAccount, response);
        return new Pair<>(true, null);
    }
}
