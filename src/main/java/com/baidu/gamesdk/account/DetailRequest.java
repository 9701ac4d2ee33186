/*
 * Account detail call. create sets the request type and command id, and buildParams sends the
 * token and the source. parseResponse checks the answer with UserInfo.validate and wraps it in a
 * DetailResult. A non-empty phone number also marks the token's account as phone-bound.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the detail of the account of an access token. source is sent as "From".
 */
public class DetailRequest extends ApiRequest<DetailResult> {
    private String accessToken;
    private String source;

    protected DetailRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);
    }

    public static DetailRequest create(Context context, String accessToken, String source) {
        DetailRequest request = new DetailRequest(context, "https://passport.sdk.example/game/call", RequestConfig.getDefault());
        request.setRequestType(4);
        request.setCommandId(26);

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
    protected boolean parseResponse(RequestConfig config, int result, Pair<String, DetailResult> ret, JSONObject rawResult) {
        // The base parse runs first, but this method decides the outcome itself.
        super.parseResponse(config, result, ret, rawResult);

        // UserID and UserName are required (as for UserInfo); PhoneNum is there only for a bound phone.
        if (result == 0) {
            Pair<Boolean, String> validation = UserInfo.validate(getContext(), rawResult);
            // Compared by identity with Boolean.FALSE, so the validator must return the boxed
            // constant, as Boolean.valueOf and autoboxing do.
            if (validation.first == Boolean.FALSE) {
                ret.first = missingFieldError(validation.second);
                return false;
            }
            ret.first = "ok";
            ret.second = new DetailResult(rawResult);
            if (!TextUtils.isEmpty(ret.second.getPhoneNumber())) {
                // The account is marked by this request's token, not by an id from the response.
                AccountManager.getInstance().markPhoneBound(getContext(), accessToken);
            }
        }
        // A non-zero result returns true, with ret as the base parse left it.
        return true;
    }
}
