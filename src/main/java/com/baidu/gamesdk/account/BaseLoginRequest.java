/*
 * Handles the responses shared by the login requests. A non-zero result goes to handleError, while
 * result 0 must carry seven non-empty fields, checked in order, with the first missing one
 * reported. From those fields it builds a UserAccount with an auto-login record and lets the
 * subclass inspect or replace parts of it. It then saves the session and the account through the
 * config and fills the result. Subclasses supply the request type, command and body, and the base
 * supplies the url.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Common flow for all login requests. parseResponse is final, so subclasses plug in through
 * parseLoginResult, handleError and onResult.
 */
class BaseLoginRequest extends ApiRequest<Object> {

    protected BaseLoginRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);
    }

    @Override
    protected final boolean parseResponse(RequestConfig config, int result, Pair<String, Object> ret, JSONObject rawResult) {
        super.parseResponse(config, result, ret, rawResult);
        if (result != 0) {
            // The subclass decides the return value. The base version returns true.
            return handleError(config, result, ret, rawResult);
        } else {
            String userID = JsonUtil.getString(rawResult, "UserID");
            if (TextUtils.isEmpty(userID)) {
                ret.first = missingFieldError("UserID");
                return false;
            }
            String accountID = JsonUtil.getString(rawResult, "AccountID");
            if (TextUtils.isEmpty(accountID)) {
                ret.first = missingFieldError("AccountID");
                return false;
            }
            String userName = JsonUtil.getString(rawResult, "UserName");
            if (TextUtils.isEmpty(userName)) {
                ret.first = missingFieldError("UserName");
                return false;
            }
            String userType = JsonUtil.getString(rawResult, "UserType");
            if (TextUtils.isEmpty(userType)) {
                ret.first = missingFieldError("UserType");
                return false;
            }
            String redDot = JsonUtil.getString(rawResult, "RedDot");
            if (TextUtils.isEmpty(redDot)) {
                ret.first = missingFieldError("RedDot");
                return false;
            }
            String loginSign = JsonUtil.getString(rawResult, "AutoLoginSign");
            if (TextUtils.isEmpty(loginSign)) {
                ret.first = missingFieldError("AutoLoginSign");
                return false;
            }
            String accessToken = JsonUtil.getString(rawResult, "AccessToken");
            if (TextUtils.isEmpty(accessToken)) {
                ret.first = missingFieldError("AccessToken");
                return false;
            }

            String diffEquipment = JsonUtil.getString(rawResult, "IsDiffEquipment");
            if (TextUtils.isEmpty(diffEquipment)) {
                // An absent IsDiffEquipment is treated as 0 instead of an error, unlike the fields
                // above.
                diffEquipment = "0";
            }

            UserAccount userAccount = new UserAccount();
            userAccount.setUserId(userID);
            userAccount.setAccountId(accountID);
            userAccount.setUserName(userName);
            userAccount.setAccessToken(accessToken);
            userAccount.setRedDot(redDot);

            AccountInfo accountInfo = new AccountInfo();
            accountInfo.setAutoLoginSign(loginSign);
            // This record is keyed on UserID. Several subclasses replace it with their own record
            // keyed on another id.
            accountInfo.setAccountId(userID);
            // UserType must be an integer string. A non-numeric value throws NumberFormatException
            // from this method instead of producing a missing-field error.
            accountInfo.setType(Integer.parseInt(userType));
            userAccount.setAutoLoginToken(accountInfo);

            userAccount.setLoginType(userType);
            userAccount.setBindStatus(diffEquipment);

            // subclasses read their own fields and may reject the response
            Pair<Boolean, String> loginRet = parseLoginResult(userAccount, rawResult);
            // Returning here stops before anything is saved, so a rejected response leaves the
            // stored session and account untouched.
            if (!loginRet.first) {
                ret.first = loginRet.second;
                return false;
            }
            // The order is session, then account, then onResult, so onResult runs after both have
            // been stored.
            saveSession(config, userAccount);
            config.saveUserAccount(getContext(), userAccount);
            onResult(config, result, ret, userAccount, rawResult);

            return true;
        }
    }

    /**
     * Subclasses reached through parseResponse must override this and return a non-null pair: true
     * to accept, false with an error text.
     */
    protected Pair<Boolean, String> parseLoginResult(UserAccount account, JSONObject rawResult) {
        return null;
    }

    /**
     * By default an error keeps the error text the base put in ret and reports true.
     */
    protected boolean handleError(RequestConfig config, int result, Pair<String, Object> ret, JSONObject rawResult) {
        return true;
    }

    protected void onResult(RequestConfig config, int result, Pair<String, Object> ret, Object account, JSONObject rawResult) {
        // On success ret.first is the text "ok" and the payload is the UserAccount. Overrides can
        // replace the payload after calling this.
        ret.first = "ok";
        ret.second = account;
    }

    private void saveSession(RequestConfig config, UserAccount account) {
        config.storeSession(getContext(), account);
    }

    public void setSessionRequired(boolean required) {
    }

    @Override
    protected String getUrl() {
        return !TextUtils.isEmpty("https://passport.sdk.example/game/call") ? "https://passport.sdk.example/game/call" : super.getUrl();
    }
}
