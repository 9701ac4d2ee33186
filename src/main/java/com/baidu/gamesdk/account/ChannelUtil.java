/*
 * Fixed channel answers for this build; isAlternateLayout ignores its context.
 */
package com.baidu.gamesdk.account;

import android.content.Context;

public final class ChannelUtil {

    private ChannelUtil() {
    }

    /** No channel of this build ships the alternate login layout. */
    public static boolean isAlternateLayout(Context context) {
        return false;
    }
}
