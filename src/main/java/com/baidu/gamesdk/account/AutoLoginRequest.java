/*
 * Logs in again with a stored auto-login sign and records on the device whether this succeeded.
 * After the base class builds the account, parseLoginResult copies the stored record's type and id
 * onto the new token and requires SecondDayLogin. Any error first clears the stored auto-login
 * state. Result 2 passes the stored account to the config's invalid-account hook. Result 36100
 * either clears the payload for type-0 accounts or reports an expired account with a LoginResult.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoLoginRequest extends BaseLoginRequest {
    private static final short actionCode = 0x0008;

    private String userName;
    /**
     * The stored record. Its sign is sent, and its type and id are kept, so it must be non-null
     * before buildParams and the parse steps run.
     */
    private AccountInfo account;

    private AutoLoginRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);
    }

    public static AutoLoginRequest create(Context context, String userName, AccountInfo account) {
        AutoLoginRequest request = new AutoLoginRequest(context, "https://passport.sdk.example/game/call",
                RequestConfig.getDefault());
        request.setRequestType(4);
        request.setCommandId(actionCode);

        request.userName = userName;
        request.account = account;

        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("AutoLoginSign", account.getAutoLoginSign());
        return params;
    }

    @Override
    protected Pair<Boolean, String> parseLoginResult(UserAccount userAccount, JSONObject rawJson) {
        super.parseLoginResult(userAccount, rawJson);
        // The refreshed record keeps the kind and id of the stored one it logged in with.
        userAccount.getAutoLoginToken().setType(account.getType());
        userAccount.getAutoLoginToken().setAccountId(account.getAccountId());
        Pair<Boolean, String> ret = new Pair<Boolean, String>(true, null);
        String secondDayLogin = JsonUtil.getString(rawJson, "SecondDayLogin");
        if (TextUtils.isEmpty(secondDayLogin)) {
            ret.first = false;
            ret.second = missingFieldError("SecondDayLogin");
            return ret;
        }
        userAccount.setVerifyStatus(secondDayLogin);
        // ret.first is true at this point, so a successful parse turns the auto-login state on.
        AccountStore.setAutoLoginState(getContext(), ret.first);
        return ret;
    }

    @Override
    protected boolean handleError(RequestConfig config, int result, Pair<String, Object> ret, JSONObject rawResult) {
        // Cleared for every error code, before the specific branches run.
        AccountStore.setAutoLoginState(getContext(), false);
        if (result == 2) {
            config.handleInvalidAccount(getContext(), this.account);
        } else if (result == 36100) {
            if (this.account.getType() == 0) {
                // Type 0 drops any payload and leaves only the error text.
                ret.second = null;
            } else {
                config.handleExpiredAccount(getContext(), this.account);
                LoginResult res = new LoginResult();
                // Same LoginResult shape as the other login errors, but the type comes from the
                // stored record instead of a fixed value.
                res.setAccessToken(JsonUtil.getString(rawResult, "AccessToken"));
                res.setUserName(userName);
                res.setType(account.getType());
                AlertInfo alert = new AlertInfo();
                alert.setTitle(JsonUtil.getString(rawResult, "AlertMessageTitle"));
                alert.setMessage(JsonUtil.getString(rawResult, "AlertMessageBody"));
                res.setAlert(alert);
                ret.second = res;
            }
        }
        return true;
    }
}
