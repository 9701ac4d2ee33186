/*
 * Sends a guest access token together with the chosen user name, password and verify code as a
 * type-4 call under command 31. The base login request fills the account from the answer, and this
 * class then records the submitted user name as the login name.
 */
package com.baidu.gamesdk.account;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the guest account of the given token into a regular account with a user name and password.
 * The answer is the upgraded account, stored like any login.
 */
public class SubmitRequest extends BaseLoginRequest {

    private static final short ACTION_CODE = 31;

    private String accessToken;
    private String userName;
    private String password;
    private String verCode;

    private SubmitRequest(Context context, String url,
                          RequestConfig defaultConfig) {
        super(context, url, defaultConfig);
    }

    public static SubmitRequest create(Context context, String accessToken, String userName, String password, String verCode) {
        SubmitRequest request = new SubmitRequest(context, "https://passport.sdk.example/game/call",
                RequestConfig.getDefault());
        request.setRequestType(4);
        request.setCommandId(ACTION_CODE);
        request.accessToken = accessToken;
        request.userName = userName;
        request.password = password;
        request.verCode = verCode;
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("AccessToken", accessToken);
        object.put("UserName", userName);
        object.put("PassWord", password);
        // With a null verCode the VerCode key is left out, because org.json drops keys put with
        // null.
        object.put("VerCode", verCode);
        return object;
    }

    @Override
    protected Pair<Boolean, String> parseLoginResult(UserAccount userAccount, JSONObject response) {
        // super runs first so the account is filled from the answer before the login name is set;
        // the pair returned is always (true, null), whatever super returned.
        super.parseLoginResult(userAccount, response);
        Pair<Boolean, String> retPair = new Pair<Boolean, String>(true, null);
        userAccount.setLoginUserName(userName);
        return retPair;
    }
}
