/*
 * Logs in with a third-party openId and access token through the BaseLoginRequest flow. create
 * stores those two values and fixes the request type and command id. buildParams adds a fixed
 * login type of 3, the app key from GameConfig, and empty strings for the remaining fields the
 * server reads. parseLoginResult runs the base parsing and always reports success.
 */
package com.baidu.gamesdk.account;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyLoginRequest extends BaseLoginRequest {

    private static final short ACTION_CODE = 32;

    private String openId;

    private String accessToken;

    private ThirdPartyLoginRequest(Context context, String url,
                                   RequestConfig defaultConfig) {
        super(context, url, defaultConfig);
    }

    public static ThirdPartyLoginRequest create(Context context, String openId, String accessToken) {
        ThirdPartyLoginRequest request = new ThirdPartyLoginRequest(context, "https://passport.sdk.example/game/call",
                RequestConfig.getDefault());
        request.setRequestType(4);
        request.setCommandId(ACTION_CODE);
        request.openId = openId;
        request.accessToken = accessToken;

        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject object = new JSONObject();
        // Fixed value sent for every request built by this class.
        object.put("thirdLoginType", 3);
        object.put("openId", openId);
        object.put("thirdAccessToken", accessToken);
        // Sent as empty strings rather than left out, so these keys are always present in the
        // JSON.
        object.put("authorizationCode", "");
        object.put("email", "");
        // Read from the static GameConfig.appKey at build time, so it must be set before the
        // request is sent.
        object.put("loginAppId", GameConfig.appKey);
        object.put("realUserStatus", "");
        object.put("userID", "");
        object.put("wechatCode", "");
        object.put("fullName", "");
        return object;
    }

    @Override
    protected Pair<Boolean, String> parseLoginResult(UserAccount userAccount, JSONObject response) {
        super.parseLoginResult(userAccount, response);
        // The base pair is ignored; success is always (true, null).
        return new Pair<Boolean,String>(true, null);
    }
}
