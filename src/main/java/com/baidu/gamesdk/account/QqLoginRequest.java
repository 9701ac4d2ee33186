/*
 * Builds the login request for QQ sign-in: create points a new request at the game call URL, sets
 * request type 4 and command 34, and stores the auth code and aid. buildParams sends them as
 * AuthCode and Aid, and parseLoginResult lets the base class read the response into the account
 * before reporting success.
 */
package com.baidu.gamesdk.account;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with a QQ sign-in auth code and aid.
 */
public class QqLoginRequest extends BaseLoginRequest {

    private static final short ACTION_CODE = 34;

    private String authCode;
    private String aid;

    private QqLoginRequest(Context context, String url,
                           RequestConfig defaultConfig) {
        super(context, url, defaultConfig);
    }

    public static QqLoginRequest create(Context context, String authCode, String aid) {
        QqLoginRequest request = new QqLoginRequest(context, "https://passport.sdk.example/game/call",
                RequestConfig.getDefault());
        request.setRequestType(4);
        request.setCommandId(ACTION_CODE);
        request.authCode = authCode;
        request.aid = aid;
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject object = new JSONObject();
        // A null authCode or aid leaves its key out of the params, because org.json's put removes
        // a key when the value is null.
        object.put("AuthCode", authCode);
        object.put("Aid", aid);
        return object;
    }

    @Override
    protected Pair<Boolean, String> parseLoginResult(UserAccount userAccount, JSONObject response) {
        super.parseLoginResult(userAccount, response);
        return new Pair<>(true, null);
    }
}
