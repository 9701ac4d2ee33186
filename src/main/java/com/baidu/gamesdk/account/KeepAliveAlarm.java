/*
 * Schedules two one-shot alarms that start BDPlatformService with a keep-alive or heartbeat action
 * once their interval passes. Each alarm uses a fixed request code (0 or 1) and its own action, so
 * scheduling again replaces the pending alarm and cancelAlarms can rebuild an equal PendingIntent
 * to remove it. The intervals are mutable statics that SdkSettings may change; a change applies
 * only to alarms scheduled afterwards. isTopActivity reports whether this app's package owns the
 * foreground task.
 */
package com.baidu.gamesdk.account;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.baidu.gamesdk.BDPlatformService;

import java.util.List;

public class KeepAliveAlarm {
    public static final String ACTION_KEEPALIVE = "com.baidu.gamesdk.BDPlatformService.tick_keeplive";
    public static final String ACTION_HEARTBEAT = "com.baidu.gamesdk.BDPlatformService.tick_heartbeat";

    /**
     * Default 1800000 ms; SdkSettings replaces it only with values above 60000.
     */
    public static long keepAliveIntervalMs = 1800000L; // 30 minutes
    /**
     * Default 600000 ms; SdkSettings replaces it with values of 60000 or more.
     */
    public static long heartbeatIntervalMs = 600000L;  // 10 minutes

    private KeepAliveAlarm() {
    }

    public static void stopAlarms(Context context) {
        cancelAlarms(context);
    }

    public static void startAlarms(Context context) {
        scheduleKeepAlive(context);
        scheduleHeartbeat(context);
    }

    private static void cancelAlarms(Context context) {
        // Request code and intent must match those in scheduleKeepAlive, or the lookup yields a
        // different PendingIntent and the alarm survives.
        PendingIntent senderKeepAlive = PendingIntent.getService(context, 0,
                keepAliveIntent(context), PendingIntent.FLAG_IMMUTABLE);
        senderKeepAlive.cancel();
        PendingIntent senderHeartbeat = PendingIntent.getService(context, 1,
                heartbeatIntent(context), PendingIntent.FLAG_IMMUTABLE);
        senderHeartbeat.cancel();

        // Both PendingIntents are also removed from AlarmManager so no scheduled entry remains.
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(senderKeepAlive);
        am.cancel(senderHeartbeat);
    }

    private static Intent keepAliveIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_KEEPALIVE);
        intent.setClass(context, BDPlatformService.class);
        return intent;
    }

    private static Intent heartbeatIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_HEARTBEAT);
        intent.setClass(context, BDPlatformService.class);
        return intent;
    }

    public static void scheduleKeepAlive(Context context) {
        PendingIntent sender = PendingIntent.getService(context, 0,
                keepAliveIntent(context), PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts time since boot including sleep but does not wake the device,
        // and set fires once, so another call is needed for each later tick.
        am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + keepAliveIntervalMs, sender);
    }

    public static void scheduleHeartbeat(Context context) {
        PendingIntent sender = PendingIntent.getService(context, 1,
                heartbeatIntent(context), PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + heartbeatIntervalMs, sender);
    }

    public static boolean isTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        // no visible task (e.g. called from the background service): not on top
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return false;
        }
        ComponentName component = tasks.get(0).topActivity;
        String packageName = context.getPackageName();

        // True only when the top activity of the most recent task belongs to this package.
        return packageName.equals(component.getPackageName());
    }
}
