/*
 * Sends a user name and an earlier access token as a type-4 call; create and createRefresh differ
 * only in the command id, 1 or 4, and both go through build. After the base login request fills
 * the account from the answer, parseLoginResult sets the auto-login token's type and account id
 * and keeps the submitted user name as the login name.
 */
package com.baidu.gamesdk.account;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with a user name and a token issued earlier. The refresh variant is the same login under
 * its own command, answered with a fresh token.
 */
public class TokenRequest extends BaseLoginRequest {
    private static final short LOGIN_CODE = 1;
    private static final short REFRESH_CODE = 4;

    private String userName;
    private String accessToken;

    private TokenRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);
    }

    public static TokenRequest create(Context context, String userName, String accessToken) {
        return build(context, userName, accessToken, LOGIN_CODE);
    }

    public static TokenRequest createRefresh(Context context, String userName, String accessToken) {
        return build(context, userName, accessToken, REFRESH_CODE);
    }

    private static TokenRequest build(Context context, String userName, String accessToken, short code) {
        TokenRequest request = new TokenRequest(context, "https://passport.sdk.example/game/call",
                RequestConfig.getDefault());
        request.setRequestType(4);
        // The command id is the only thing that tells a login from a refresh; the params are the
        // same for both.
        request.setCommandId(code);
        request.userName = userName;
        request.accessToken = accessToken;
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("UserName", userName);
        params.put("AccessToken", accessToken);
        return params;
    }

    @Override
    protected Pair<Boolean, String> parseLoginResult(UserAccount userAccount, JSONObject rawJson) {
        // super must run first: the lines after it overwrite whatever token type and account id it
        // set, and the id they use is read from the account it filled.
        super.parseLoginResult(userAccount, rawJson);
        // Accounts logged in by user name are stored as type 2, as AccountLoginRequest stores them.
        userAccount.getAutoLoginToken().setType(2);
        userAccount.getAutoLoginToken().setAccountId(userAccount.getAccountId());
        userAccount.setLoginUserName(userName);
        return new Pair<Boolean, String>(true, null);
    }
}
