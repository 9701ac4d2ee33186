/*
 * Asks the server for the current account's real-name and cashier status, using an access token
 * and a source tag. On result 0 it requires four fields, failing with a missing-field error at the
 * first empty one. It then wraps them, together with the locally stored current account, in an
 * AuthResult. Other result codes keep whatever the base parseResponse set and still report true.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthInfoRequest extends ApiRequest<AuthResult> {
    private String accessToken;
    private String source;

    protected AuthInfoRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);
    }

    public static AuthInfoRequest create(Context context, String accessToken, String source) {
        AuthInfoRequest request = new AuthInfoRequest(context, "https://passport.sdk.example/game/call", RequestConfig.getDefault());
        request.setRequestType(4);
        request.setCommandId(18);

        request.accessToken = accessToken;
        request.source = source;
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("AccessToken", accessToken);
        params.put("From", this.source);
        return params;
    }

    @Override
    protected boolean parseResponse(RequestConfig config, int result, Pair<String, AuthResult> ret, JSONObject rawResult) {
        super.parseResponse(config, result, ret, rawResult);

        // Non-zero codes skip this whole block, so ret.second stays as the base left it.
        if (result == 0) {
            String isRealnameAuth = JsonUtil.getString(rawResult, "IsRealNameAuth");
            if (TextUtils.isEmpty(isRealnameAuth)) {
                // Returning false leaves ret.second unset, so the error text is the only output.
                ret.first = missingFieldError("IsRealNameAuth");
                return false;
            }
            String authInfo = JsonUtil.getString(rawResult, "AuthInfo");
            if (TextUtils.isEmpty(authInfo)) {
                ret.first = missingFieldError("AuthInfo");
                return false;
            }
            String isEnterCashier = JsonUtil.getString(rawResult, "IsEnterCashier");
            if (TextUtils.isEmpty(isEnterCashier)) {
                ret.first = missingFieldError("IsEnterCashier");
                return false;
            }
            String userId = JsonUtil.getString(rawResult, "UserId");
            if (TextUtils.isEmpty(userId)) {
                ret.first = missingFieldError("UserId");
                return false;
            }

            AuthResult authResult = new AuthResult();
            authResult.setAuthInfo(authInfo);
            authResult.setRealNameAuth(isRealnameAuth);
            // The account comes from local storage, not from the response. It reflects whoever is
            // stored at the moment the reply is parsed.
            authResult.setCurrentAccount(AccountStore.getCurrentAccount(getContext()));
            authResult.setEnterCashier(isEnterCashier);
            authResult.setUserId(userId);

            // The fields are stored as the raw strings the server sent, with no conversion to
            // booleans or numbers here.
            ret.first = "ok";
            ret.second = authResult;
        }
        return true;
    }
}
