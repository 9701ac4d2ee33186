/*
 * Logs in with a phone number, password and verification code through the shared BaseLoginRequest
 * flow. create sets the request type, command id and the three inputs, and buildParams sends them
 * under the server's key names. parseLoginResult keeps the base parsing and then records the phone
 * number as the login user name. It always reports success.
 */
package com.baidu.gamesdk.account;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class PhonePasswordLoginRequest extends BaseLoginRequest {

    private static final short ACTION_CODE = 3;
    private String phoneNum;
    private String password;
    private String verCode;

    private PhonePasswordLoginRequest(Context context, String url,
                                      RequestConfig defaultConfig) {
        super(context, url, defaultConfig);
    }

    public static PhonePasswordLoginRequest create(Context context, String phoneNum,
                                                   String password, String verCode) {
        PhonePasswordLoginRequest request = new PhonePasswordLoginRequest(
                context, "https://passport.sdk.example/game/call", RequestConfig.getDefault());
        request.setRequestType(4);
        request.setCommandId(ACTION_CODE);
        request.phoneNum = phoneNum;
        request.password = password;
        request.verCode = verCode;
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("PhoneNum", phoneNum);
        // The key is spelled "PassWord" with a capital W; the server's field name must match
        // exactly.
        object.put("PassWord", password);
        object.put("VerCode", verCode);
        return object;
    }

    @Override
    protected Pair<Boolean, String> parseLoginResult(UserAccount userAccount, JSONObject response) {
        // The base result is discarded. This override always returns (true, null), whatever the
        // base parsing concluded.
        super.parseLoginResult(userAccount, response);
        Pair<Boolean, String> retPair = new Pair<Boolean, String>(true, null);
        // UserAccount.getDisplayName prefers loginUserName, so the phone number entered here
        // becomes the shown name.
        userAccount.setLoginUserName(phoneNum);
        return retPair;
    }

}
