/*
 * Builds the guest login call: create fixes the endpoint, request type 4 and ACTION_CODE, and
 * keeps the app id, which buildParams later sends as the only body field. The response goes
 * through the base login parsing, which fills the UserAccount passed in.
 */
package com.baidu.gamesdk.account;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Guest login: the server answers the guest account of this device (UserType "1").
 */
public class GuestLoginRequest extends BaseLoginRequest {

    /**
     * Command id sent with the request through setCommandId in create.
     */
    private static final short ACTION_CODE = 33;
    private String appId;

    private GuestLoginRequest(Context context, String url,
                              RequestConfig defaultConfig) {
        super(context, url, defaultConfig);
    }

    public static GuestLoginRequest create(Context context, String appId) {
        GuestLoginRequest request = new GuestLoginRequest(context, "https://passport.sdk.example/game/call",
                RequestConfig.getDefault());
        request.setRequestType(4);
        request.setCommandId(ACTION_CODE);
        // Set after construction, so buildParams must not run before create returns.
        request.appId = appId;
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("AppID", appId);
        return object;
    }

    @Override
    protected Pair<Boolean, String> parseLoginResult(UserAccount userAccount, JSONObject response) {
        // The base parse fills userAccount from the response; its returned pair is discarded, so
        // this method always answers (true, null).
        super.parseLoginResult(userAccount, response);
        return new Pair<>(true, null);
    }
}
