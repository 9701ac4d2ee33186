/*
 * Login by authorization code. create sets the request type and command id and keeps the code,
 * buildParams sends it as Code, and the base login parse fills the account.
 */
package com.baidu.gamesdk.account;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with a WeChat authorization code.
 */
public class CodeRequest extends BaseLoginRequest {
    private static final short actionCode = 7;

    private String code;

    private CodeRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);
    }

    public static CodeRequest create(Context context, String code) {
        CodeRequest request = new CodeRequest(context, "https://passport.sdk.example/game/call",
                RequestConfig.getDefault());
        request.setRequestType(4);
        request.setCommandId(actionCode);

        // Stored as given; for a null code, org.json drops the Code key from the body.
        request.code = code;
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("Code", this.code);
        return params;
    }

    @Override
    protected Pair<Boolean, String> parseLoginResult(UserAccount userAccount, JSONObject rawJson) {
        // Success with no message is reported whatever the base parse returns.
        super.parseLoginResult(userAccount, rawJson);
        return new Pair<Boolean, String>(true, null);
    }
}
