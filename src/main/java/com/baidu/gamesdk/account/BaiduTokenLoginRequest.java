/*
 * Logs in with a single access token passed to create, which is the only value in the body. After
 * the base class accepts the common fields, parseLoginResult re-checks AccountID and
 * AutoLoginSign. It then replaces the auto-login record with a type-0 one keyed on AccountID.
 * Errors go through the base handleError unchanged.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduTokenLoginRequest extends BaseLoginRequest {
    private static final short actionCode = 0x0003;

    private String baiduAccessToken;

    private BaiduTokenLoginRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);
    }

    public static BaiduTokenLoginRequest create(Context context, String token) {
        BaiduTokenLoginRequest request = new BaiduTokenLoginRequest(context, "https://passport.sdk.example/game/call",
                RequestConfig.getDefault());
        request.setRequestType(4);
        request.setCommandId(actionCode);

        request.baiduAccessToken = token;
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("Baidu_AccessToken", this.baiduAccessToken);
        return params;
    }

    @Override
    protected Pair<Boolean, String> parseLoginResult(UserAccount userAccount, JSONObject rawJson) {
        super.parseLoginResult(userAccount, rawJson);
        // The base return value is not used, and the local pair starts as accepted.
        Pair<Boolean, String> ret = new Pair<Boolean, String>(true, null);

        // parseResponse already requires both fields before calling here, so on that path these
        // checks pass.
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

        AccountInfo account = new AccountInfo();
        // Type 0 with AccountID replaces the base record, which used UserID and the server's
        // UserType.
        account.setType(0);
        account.setAccountId(accountID);
		account.setAutoLoginSign(autoLoginSign);
		
        userAccount.setAutoLoginToken(account);
        return ret;
    }
}
