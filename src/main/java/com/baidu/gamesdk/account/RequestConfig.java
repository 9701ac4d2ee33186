/*
 * A single shared default instance carries the app id, app info, session cipher and server public
 * key; only the public key is kept in private SharedPreferences, so it survives restarts, while
 * everything else is held in memory and lost with the process. The account-handling methods
 * delegate to AccountManager, so requests that hold a config reach account storage through it.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.security.Key;

/**
 * Shared request settings: the app id and key, the session made by the handshake and the server's
 * public key, plus where logins store their accounts.
 */
public class RequestConfig {
    private static final String PREFS = "bdp_request_config";
    private static final String KEY_PUB_KEY = "pub_key";
    /**
     * Every request built with getDefault shares this one mutable instance, so a setter changes it
     * for all later requests.
     */
    private static final RequestConfig DEFAULT = new RequestConfig();

    private long appId;
    private PassportAppInfo appInfo;
    private SessionCipher sessionCipher;

    public static RequestConfig getDefault() {
        return DEFAULT;
    }

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        // The key is read from GameConfig on each call, not stored here.
        return GameConfig.appKey;
    }

    public PassportAppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(PassportAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public SessionCipher getSessionCipher() {
        return sessionCipher;
    }

    public void setSessionCipher(Context context, SessionCipher sessionCipher) {
        // The context is not used; the cipher is held in memory only.
        this.sessionCipher = sessionCipher;
    }

    /** The server's public key stored as "modulusHex,exponentHex", or null when none is stored. */
    public Key getPubKey(Context context) {
        String value = prefs(context).getString(KEY_PUB_KEY, null);
        // At least one comma is required; a value such as "abc", or nothing stored, yields null
        // rather than a key.
        if (TextUtils.isEmpty(value) || value.indexOf(',') < 0) {
            return null;
        }
        // Only the first two parts are used, each trimmed before conversion.
        String[] parts = value.split(",");
        return RsaUtil.createPublicKeyFromHex(parts[0].trim(), parts[1].trim());
    }

    public void setPubKey(Context context, String pubKey) {
        prefs(context).edit().putString(KEY_PUB_KEY, pubKey).apply();
    }

    public void storeSession(Context context, UserAccount account) {
        // The context is not used; this only hands the account to AccountManager as the current
        // one.
        AccountManager.getInstance().setCurrentAccount(account);
    }

    public void saveUserAccount(Context context, UserAccount account) {
        AccountManager.getInstance().saveUserAccount(context, account);
    }

    public void handleInvalidAccount(Context context, AccountInfo info) {
        AccountManager.getInstance().removeAccountInfo(context, info);
    }

    public void handleExpiredAccount(Context context, AccountInfo info) {
        // An expired account keeps its stored info but loses its auto-login sign, whereas an
        // invalid one is removed entirely.
        info.setAutoLoginSign("");
        AccountManager.getInstance().saveAccountInfo(context, info);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
