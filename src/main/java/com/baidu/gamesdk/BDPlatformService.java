/*
 * Runs once for each alarm intent and then stops. A heartbeat intent queues one heartbeat for the
 * logged-in user and re-arms the heartbeat alarm; a keep-alive intent only re-arms its own alarm.
 * Each alarm is re-armed here, so the chain continues only while this service keeps receiving the
 * intents it schedules.
 */
package com.baidu.gamesdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.gamesdk.account.AccountManager;
import com.baidu.gamesdk.account.HeartbeatRequest;
import com.baidu.gamesdk.account.GameConfig;
import com.baidu.gamesdk.account.KeepAliveAlarm;
import com.baidu.gamesdk.account.RequestDispatcher;
import com.baidu.gamesdk.account.UserAccount;

/** Target of the keep-alive and heartbeat alarms: sends the heartbeat and reschedules the alarm that fired. */
public class BDPlatformService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && KeepAliveAlarm.ACTION_HEARTBEAT.equals(intent.getAction())) {
            UserAccount account = AccountManager.getInstance().getCurrentAccount();
            if (account != null) {
                RequestDispatcher.getInstance().enqueue(HeartbeatRequest.create(this, GameConfig.appKey,
                        GameConfig.gameIdentity, account.getUserId()), null);
            }
            // The alarm is re-armed even when nobody is logged in, so heartbeats resume after a
            // later login without a new start.
            KeepAliveAlarm.scheduleHeartbeat(this);
        } else if (intent != null && KeepAliveAlarm.ACTION_KEEPALIVE.equals(intent.getAction())) {
            KeepAliveAlarm.scheduleKeepAlive(this);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
