/*
 * Builds the heartbeat call for one user and game, sending the app key as the AccessToken field.
 * When GameConfig.PASSPORT_URL is non-empty it replaces the whole URL, query string included.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartbeatRequest extends ApiRequest<Void> {
    private String accessToken;

    private HeartbeatRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);
    }

    public static HeartbeatRequest create(Context context, String appKey, String gameIdentify, String puid) {
        // Example: puid "u1" and gameIdentify "g1" give HB_URL followed by "?userid=u1&appid=g1",
        // each value passed through UrlEncoder first.
        String url = new StringBuffer(GameConfig.HB_URL)
                .append("?userid=")
                .append(new UrlEncoder().encode(puid))
                .append("&appid=")
                .append(new UrlEncoder().encode(gameIdentify))
                .toString();
        HeartbeatRequest request = new HeartbeatRequest(context, url, RequestConfig.getDefault());
        request.setRequestType(4);
        request.setCommandId(20);
        // The app key goes out under the AccessToken name; nothing else is sent in the body.
        request.accessToken = appKey;
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("AccessToken", accessToken);
        return json;
    }

    @Override
    protected boolean parseResponse(RequestConfig config, int errorCode, Pair<String, Void> pair,
                                    JSONObject responseJson) {
        // The base parse runs first, so an errorCode of 0 then overwrites pair.first with "ok";
        // other codes keep whatever the base put there.
        super.parseResponse(config, errorCode, pair, responseJson);
        if (errorCode == 0) {
            pair.first = "ok";
        }
        // Always true, whatever the error code.
        return true;
    }

    @Override
    protected String getUrl() {
        // The userid and appid query is only used when PASSPORT_URL is empty.
        if (!TextUtils.isEmpty(GameConfig.PASSPORT_URL)) {
            return GameConfig.PASSPORT_URL;
        }
        return super.getUrl();
    }
}
