/*
 * Checks PermissionUtils against two storage permissions and READ_PHONE_STATE. After getInstance
 * binds the activity, checkPermission is true only while all three are granted, and
 * requestPermission asks the activity for all three with request code 10000.
 */
package com.baidu.mgame.onesdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {
    private static final String[] PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    @Test
    public void grantThenDenyThenRequest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // getInstance must run first, because the static calls below take no activity.
        PermissionUtils.getInstance(activity);

        shadowOf(activity.getApplication()).grantPermissions(PERMS);
        assertTrue(PermissionUtils.checkPermission());

        // Denying a single one of the three is enough to make the check fail.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        assertFalse(PermissionUtils.checkPermission());

        PermissionUtils.requestPermission();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(10000, request.requestCode);
        assertArrayEquals(PERMS, request.requestedPermissions);
    }
}
