/*
 * Each query reads a value and calls the callback synchronously on the caller's thread, always
 * with code 0; a null callback turns the query into a no-op.
 */
package com.baidu.gamesdk.account;

import android.content.Context;

import com.baidu.gamesdk.ICallback;

/** Small values the game may ask for; each answers at once with (0, "ok", value). */
public class SdkInfoProvider {
    /** The last name remembered for an account type (AccountManager.saveValue). */
    public void queryString(Context context, int type, ICallback<String> callback) {
        answer(callback, AccountStore.getValue(context, type));
    }

    /** The 32-char session id of the handshake, or "" before it. */
    public void querySessionId(Context context, ICallback<String> callback) {
        SessionCipher cipher = RequestConfig.getDefault().getSessionCipher();
        // Before the handshake no cipher exists, so the callback still gets an answer rather than
        // a failure.
        answer(callback, cipher != null ? cipher.getSessionId() : "");
    }

    /** The customer-service page for the logged-in account. */
    public void queryUrl(Context context, ICallback<String> callback) {
        String token = AccountManager.getInstance().getToken();
        // The token is URL-encoded and appended directly to the customer-service URL.
        answer(callback, GameConfig.CUSTOMER_SERVICE_URL + new UrlEncoder().encode(token));
    }

    private static void answer(ICallback<String> callback, String value) {
        if (callback != null) {
            callback.onCallback(0, "ok", value);
        }
    }
}
