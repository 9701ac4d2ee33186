/*
 * Screen measures read from the context's display metrics.
 */
package com.baidu.gamesdk.account;

import android.content.Context;

public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static int pxToDp(Context context, int px) {
        // Adding 0.5 before the cast rounds to nearest: 301 px at density 2.0 gives 150.5 + 0.5 =
        // 151.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
