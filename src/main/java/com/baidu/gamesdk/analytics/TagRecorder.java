/*
 * Records nothing but a debug log line under the tag TagRecorder; the Context argument of every
 * method is unused.
 */
package com.baidu.gamesdk.analytics;

import android.content.Context;

import com.baidu.gamesdk.account.LogUtil;
import com.baidu.gamesdk.account.StatTag;

/** Usage tags, recorded to the log. */
public class TagRecorder {
    public static void retryTag(Context context) {
        LogUtil.d("TagRecorder", "retry");
    }

    public static void onTag(Context context, String tag) {
        LogUtil.d("TagRecorder", tag);
    }

    public static void onTag(Context context, StatTag tag) {
        // A StatTag logs as id:ok or id:fail.
        LogUtil.d("TagRecorder", tag.toString());
    }
}
