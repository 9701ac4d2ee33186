/*
 * Logs in with a phone number and a verification code. The three-argument constructor stores both
 * values, create adds the request type and command id, and buildParams sends them as "PhoneNum"
 * and "VerCode". On a zero error code, parseResponse checks seven reply fields in a fixed order.
 * It then builds a UserAccount carrying an AccountInfo for automatic login, stores it in the
 * session and in the config, and passes it to notifySuccess. Unlike the other requests here, it
 * never calls the base parseResponse.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneLoginRequest extends ApiRequest<Object> {

    private static final short ACTION_CODE = 24;

    private String phoneNum;
    private String verCode;

    /**
     * Leaves phoneNum and verCode null, so buildParams sends neither key unless a subclass sets
     * them.
     */
    protected PhoneLoginRequest(Context context, String url,
                                RequestConfig defaultConfig) {
        super(context, url, defaultConfig);
    }

    /**
     * Always targets the passport address with the default config; create relies on this
     * constructor.
     */
    protected PhoneLoginRequest(Context context, String phoneNo, String verifyCode) {
        super(context, "https://passport.sdk.example/game/call", RequestConfig.getDefault());
        this.phoneNum = phoneNo;
        this.verCode = verifyCode;
    }

    public static PhoneLoginRequest create(Context context, String phoneNo, String verifyCode) {
        PhoneLoginRequest request = new PhoneLoginRequest(context, phoneNo, verifyCode);
        request.setRequestType(4);
        request.setCommandId(ACTION_CODE);
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("PhoneNum", phoneNum);
        object.put("VerCode", verCode);
        return object;
    }

    @Override
    protected boolean parseResponse(RequestConfig config,
                                     int errorCode,
                                     Pair<String, Object> result,
                                     JSONObject response) {
        // Nonzero codes skip everything below and return true with result untouched.
        if (errorCode == 0) {
            result.first = "ok";
            // Fields are checked in order: UserID, AccountID, UserName, UserType, RedDot,
            // AutoLoginSign, AccessToken. The first empty or missing one goes into result.first
            // through missingFieldError, and false is returned before anything is stored. Example:
            // a reply with the first four fields but no "RedDot" gets missingFieldError("RedDot").
            String userId = JsonUtil.getString(response, "UserID");
            if (TextUtils.isEmpty(userId)) {
                result.first = missingFieldError("UserID");
                return false;
            }
            String accountId = JsonUtil.getString(response, "AccountID");
            if (TextUtils.isEmpty(accountId)) {
                result.first = missingFieldError("AccountID");
                return false;
            }
            String userName = JsonUtil.getString(response, "UserName");
            if (TextUtils.isEmpty(userName)) {
                result.first = missingFieldError("UserName");
                return false;
            }
            String userType = JsonUtil.getString(response, "UserType");
            if (TextUtils.isEmpty(userType)) {
                result.first = missingFieldError("UserType");
                return false;
            }
            String redDot = JsonUtil.getString(response, "RedDot");
            if (TextUtils.isEmpty(redDot)) {
                result.first = missingFieldError("RedDot");
                return false;
            }
            String autoLoginSign = JsonUtil.getString(response, "AutoLoginSign");
            if (TextUtils.isEmpty(autoLoginSign)) {
                result.first = missingFieldError("AutoLoginSign");
                return false;
            }
            String accessToken = JsonUtil.getString(response, "AccessToken");
            if (TextUtils.isEmpty(accessToken)) {
                result.first = missingFieldError("AccessToken");
                return false;
            }
            UserAccount userAccount = new UserAccount();
            userAccount.setUserId(userId);
            userAccount.setAccountId(accountId);
            userAccount.setUserName(userName);
            userAccount.setAccessToken(accessToken);
            userAccount.setRedDot(redDot);
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.setAutoLoginSign(autoLoginSign);
            accountInfo.setAccountId(userId);
            // UserType is only checked for emptiness, so a non-numeric value makes
            // Integer.parseInt throw NumberFormatException before either store below runs.
            accountInfo.setType(Integer.parseInt(userType));
            userAccount.setAutoLoginToken(accountInfo);
            // setLoginType also sets the guest flag, true only when userType equals
            // UserAccount.GUEST_TYPE.
            userAccount.setLoginType(userType);
            userAccount.setPhoneBound(true);
            // The session is stored first, then the config's saved account. result.second is
            // filled only after both calls return.
            saveAccount(config, userAccount);
            config.saveUserAccount(getContext(), userAccount);
            notifySuccess(config, errorCode, result, userAccount, response);
        }
        return true;
    }

    private void saveAccount(RequestConfig config, UserAccount userAccount) {
        // Delegates to the config's session store under this request's context.
        config.storeSession(getContext(), userAccount);
    }

    /**
     * Overridable hook for the success result. The default sets "ok" and makes the new UserAccount
     * the payload.
     */
    protected void notifySuccess(RequestConfig config, int errorCode,
                                 Pair<String, Object> result, Object userAccountObject,
                                 JSONObject response) {
        result.first = "ok";
        result.second = userAccountObject;
    }
}
