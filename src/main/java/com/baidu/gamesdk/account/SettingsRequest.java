/*
 * Builds a type-4 call under command 27 that sends a key, a value and a verify code, then reads
 * the stored value back from the answer. create is the only way to get an instance: it sets the
 * endpoint, type and command before the fields, and buildParams later turns those fields into the
 * JSON params.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores one account setting (key and value, with a verify code when the server asks for one). The
 * answer carries the stored value.
 */
public class SettingsRequest extends ApiRequest<Object> {

    private static final short ACTION_CODE = 27;

    private String key;
    private String value;
    private String verCode;

    private SettingsRequest(Context context, String url,
                            RequestConfig defaultConfig) {
        super(context, url, defaultConfig);
    }

    public static SettingsRequest create(Context context, String key, String value, String verCode) {
        SettingsRequest request = new SettingsRequest(context, "https://passport.sdk.example/game/call",
                RequestConfig.getDefault());
        request.setRequestType(4);
        request.setCommandId(ACTION_CODE);
        request.key = key;
        request.value = value;
        request.verCode = verCode;
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("Key", key);
        object.put("Value", value);
        // org.json drops a key that is put with null, so without a verify code VerCode is left out
        // of the params.
        object.put("VerCode", verCode);
        return object;
    }

    @Override
    protected boolean parseResponse(RequestConfig config,
                                    int errorCode,
                                    Pair<String, Object> result,
                                    JSONObject response) {
        // The base class fills result first; only a zero code is checked further, so for any other
        // code its result stays and true is returned.
        super.parseResponse(config, errorCode, result, response);
        if (errorCode == 0) {
            String stored = JsonUtil.getString(response, "Value");
            // A zero code whose Value is missing or empty gets the missing-field error, and this
            // is the only case where the method returns false.
            if (TextUtils.isEmpty(stored)) {
                result.first = missingFieldError("Value");
                return false;
            }
            result.first = "ok";
            result.second = stored;
        }
        return true;
    }
}
