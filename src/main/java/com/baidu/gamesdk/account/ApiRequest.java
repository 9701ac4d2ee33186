/*
 * Runs one call end to end on the calling thread. The subclass fixes the type, command id and
 * fields. send then wraps the body in the envelope, posts it with retries, reads the answer and
 * decrypts Data if needed, and lets parseResponse accept or refuse it. It reports exactly one
 * outcome through deliver. Every failure path returns right after its own deliver, so onError and
 * the callback each fire at most once per send.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.gamesdk.ICallback;

import java.io.IOException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every request. Subclasses set the type, the command id and their fields, then plug in
 * through buildParams (body), parseResponse (answer) and getUrl.
 *
 * Wire format: HTTP POST of UTF-8 JSON to GameConfig.sandboxUrl when GameConfig.sandboxEnabled is set,
 * else to getUrl(). Request: {"AppID": config.getAppId(), "CommandID": n, "Type": t, "Flags": f,
 * "SessionID": the 32-char session id or "", "Data": body}; with type 4 and a session cipher, Data is
 * Base64(AES(cipher.encryptKey, body as UTF-8)) instead of the object. Answer: {"ResultCode": n,
 * "ResultMsg": text or "", "Data": object, or a Base64 AES string decrypted with getEncryptKey() when the
 * request has one, else with the session cipher's key}. AES/ECB/PKCS5Padding, standard Base64 without
 * wrap. A non-zero ResultCode puts ResultMsg (or the ErrorCodeMapper text) into ret.first before
 * parseResponse runs. Local codes: -1 network failure (string bdp_request_net_error), -2 unreadable
 * answer or a hook that refused it (its ret.first).
 */
public abstract class ApiRequest<T> {
    public static final int ERROR_NETWORK = -1;
    public static final int ERROR_DATA = -2;

    private final Context context;
    private final String url;
    private final RequestConfig config;
    private int requestType;
    private int commandId;
    private int flags;
    /**
     * Extra posts after a failed first one: 0 means one attempt, and 2 means up to three.
     */
    private int retryCount;
    private short priority;

    protected ApiRequest(Context context, String url, RequestConfig config) {
        this.context = context;
        this.url = url;
        this.config = config;
    }

    protected Context getContext() {
        return context;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setCommandId(int commandId) {
        this.commandId = commandId;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setPriority(short priority) {
        this.priority = priority;
    }

    protected String getUrl() {
        return url;
    }

    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        return new JSONObject();
    }

    /**
     * Called for every answer, ret.first already holding the error text of a non-zero code.
     * Returning false means the data was refused; ret.first then says why.
     */
    protected boolean parseResponse(RequestConfig config, int resultCode, Pair<String, T> ret, JSONObject data) {
        return true;
    }

    /** Key for a request that brings its own, before any session exists. */
    protected byte[] getEncryptKey() {
        return null;
    }

    protected void onError(int resultCode, String message, T data) {
    }

    protected String missingFieldError(String name) {
        return "missing field: " + name;
    }

    protected String invalidFieldError(String name) {
        return "invalid field: " + name;
    }

    /**
     * Sends the request on the calling (background) thread and delivers the result on the main thread.
     */
    void send(ICallback<T> callback) {
        ICallback<T> cb = Callbacks.wrap(callback);
        SessionCipher cipher = config.getSessionCipher();
        JSONObject answer;
        try {
            JSONObject body = buildParams(config);
            JSONObject envelope = new JSONObject();
            envelope.put("AppID", String.valueOf(config.getAppId()));
            envelope.put("CommandID", commandId);
            envelope.put("Type", requestType);
            envelope.put("Flags", flags);
            // Without a session cipher the session id is an empty string and the body is sent
            // unencrypted, even for type 4.
            envelope.put("SessionID", cipher != null ? cipher.getSessionId() : "");
            if (requestType == 4 && cipher != null) {
                envelope.put("Data", Base64Util.encode(CryptoUtil.encrypt(cipher.getEncryptKey(),
                        body.toString().getBytes("UTF-8"))));
            } else {
                envelope.put("Data", body);
            }
            // The sandbox switch overrides any URL a subclass returns from getUrl.
            String target = GameConfig.sandboxEnabled ? GameConfig.sandboxUrl : getUrl();
            String text = null;
            for (int i = 0; text == null; i++) {
                try {
                    text = HttpUtil.send(new URL(target), envelope.toString());
                } catch (IOException e) {
                    // Only IOExceptions are retried, and the last one is rethrown; with retryCount
                    // 1, a failure on both posts reaches the network-error branch below.
                    if (i >= retryCount) {
                        throw e;
                    }
                }
            }
            // Answer text that cannot be parsed fails here and lands in the generic catch as -2.
            answer = new JSONObject(text);
        } catch (IOException e) {
            deliver(cb, ERROR_NETWORK, context.getString(ResourceUtil.getStringId(context, "bdp_request_net_error")), null);
            return;
        } catch (Exception e) {
            deliver(cb, ERROR_DATA, invalidFieldError("Data"), null);
            return;
        }

        // An answer without a ResultCode is handled as code -2 and takes the same message path as
        // any server error.
        int resultCode = answer.optInt("ResultCode", ERROR_DATA);
        // On success the message stays "ok".
        Pair<String, T> ret = new Pair<String, T>("ok", null);
        if (resultCode != 0) {
            ret.first = answer.optString("ResultMsg");
            if (TextUtils.isEmpty(ret.first)) {
                ret.first = new ErrorCodeMapper().getErrorMessage(context, resultCode).second;
            }
        }
        JSONObject data = answer.optJSONObject("Data");
        // Data may be an object, an encrypted string or absent; if it is absent, an empty object
        // is used so parseResponse never receives null.
        if (data == null) {
            String encrypted = answer.optString("Data");
            try {
                if (TextUtils.isEmpty(encrypted)) {
                    data = new JSONObject();
                } else {
                    // A request's own key takes precedence over the session key; any failure to
                    // pick a key, decrypt or parse gives -2.
                    byte[] key = getEncryptKey() != null ? getEncryptKey() : cipher.getEncryptKey();
                    data = new JSONObject(new String(CryptoUtil.decrypt(key, Base64Util.decode(encrypted)), "UTF-8"));
                }
            } catch (Exception e) {
                deliver(cb, ERROR_DATA, invalidFieldError("Data"), null);
                return;
            }
        }
        // A refusal replaces even a server error code with -2 and the hook's message.
        if (!parseResponse(config, resultCode, ret, data)) {
            deliver(cb, ERROR_DATA, ret.first, null);
            return;
        }
        deliver(cb, resultCode, ret.first, ret.second);
    }

    private void deliver(ICallback<T> cb, int resultCode, String message, T data) {
        // onError runs for every non-zero code, whether local or from the server, and always
        // before the callback.
        if (resultCode != 0) {
            onError(resultCode, message, data);
        }
        if (cb != null) {
            cb.onCallback(resultCode, message, data);
        }
    }
}
