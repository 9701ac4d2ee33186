/*
 * Every lookup calls getIdentifier with the context's own package name, so resources are found in
 * the app's package.
 */
package com.baidu.gamesdk.account;

import android.content.Context;

/** Resource ids looked up by name (the SDK ships its resources without a fixed R class). */
public final class ResourceUtil {
    private ResourceUtil() {
    }

    private static int find(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource has that name and type, and the callers pass
        // that 0 on.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getViewId(Context context, String name) {
        return find(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return find(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return find(context, name, "drawable");
    }

    public static int getStringId(Context context, String name) {
        return find(context, name, "string");
    }

    /** The text of a string resource looked up by name. */
    public static String getString(Context context, String name) {
        // An unknown name yields id 0, for which getString throws Resources.NotFoundException.
        return context.getString(getStringId(context, name));
    }

    /** The resolved colour value, not its id. */
    public static int getColor(Context context, String name) {
        // The two-argument getColor needs API level 23 or later.
        return context.getResources().getColor(find(context, name, "color"), context.getTheme());
    }

    public static int getStyleId(Context context, String name) {
        return find(context, name, "style");
    }
}
