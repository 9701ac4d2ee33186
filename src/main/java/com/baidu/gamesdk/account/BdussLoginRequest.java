/*
 * Sends a BDUSS alone in the body. Once the base class accepts the common fields, it builds a
 * type-0 auto-login record keyed on AccountID. The account also keeps the BDUSS and the name
 * passed to create. Errors fall through to the base handleError.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with a BDUSS. The user name is not sent; it only becomes the login name.
 */
public class BdussLoginRequest extends BaseLoginRequest {
    private static final short actionCode = 0x0002;

    private String bduss;
    /**
     * Set on the account as given, with no emptiness check, unlike AccountLoginRequest.
     */
    private String loginUserName;

    private BdussLoginRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);
    }

    public static BdussLoginRequest create(Context context, String loginUserName, String bduss) {
        BdussLoginRequest request = new BdussLoginRequest(context, "https://passport.sdk.example/game/call",
                RequestConfig.getDefault());
        request.setRequestType(4);
        request.setCommandId(actionCode);

        request.bduss = bduss;
        request.loginUserName = loginUserName;
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("BDUSS", bduss);
        return params;
    }

    @Override
    protected Pair<Boolean, String> parseLoginResult(UserAccount userAccount, JSONObject rawJson) {
        // The base return value is not used, and the local pair starts as accepted.
        super.parseLoginResult(userAccount, rawJson);

        Pair<Boolean, String> ret = new Pair<Boolean, String>(true, null);

        String accountID = JsonUtil.getString(rawJson, "AccountID");
        if (TextUtils.isEmpty(accountID)) {
            ret.first = false;
            ret.second = missingFieldError("AccountID");
            return ret;
        }
        // parseResponse already required AutoLoginSign, so on that path this check passes.
        String autoLoginSign = JsonUtil.getString(rawJson, "AutoLoginSign");
        if (TextUtils.isEmpty(autoLoginSign)) {
            ret.first = false;
            ret.second = missingFieldError("AutoLoginSign");
            return ret;
        }

        AccountInfo account = new AccountInfo();
        account.setType(0);
        account.setAccountId(accountID);
		account.setAutoLoginSign(autoLoginSign);
        // This name is stored on the account but never sent, so it only affects what is kept
        // locally.
        userAccount.setLoginUserName(this.loginUserName);
        userAccount.setAutoLoginToken(account);
        userAccount.setBduss(this.bduss);
        return ret;
    }
}
