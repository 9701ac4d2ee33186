/*
 * Records which host integration hooks have run and verifies the required ones before the SDK goes
 * on. Each save method flips a flag in a shared static map, and every known hook starts as false.
 * checkPointState then reads the flags in a fixed order and leaves a message for the first missing
 * hook, which getCheckPointErrorMsg returns. The permissions-result hook also hands control back
 * to OneSDK.
 */
package com.baidu.mgame.onesdk.utils;

import com.baidu.mgame.onesdk.OneSDK;

import java.util.HashMap;

/**
 * 自检类
 * 自检实现逻辑
 */
public class CheckTool {
    private static final String TAG = "onesdk";
    private static final String APPLICATION_METHOD = "application";
    private static final String ONREQUESTPERMISSIONSRESULT_METHOD = "onRequestPermissionsResult";
    private static final String ONACTIVITYRESULT_METHOD = "onActivityResult";

    /**
     * Holds only the message from the most recent failing checkPointState call; a passing check
     * does not clear it.
     */
    private static String errorMsg = "";
    /**
     * Seeded with false for every known hook, so lookups of those names always find a value.
     */
    private static final HashMap<String, Boolean> checkPoint = new HashMap<>();

    // 初始化数据结构
    static {
        checkPoint.put(APPLICATION_METHOD, false);
        checkPoint.put(ONREQUESTPERMISSIONSRESULT_METHOD, false);
        checkPoint.put(ONACTIVITYRESULT_METHOD, false);
        // 如果还有其他检查节点，这里继续添加，添加的布尔默认值为false
    }

    // 保存各方法被执行的状态
    public static void saveMethodCalledState(String methodName) {
        // Any name is accepted; a name not seeded in the static block just adds a key that
        // checkPointState never reads.
        checkPoint.put(methodName, true);
    }

    public static void saveApplicationCalledState(){
        saveMethodCalledState(APPLICATION_METHOD);
    }

    public static void saveonRequestPermissionsResultState(){
        saveMethodCalledState(ONREQUESTPERMISSIONSRESULT_METHOD);
        // The flag is set before afterPermissions runs, so anything that call triggers already
        // sees this hook as recorded.
        OneSDK.getInstance().afterPermissions();
    }

    public static void saveonActivityResultState(){
        saveMethodCalledState(ONACTIVITYRESULT_METHOD);
    }

    // 判断是否需要的节点都勾选了
    public static boolean checkPointState() {
        // The application hook is tested first, so when both are missing the message names only
        // the application hook; the onActivityResult flag is recorded but not required here.
        boolean checkPointState = false;
        if (checkPoint.get(APPLICATION_METHOD)){
            // 检查其他特定需要检查的节点项，添加if判断项
            if (checkPoint.get(ONREQUESTPERMISSIONSRESULT_METHOD)){
                checkPointState = true;
            } else {
                errorMsg = "接入错误：未按要求接入onRequestPermissionsResult方法或者未屏蔽游戏自身的权限申请流程，请检查";
            }
        } else {
            errorMsg = "接入错误：未按要求接入onesdk的application，请检查";
        }

        return checkPointState;
    }

    public static String getCheckPointErrorMsg(){
        return errorMsg;
    }
}
