/*
 * Lazily creates one shared instance on the first getInstance call; afterPermissions does nothing
 * but write a debug log line.
 */
package com.baidu.mgame.onesdk;

import com.baidu.mgame.onesdk.utils.LogUtils;

/**
 * SDK入口（单例）
 */
public class OneSDK {
    private static OneSDK instance;

    private OneSDK() {
    }

    public static OneSDK getInstance() {
        if (instance == null) {
            instance = new OneSDK();
        }
        return instance;
    }

    // 游戏的onRequestPermissionsResult转发到CheckTool后调用；目前没有等待权限结果的流程
    public void afterPermissions() {
        LogUtils.d("onesdk", "afterPermissions");
    }
}
