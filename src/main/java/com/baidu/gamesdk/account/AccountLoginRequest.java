/*
 * Builds account-name login requests in two forms, password and saved sign, each as an anonymous
 * subclass that supplies only the request body. Both factories record the user name so that the
 * shared parse and error paths can attach it to the result. On success the base class checks the
 * common fields first, then parseLoginResult replaces the auto-login record with a type-2 one. On
 * four listed result codes, handleError hands back a LoginResult carrying an access token and
 * alert text in place of an account.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AccountLoginRequest extends BaseLoginRequest {
    /**
     * Set by both factories and read only after the response arrives. An empty value leaves the
     * login name and the saved value untouched.
     */
    private String userName;

    /**
     * Private, so instances come only from the two factories below, each an anonymous subclass
     * that adds buildBody.
     */
    private AccountLoginRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);
        setSessionRequired(false);
    }

    public static AccountLoginRequest loginWithPassword(Context context, final String userName, final String password) {
        AccountLoginRequest request = new AccountLoginRequest(context, "https://passport.sdk.example/game/call", RequestConfig.getDefault()) {
            @Override
            protected JSONObject buildBody(RequestConfig config) throws JSONException {
                JSONObject params = new JSONObject();
                params.put("UserName", userName);
                params.put("Password", password);
                return params;
            }
        };
        request.setRequestType(4);
        request.setCommandId(0x002c);
        request.userName = userName;
        return request;
    }

    /**
     * Same flow as loginWithPassword, but sends the stored sign under UapAutoLoginSign instead of
     * a password, with its own command id.
     */
    public static AccountLoginRequest loginWithAutoSign(Context context, final String userName, final String token) {
        AccountLoginRequest request = new AccountLoginRequest(context, "https://passport.sdk.example/game/call", RequestConfig.getDefault()) {
            @Override
            protected JSONObject buildBody(RequestConfig config) throws JSONException {
                JSONObject params = new JSONObject();
                params.put("UserName", userName);
                params.put("UapAutoLoginSign", token);
                return params;
            }
        };
        request.setRequestType(4);
        request.setCommandId(0x0030);
        request.userName = userName;
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        // Delegates so that the anonymous class built by each factory decides the body.
        return buildBody(config);
    }

    protected abstract JSONObject buildBody(RequestConfig config) throws JSONException;

    @Override
    protected Pair<Boolean, String> parseLoginResult(UserAccount userAccount, JSONObject rawJson) {
        // The base return value is not used. The local pair starts as accepted and flips to false,
        // with an error text, at the first empty field.
        super.parseLoginResult(userAccount, rawJson);

        Pair<Boolean, String> ret = new Pair<Boolean, String>(true, null);

        String accountID = JsonUtil.getString(rawJson, "AccountID");
        if (TextUtils.isEmpty(accountID)) {
            ret.first = false;
            ret.second = missingFieldError("AccountID");
            return ret;
        }
        String autoLoginSign = JsonUtil.getString(rawJson, "AutoLoginSign");
        if (TextUtils.isEmpty(autoLoginSign)) {
            ret.first = false;
            ret.second = missingFieldError("AutoLoginSign");
            return ret;
        }

        AccountInfo accountInfo = new AccountInfo();
        // This record replaces the one the base built from UserID and UserType, so the stored
        // token is keyed on AccountID with type 2.
        accountInfo.setType(2);
        accountInfo.setAccountId(accountID);
		accountInfo.setAutoLoginSign(autoLoginSign);

        if (!TextUtils.isEmpty(this.userName)) {
            userAccount.setLoginUserName(this.userName);
        }
        userAccount.setAutoLoginToken(accountInfo);
        return ret;
    }

    @Override
    protected boolean handleError(RequestConfig config, int result, Pair<String, Object> ret, JSONObject rawResult) {
        // Only the first two codes save the user name, under key 2. All four codes build the
        // result below.
        if ((result == 42100 || result == 32100) && !TextUtils.isEmpty(this.userName)) {
            SdkApi.saveValue(getContext(), 2, this.userName);
        }
        if (result == 42100 || result == 32100 || result == 42101 || result == 32101) {
            LoginResult res = new LoginResult();
            res.setAccessToken(JsonUtil.getString(rawResult, "AccessToken"));
            if (!TextUtils.isEmpty(this.userName)) {
                res.setUserName(this.userName);
            }
            res.setType(2);

            AlertInfo alert = new AlertInfo();
            alert.setTitle(JsonUtil.getString(rawResult, "AlertMessageTitle"));
            alert.setMessage(JsonUtil.getString(rawResult, "AlertMessageBody"));
            res.setAlert(alert);

            // ret.first keeps the text the base put there, and only the payload changes. Every
            // result code, listed or not, returns true.
            ret.second = res;
        }
        return true;
    }
}
