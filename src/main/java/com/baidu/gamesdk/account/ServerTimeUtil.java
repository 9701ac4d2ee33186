/*
 * Keeps server time as an offset from the boot-based elapsed clock, which user changes to the wall
 * clock do not move.
 */
package com.baidu.gamesdk.account;

import android.os.SystemClock;

/** Server time, kept as an offset from the device's elapsed clock. */
public class ServerTimeUtil {
    private static long offset;

    public static void setServerTime(long serverTime) {
        // serverTime must be in milliseconds; a server time of 1,000,000 read at elapsed 400
        // stores 999,600.
        offset = serverTime - SystemClock.elapsedRealtime();
    }

    public static long getServerTime() {
        return SystemClock.elapsedRealtime() + offset;
    }
}
