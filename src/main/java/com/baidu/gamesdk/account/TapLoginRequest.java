/*
 * Sends a TapTap token as a type-4 call under command 35 and lets the base login request store the
 * account from the answer.
 */
package com.baidu.gamesdk.account;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with a TapTap access token (its JSON text).
 */
public class TapLoginRequest extends BaseLoginRequest {

    private static final short ACTION_CODE = 35;

    private String tapToken;

    private TapLoginRequest(Context context, String url,
                            RequestConfig defaultConfig) {
        super(context, url, defaultConfig);
    }

    public static TapLoginRequest create(Context context, String tapToken) {
        TapLoginRequest request = new TapLoginRequest(context, "https://passport.sdk.example/game/call",
                RequestConfig.getDefault());
        request.setRequestType(4);
        request.setCommandId(ACTION_CODE);
        request.tapToken = tapToken;
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject object = new JSONObject();
        // The token's JSON text goes out as one escaped string value, not as a nested object.
        object.put("TapToken", tapToken);
        return object;
    }

    @Override
    protected Pair<Boolean, String> parseLoginResult(UserAccount userAccount, JSONObject response) {
        // The base class fills userAccount from the answer; this override adds nothing to it and
        // always reports (true, null).
        super.parseLoginResult(userAccount, response);
        return new Pair<>(true, null);
    }
}
