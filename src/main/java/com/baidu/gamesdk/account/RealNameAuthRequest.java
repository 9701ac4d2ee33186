/*
 * Submits a real name and an ID card number together with an access token, and on result 0 turns
 * the reply into an AuthResult. IsRealNameAuth, BaiduOauthID and RealName must be non-empty,
 * otherwise the call fails with a missing-field error. The current account comes from local
 * storage. Non-zero results skip parsing and report true with whatever the base parseResponse left
 * in ret.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameAuthRequest extends ApiRequest<AuthResult> {
    private static final short actionCode = 0x0035;

    private String accessToken;
    private String realName;
    private String idCard;

    protected RealNameAuthRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);
    }

    public static RealNameAuthRequest create(Context context, String accessToken, String realName, String idCard) {
        RealNameAuthRequest request = new RealNameAuthRequest(context, "https://passport.sdk.example/game/call", RequestConfig.getDefault());
        request.setRequestType(4);
        request.setCommandId(actionCode);
        request.accessToken = accessToken;
        request.realName = realName;
        request.idCard = idCard;
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject params = new JSONObject();
        // All three values are sent as given, without any format check in this class.
        params.put("AccessToken", accessToken);
        params.put("RealName", realName);
        params.put("IdCard", idCard);
        return params;
    }

    @Override
    protected boolean parseResponse(RequestConfig config, int result, Pair<String, AuthResult> ret, JSONObject rawResult) {
        super.parseResponse(config, result, ret, rawResult);

        // Non-zero codes skip the block and keep the base values in ret.
        if (result == 0) {
            String isRealnameAuth = JsonUtil.getString(rawResult, "IsRealNameAuth");
            if (TextUtils.isEmpty(isRealnameAuth)) {
                ret.first = missingFieldError("IsRealNameAuth");
                return false;
            }
            String baiduOauthId = JsonUtil.getString(rawResult, "BaiduOauthID");
            if (TextUtils.isEmpty(baiduOauthId)) {
                ret.first = missingFieldError("BaiduOauthID");
                return false;
            }
            String realName = JsonUtil.getString(rawResult, "RealName");
            if (TextUtils.isEmpty(realName)) {
                ret.first = missingFieldError("RealName");
                return false;
            }
            String idCard = JsonUtil.getString(rawResult, "IdCard");
            if (TextUtils.isEmpty(idCard)) {
                ret.first = missingFieldError("IdCard");
            }
            AuthResult authResult = new AuthResult();
            authResult.setBaiduOauthId(baiduOauthId);
            authResult.setRealNameAuth(isRealnameAuth);
            authResult.setRealName(realName);
            authResult.setIdCard(idCard);
            // The account is read from local storage at parse time, not taken from the response.
            authResult.setCurrentAccount(AccountStore.getCurrentAccount(getContext()));

            // The result carries the server's copy of the name and card, not the values that were
            // sent.
            ret.first = "ok";
            ret.second = authResult;
        }
        return true;
    }
}
