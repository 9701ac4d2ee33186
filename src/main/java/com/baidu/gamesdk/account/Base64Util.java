/*
 * Thin wrapper over android.util.Base64 with NO_WRAP, so encoded output never contains line
 * breaks.
 */
package com.baidu.gamesdk.account;

import android.util.Base64;

/** Standard Base64 without line wraps. */
public class Base64Util {
    public static String encode(byte[] data) {
        // Null input yields an empty string rather than an exception.
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
