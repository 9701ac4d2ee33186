// A plain stand-in for the TapTap login client library (com.taptap.sdk), which is not served here.
package com.taptap.sdk;

import org.json.JSONObject;

public class AccessToken {
    private final String kid;
    private final String scope;

    AccessToken(String clientId, String scope) {
        this.kid = "tap_" + clientId;
        this.scope = scope;
    }

    public String toJsonString() {
        return "{\"kid\":" + JSONObject.quote(kid) + ",\"scope\":" + JSONObject.quote(scope) + "}";
    }
}
