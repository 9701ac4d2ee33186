/*
 * Null-tolerant reads over org.json: every method returns null for a null object or a missing key
 * instead of throwing.
 */
package com.baidu.gamesdk.account;

import org.json.JSONArray;
import org.json.JSONObject;

/** Lenient reads: an absent key or JSON null gives null; numbers read as strings are stringified. */
public class JsonUtil {
    public static String getString(JSONObject json, String key) {
        if (json == null || json.isNull(key)) {
            return null;
        }
        // Any non-null value is turned into text: {"a":5} gives "5" and {"a":true} gives "true".
        return String.valueOf(json.opt(key));
    }

    public static Number getNumber(JSONObject json, String key) {
        Object value = json == null ? null : json.opt(key);
        // Only real numbers qualify; the string "5" yields null rather than 5.
        if (value instanceof Number) {
            return (Number) value;
        }
        return null;
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }
}
