/*
 * d logs only when GameConfig.debugMode is on; i always logs.
 */
package com.baidu.gamesdk.account;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String message) {
        if (GameConfig.debugMode) {
            Log.d(tag, message);
        }
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
