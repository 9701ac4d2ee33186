/*
 * Login request that sends a carrier phone token as command 25 of type 4 to the passport endpoint.
 * BaseLoginRequest handles the response; this class supplies only the parameter and accepts the
 * parsed account.
 */
package com.baidu.gamesdk.account;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with a carrier phone token.
 */
public class PhoneRequest extends BaseLoginRequest {
    private static final short actionCode = 25;

    private String phoneToken;

    private PhoneRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);
    }

    public static PhoneRequest create(Context context, String phoneToken) {
        PhoneRequest request = new PhoneRequest(context, "https://passport.sdk.example/game/call",
                RequestConfig.getDefault());
        request.setRequestType(4);
        request.setCommandId(actionCode);

        request.phoneToken = phoneToken;
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("PhoneToken", this.phoneToken);
        return params;
    }

    @Override
    protected Pair<Boolean, String> parseLoginResult(UserAccount userAccount, JSONObject rawJson) {
        // The base parse fills userAccount, but its own verdict is dropped and the login is always
        // reported as accepted, with no message.
        super.parseLoginResult(userAccount, rawJson);
        return new Pair<Boolean, String>(true, null);
    }
}
