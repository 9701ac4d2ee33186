/*
 * Loads JSON lists either from a raw resource named by key or from the bdp_lists SharedPreferences
 * file, and saves them back to that file. execute forwards work to the shared RequestDispatcher.
 */
package com.baidu.gamesdk.account;

import android.content.Context;

import java.io.InputStream;

import org.json.JSONObject;

/** JSON lists the SDK bundles as raw resources (res/raw/key.json) or saves in SharedPreferences, and a worker. */
class BaseHandler {
    private static final String PREFS = "bdp_lists";

    protected void execute(Runnable work) {
        RequestDispatcher.getInstance().execute(work);
    }

    /**
     * Any failure returns null, whether an unknown resource key, an unreadable stream or invalid
     * JSON. A saved key that is missing also returns null.
     */
    static JSONObject readJson(Context context, String key, boolean saved) {
        try {
            if (saved) {
                String text = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
                return text != null ? new JSONObject(text) : null;
            }
            InputStream in = context.getResources().openRawResource(
                    context.getResources().getIdentifier(key, "raw", context.getPackageName()));
            return new JSONObject(new String(HttpUtil.readAll(in), "UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    static JSONObject readSavedJson(Context context, String key) {
        return readJson(context, key, true);
    }

    static boolean saveJson(Context context, JSONObject json, String key) {
        // commit writes synchronously and reports whether the write succeeded.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, json.toString()).commit();
    }
}
