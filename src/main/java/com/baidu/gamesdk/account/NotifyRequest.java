/*
 * Sends the caller's content text, tagged with an access token, as command 30 of request type 4.
 * The token and content are set in create and read by buildParams. parseResponse marks success
 * with "ok".
 */
package com.baidu.gamesdk.account;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a notice (the caller's content) for the account of an access token.
 */
public class NotifyRequest extends ApiRequest<Void> {

    private String accessToken;
    private String content;

    private NotifyRequest(Context context) {
        super(context, "https://passport.sdk.example/game/call", RequestConfig.getDefault());
    }

    public static NotifyRequest create(Context context, String accessToken, String content) {
        NotifyRequest request = new NotifyRequest(context);
        request.setCommandId(30);
        request.setRequestType(4);
        request.accessToken = accessToken;
        request.content = content;
        return request;
    }

    @Override
    protected boolean parseResponse(RequestConfig config,
                                    int errorCode,
                                    Pair<String, Void> result,
                                    JSONObject response) {
        // The base parse runs first, so an errorCode of 0 then overwrites result.first with "ok";
        // other codes keep the base's text.
        super.parseResponse(config, errorCode, result, response);

        if (errorCode == 0) {
            result.first = "ok";
        }
        // Always true, whatever the error code.
        return true;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject object = new JSONObject();
        // A null token or content is stored by JSONObject.put as removal, so that key is left out
        // of the body.
        object.put("AccessToken", accessToken);
        object.put("Content", content);
        return object;
    }
}
