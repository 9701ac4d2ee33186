/*
 * Asks the passport endpoint to check an access token, sent as command 21 with request type 4. The
 * token given to create goes into the body as "AccessToken"; the reply carries no data, so only
 * the status in pair.first is set.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenVerifyRequest extends ApiRequest<Void> {
    private String accessToken;

    private TokenVerifyRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);
    }

    public static TokenVerifyRequest create(Context context, String token) {
        TokenVerifyRequest request = new TokenVerifyRequest(context, GameConfig.PASSPORT_URL, RequestConfig.getDefault());
        request.setRequestType(4);
        request.setCommandId(21);
        request.accessToken = token;
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject json = new JSONObject();
        // A null token makes JSONObject drop the key rather than store a null value.
        json.put("AccessToken", accessToken);
        return json;
    }

    @Override
    protected boolean parseResponse(RequestConfig config, int errorCode, Pair<String, Void> pair,
                                    JSONObject responseJson) {
        super.parseResponse(config, errorCode, pair, responseJson);
        if (errorCode == 0) {
            // pair.second stays null on success since the result type is Void; on failure the base
            // parse's status is kept and true is still returned.
            pair.first = "ok";
        }
        return true;
    }

    @Override
    protected String getUrl() {
        if (!TextUtils.isEmpty(GameConfig.PASSPORT_URL)) {
            return GameConfig.PASSPORT_URL;
        }
        return super.getUrl();
    }
}
