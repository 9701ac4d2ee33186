package com.baidu.gamesdk.analytics;

import android.content.Context;

import com.baidu.gamesdk.account.LogUtil;

/** Usage tags. Only the handshake's retry tag is recorded so far, to the log. */
public class TagRecorder {
    public static void onTag(Context context, String tag) {
        LogUtil.d("TagRecorder", tag);
    }

    public static void retryTag(Context context) {
        LogUtil.d("TagRecorder", "retry");
    }
}
