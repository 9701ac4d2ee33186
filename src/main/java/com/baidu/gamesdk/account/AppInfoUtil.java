/*
 * Reads the host app's package info. The version name and code fall back to an empty string and 0
 * when the package is not found, and isAppInstalled treats any package it finds as installed.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Version of the hosting game. */
public class AppInfoUtil {
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // The lookup throwing NameNotFoundException is the only case in which this reports false.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
