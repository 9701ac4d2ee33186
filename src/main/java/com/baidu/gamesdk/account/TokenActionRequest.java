/*
 * Sends an access token with a caller-named action and its value as a type-4 call under command
 * 28; both factories go through createExtended, and create passes null for the two extras. The
 * answer carries no data, so the outcome rests on the code alone.
 */
package com.baidu.gamesdk.account;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An action on the account of an access token (e.g. logging it out), named by the caller with its
 * value; the extended form carries two more values.
 */
public class TokenActionRequest extends ApiRequest<Void> {

    private static final short ACTION_CODE = 28;

    private String accessToken;
    private String action;
    private String value;
    private String extra1;
    private String extra2;

    private TokenActionRequest(Context context, String url,
                               RequestConfig defaultConfig) {
        super(context, url, defaultConfig);
    }

    public static TokenActionRequest create(Context context, String accessToken,
                                            String action, String value) {
        // Null extras mean Extra1 and Extra2 are left out of the params, because org.json drops
        // keys put with null.
        return createExtended(context, accessToken, action, value, null, null);
    }

    public static TokenActionRequest createExtended(Context context, String accessToken,
                                                    String action, String value, String extra1, String extra2) {
        TokenActionRequest request = new TokenActionRequest(context, "https://passport.sdk.example/game/call",
                RequestConfig.getDefault());
        request.setRequestType(4);
        request.setCommandId(ACTION_CODE);
        request.accessToken = accessToken;
        request.action = action;
        request.value = value;
        request.extra1 = extra1;
        request.extra2 = extra2;
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("AccessToken", accessToken);
        object.put("Action", action);
        object.put("Value", value);
        object.put("Extra1", extra1);
        object.put("Extra2", extra2);
        return object;
    }

    @Override
    protected boolean parseResponse(RequestConfig config,
                                    int errorCode,
                                    Pair<String, Void> result,
                                    JSONObject response) {
        // The base class fills result first; a zero code then sets "ok", and any other code keeps
        // what the base put there.
        super.parseResponse(config, errorCode, result, response);
        if (errorCode == 0) {
            result.first = "ok";
        }
        // Unlike SettingsRequest there is no field to check, so true is returned for every code.
        return true;
    }
}
