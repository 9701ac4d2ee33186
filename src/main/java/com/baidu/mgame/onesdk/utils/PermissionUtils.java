/*
 * Checks and requests three storage and phone-state runtime permissions for an Activity stored
 * earlier through getInstance. checkPermission rebuilds the shared list on every call, and
 * requestPermission asks for whatever that list holds. checkPermission must therefore run first,
 * or the request goes out with an empty list.
 */
package com.baidu.mgame.onesdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class PermissionUtils {
    private static final int MY_PERMISSION_REQUEST_CODE = 10000;

    private static Activity mActivity;

    private static ArrayList<String> allPerList = new ArrayList<>();

    /**
     * Only stores the activity for later calls and returns nothing.
     */
    public static void getInstance(Activity activity) {
        mActivity = activity;
    }

    public static boolean checkPermission() {
        allPerList.clear();
        allPerList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        allPerList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        allPerList.add(Manifest.permission.READ_PHONE_STATE);
        
        // Below API 23 permissions are granted at install time, so the result is true without any
        // check.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkPermissionAllGranted(allPerList);
    }

    private static boolean checkPermissionAllGranted(ArrayList<String> permissionList) {
        // With no activity stored, the check reports the permissions as granted.
        if (null == mActivity) {
            return true;
        }
        boolean allGranted = true;
        // Every permission is checked even after one fails; the result is false if any one is not
        // granted.
        for (String permission : permissionList) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        return allGranted;
    }

    public static void requestPermission() {
        // The answer arrives in the activity's onRequestPermissionsResult with request code 10000.
        ActivityCompat.requestPermissions(mActivity, allPerList.toArray(new String[allPerList.size()]), MY_PERMISSION_REQUEST_CODE);
    }
}
