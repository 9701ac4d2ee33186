package com.baidu.gamesdk.account;

import android.content.Context;

/** The text of a string resource looked up by name. */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static String getString(Context context, String name) {
        return context.getString(ResourceUtil.getStringId(context, name));
    }
}
