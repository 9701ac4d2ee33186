/*
 * Builds bind and unbind requests that send an access token and a user name to the passport
 * endpoint. The two factories share the private constructor and differ only in the command id: 21
 * for binding, 38 for unbinding. Both store the same two fields, which buildParams writes out.
 * parseResponse turns a zero error code into "ok" after the base class has run.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BindAccountRequest extends ApiRequest<Void> {

    private String accessToken;
    private String bindUserName;

    private BindAccountRequest(Context context) {
        super(context, "https://passport.sdk.example/game/call", RequestConfig.getDefault());
    }

    /**
     * Example: createBindAccount(ctx, token, name) yields command 21 with {"AccessToken": token,
     * "BindUserName": name}.
     */
    public static BindAccountRequest createBindAccount(Context context, String accessToken, String userName) {
        BindAccountRequest request = new BindAccountRequest(context);
        request.setCommandId(21);
        request.setRequestType(4);
        request.accessToken = accessToken;
        request.bindUserName = userName;
        return request;
    }

    /**
     * Same payload as createBindAccount; only command id 38 tells the server to unbind.
     */
    public static BindAccountRequest createUnbindAccount(Context context, String accessToken,  String userName) {
        BindAccountRequest request = new BindAccountRequest(context);
        request.setCommandId(38);
        request.setRequestType(4);
        request.accessToken = accessToken;
        request.bindUserName = userName;
        return request;
    }

    @Override
    protected boolean parseResponse(RequestConfig config,
                                     int errorCode,
                                     Pair<String, Void> result,
                                     JSONObject response) {
        // Base handling comes first, so a later "ok" replaces whatever it stored in result.first.
        super.parseResponse(config, errorCode, result, response);

        if (errorCode == 0) {
            result.first = "ok";
        }
        // True for every error code; failures show up only in result.first, as the base class left
        // it.
        return true;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("AccessToken", accessToken);
        // A null user name drops this key, since org.json's put removes a name whose value is
        // null.
        object.put("BindUserName", bindUserName);
        return object;
    }

    /**
     * 自动选择服务地址
     */
    @Override
    protected String getUrl() {
        // The literal never changes, so this always yields the same address the constructor
        // received.
        if (!TextUtils.isEmpty("https://passport.sdk.example/game/call")) {
            return "https://passport.sdk.example/game/call";
        }
        return super.getUrl();
    }
}
