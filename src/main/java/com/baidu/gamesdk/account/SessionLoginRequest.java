/*
 * Logs in by sending the access token from an earlier LoginResult together with an optional BDUSS.
 * On success, AccountIDType, which must be 0 or 2, decides whether the account keeps the BDUSS or
 * the earlier user name. onResult then swaps the payload for a new LoginResult with the new token,
 * display name, type and alert. Result 33100 also returns a LoginResult, typed 2 and named after
 * the earlier result, while other errors keep the base behaviour. buildParams, the parse step and
 * both result paths read tokenInfo, so it must be non-null.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionLoginRequest extends BaseLoginRequest {
    private static final short actionCode = 0x002d;

    private String bduss;
    private LoginResult tokenInfo;

    private SessionLoginRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);
    }

    public static SessionLoginRequest create(Context context, LoginResult tokenInfo, String bduss) {
        SessionLoginRequest request = new SessionLoginRequest(context, "https://passport.sdk.example/game/call",
                RequestConfig.getDefault());
        request.setRequestType(4);
        request.setCommandId(actionCode);

        request.tokenInfo = tokenInfo;
        request.bduss = bduss;
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject params = new JSONObject();

        // A null BDUSS becomes an empty string, so the body always has the key and type-0 accounts
        // later store an empty string instead of null.
        if (this.bduss == null) {
            this.bduss = "";
        }
        params.put("BDUSS", this.bduss);
        params.put("AccessToken", tokenInfo.getAccessToken());
        return params;
    }

    @Override
    protected Pair<Boolean, String> parseLoginResult(UserAccount userAccount, JSONObject rawJson) {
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
        // Read as a number, not a string. Null fails as missing.
        Number accountType = JsonUtil.getNumber(rawJson, "AccountIDType");
        if (accountType == null) {
            ret.first = false;
            ret.second = missingFieldError("AccountIDType");
            return ret;
        }
        // intValue truncates, so 2.5 would be accepted as 2. A value of 1 fails below as invalid.
        int type = accountType.intValue();
        if (type != 0 && type != 2) {
            ret.first = false;
            ret.second = invalidFieldError("AccountIDType");
            return ret;
        }
        accountInfo.setType(type);
        accountInfo.setAccountId(accountID);
        accountInfo.setAutoLoginSign(autoLoginSign);
        userAccount.setAutoLoginToken(accountInfo);

        // Type 2 takes the name from the earlier LoginResult and type 0 takes the BDUSS, so each
        // branch sets only one of them.
        if (type == 2) {
            userAccount.setLoginUserName(this.tokenInfo.getUserName());
        }
        if (type == 0) {
            userAccount.setBduss(this.bduss);
        }
        return ret;
    }

    @Override
    protected boolean handleError(RequestConfig config, int result, Pair<String, Object> ret, JSONObject rawResult) {
        if (result == 33100) {
            LoginResult res = new LoginResult();
            res.setAccessToken(JsonUtil.getString(rawResult, "AccessToken"));
            // The name comes from the earlier LoginResult, because this error path builds no
            // account.
            res.setUserName(tokenInfo.getUserName());
            res.setType(2);

            AlertInfo alert = new AlertInfo();
            alert.setTitle(JsonUtil.getString(rawResult, "AlertMessageTitle"));
            alert.setMessage(JsonUtil.getString(rawResult, "AlertMessageBody"));

            res.setAlert(alert);
            ret.second = res;
        }
        return true;
    }

    @Override
    protected void onResult(RequestConfig config, int result, Pair<String, Object> ret,
                            Object accountInfo, JSONObject rawResult) {
        // Calls the base first so that ret.first becomes "ok", then replaces the payload.
        super.onResult(config, result, ret, accountInfo, rawResult);
        UserAccount userAccount = (UserAccount) accountInfo;
        LoginResult token = new LoginResult();
        token.setAccessToken(userAccount.getAccessToken());
        token.setUserName(userAccount.getDisplayName());
        token.setType(userAccount.getAutoLoginToken().getType());

        AlertInfo alert = new AlertInfo();
        alert.setTitle(JsonUtil.getString(rawResult, "AlertMessageTitle"));
        alert.setMessage(JsonUtil.getString(rawResult, "AlertMessageBody"));
        token.setAlert(alert);

        // Only when the new account is type 0 does it save the earlier result's name, under the
        // earlier result's type.
        if (token.getType() == 0) {
            SdkApi.saveValue(getContext(), this.tokenInfo.getType(), this.tokenInfo.getUserName());
        }
        // Callers get a LoginResult here, not the UserAccount that the base onResult set.
        ret.second = token;
    }

}
