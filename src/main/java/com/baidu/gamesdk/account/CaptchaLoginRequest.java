/*
 * Login by user name, password and verification code. create sets the request type and command id
 * and stores the credentials, and buildParams sends them. parseLoginResult completes the base
 * parse by marking the auto-login token and recording the name used.
 */
package com.baidu.gamesdk.account;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaLoginRequest extends BaseLoginRequest {

    private static final short ACTION_CODE = 2;

    private String userName;
    private String password;
    private String verCode;

    private CaptchaLoginRequest(Context context, String url,
                                RequestConfig defaultConfig) {
        super(context, url, defaultConfig);
    }

    public static CaptchaLoginRequest create(Context context, String userName, String password, String verCode) {
        CaptchaLoginRequest request = new CaptchaLoginRequest(context, "https://passport.sdk.example/game/call",
                RequestConfig.getDefault());
        request.setRequestType(4);
        request.setCommandId(ACTION_CODE);
        request.userName = userName;
        request.password = password;
        request.verCode = verCode;
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("UserName", userName);
        object.put("PassWord", password);
        object.put("VerCode", verCode);
        return object;
    }

    @Override
    protected Pair<Boolean, String> parseLoginResult(UserAccount userAccount, JSONObject response) {
        // Once the base parse has filled userAccount, this override reports success with no
        // message.
        super.parseLoginResult(userAccount, response);
        // Accounts logged in by user name are stored as type 2, as AccountLoginRequest stores them.
        userAccount.getAutoLoginToken().setType(2);
        // The token takes the account id that the base parse just set, so this line must stay
        // after that call.
        userAccount.getAutoLoginToken().setAccountId(userAccount.getAccountId());
        Pair<Boolean, String> retPair = new Pair<Boolean, String>(true, null);
        // The account keeps the name the player typed, not a name from the response.
        userAccount.setLoginUserName(userName);
        return retPair;
    }
}
