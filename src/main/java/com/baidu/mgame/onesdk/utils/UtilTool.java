/*
 * Tests whether the QQ app is installed by asking the package manager for its package; a
 * NameNotFoundException means it is absent.
 */
package com.baidu.mgame.onesdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class UtilTool {
    // targetSdk >= 30 时需要在AndroidManifest的<queries>中声明该包名
    public static boolean isQQInstall(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
