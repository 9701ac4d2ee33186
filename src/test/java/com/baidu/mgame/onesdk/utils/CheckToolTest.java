/*
 * Checks CheckTool's integration check-points in order. With nothing saved, the check fails with
 * the message about the onesdk application. After saveApplicationCalledState it fails with the
 * onRequestPermissionsResult message, and after saveonRequestPermissionsResultState it passes.
 */
package com.baidu.mgame.onesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckToolTest {
    @Test
    public void checkPointsInOrder() {
        assertFalse(CheckTool.checkPointState());
        assertEquals("接入错误：未按要求接入onesdk的application，请检查", CheckTool.getCheckPointErrorMsg());

        CheckTool.saveApplicationCalledState();
        assertFalse(CheckTool.checkPointState());
        assertEquals("接入错误：未按要求接入onRequestPermissionsResult方法或者未屏蔽游戏自身的权限申请流程，请检查",
                CheckTool.getCheckPointErrorMsg());

        CheckTool.saveonRequestPermissionsResultState();
        assertTrue(CheckTool.checkPointState());
    }
}
