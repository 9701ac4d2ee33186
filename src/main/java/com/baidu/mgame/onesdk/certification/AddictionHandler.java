/*
 * One Handler shared by the anti-addiction checks; the Looper of the first getInstance call is
 * kept and later Loopers are ignored, and the handler stays usable after stopHandler.
 */
package com.baidu.mgame.onesdk.certification;

import android.os.Handler;
import android.os.Looper;

/**
 * 防沉迷验证工作所在的Handler（单例）
 */
public class AddictionHandler extends Handler {
    private static AddictionHandler instance;

    private AddictionHandler(Looper looper) {
        super(looper);
    }

    public static AddictionHandler getInstance(Looper looper) {
        if (instance == null) {
            instance = new AddictionHandler(looper);
        }
        return instance;
    }

    // 停止验证工作：移除所有待执行的消息和任务
    public void stopHandler() {
        removeCallbacksAndMessages(null);
    }
}
