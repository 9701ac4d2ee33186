/*
 * Sends an access token as command 29 of type 4 and reads a new AccessToken from the answer. When
 * the token sent still belongs to the current account, that account is updated and saved through
 * the config before the result returns, so later requests use the new token. The caller receives a
 * RefreshResult carrying only the new token.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exchanges an access token for a fresh one; the current account keeps the fresh one.
 */
public class RefreshRequest extends ApiRequest<RefreshResult> {

    private static final short ACTION_CODE = 29;

    private String accessToken;

    private RefreshRequest(Context context, String url,
                           RequestConfig defaultConfig) {
        super(context, url, defaultConfig);
    }

    public static RefreshRequest create(Context context, String accessToken) {
        RefreshRequest request = new RefreshRequest(context, "https://passport.sdk.example/game/call",
                RequestConfig.getDefault());
        request.setRequestType(4);
        request.setCommandId(ACTION_CODE);
        request.accessToken = accessToken;
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("AccessToken", accessToken);
        return object;
    }

    @Override
    protected boolean parseResponse(RequestConfig config,
                                    int errorCode,
                                    Pair<String, RefreshResult> result,
                                    JSONObject response) {
        // The base method's return value is discarded; this method decides the result itself.
        super.parseResponse(config, errorCode, result, response);
        if (errorCode == 0) {
            String token = JsonUtil.getString(response, "AccessToken");
            // Empty counts as missing, so a blank token never replaces the stored one.
            if (TextUtils.isEmpty(token)) {
                result.first = missingFieldError("AccessToken");
                return false;
            }
            // The old token is no longer valid, so the current account takes the fresh one.
            UserAccount account = AccountManager.getInstance().getCurrentAccount();
            // Comparing with the token that was sent keeps a refresh started for an older token,
            // or for an account that is no longer current, from overwriting the current account's
            // token.
            if (account != null && accessToken.equals(account.getAccessToken())) {
                account.setAccessToken(token);
                config.saveUserAccount(getContext(), account);
            }
            RefreshResult refresh = new RefreshResult();
            refresh.setAccessToken(token);
            result.first = "ok";
            result.second = refresh;
        }
        // A nonzero code also returns true, with no RefreshResult set here.
        return true;
    }
}
