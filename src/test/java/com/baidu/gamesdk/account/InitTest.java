/*
 * Runs SdkApi.init against the server of StubServerTest and checks what it leaves behind: the key
 * and session in RequestConfig, SdkSettings taken from the server's settings, fetched error texts,
 * scheduled alarms and a downloaded logo. The init helper first clears the session cipher so every
 * test starts uninitialized. tokenError reads the text shown for code 25, which lets a test see
 * the error texts change once init has fetched them.
 */
package com.baidu.gamesdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;

import com.baidu.gamesdk.BDPlatformService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** SdkApi.init against the stand-in server: handshake, settings, error texts, alarms and logos. */
public class InitTest extends StubServerTest {

    private Result<Void> init() {
        RequestConfig.getDefault().setSessionCipher(context, null);
        assertFalse(SdkApi.isInitialized(context));
        Result<Void> r = new Result<Void>();
        SdkApi.init(context, 1001, "test-app-key", r);
        // The description is the failure message, so a failed init shows why.
        assertEquals(r.await().desc, 0, r.code);
        assertTrue(SdkApi.isInitialized(context));
        assertTrue(SdkApi.isSdkReady(context));
        return r;
    }

    private String tokenError() {
        Result<Void> r = send(AccessTokenRequest.create(context, "unknown"));
        assertEquals(25, r.code);
        return r.desc;
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    @Test
    public void firstStartFetchesKeyThenSession() throws Exception {
        // The package versionCode 7 is the version the fetched error texts are later stored under.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 7;
        // Clearing the stored public key makes init fetch one first.
        RequestConfig.getDefault().setPubKey(context, null);
        // The logo is deleted so that its later download can be seen through its length.
        final File logo = new File(LogoStorage.DIR, "logo.png");
        logo.delete();
        // HeartRate is expected to become the heartbeat interval, isOpenTourists "0" disables
        // guest login, and ServerTime sets the server clock.
        server.settings().put("HeartRate", "120000").put("isOpenTourists", "0").put("ServerTime", "2030-01-02 03:04:05");
        // Before init, the text for code 25 comes from the bundled bdp_error JSON.
        assertEquals(BaseHandler.readJson(context, "bdp_error", false).optString("25"), tokenError());

        init();
        assertNotNull(RequestConfig.getDefault().getPubKey(context));
        assertEquals(32, RequestConfig.getDefault().getSessionCipher().getKey().length);
        // The app id 1001 passed to init appears in the tpl as game1001.
        assertEquals("game1001", RequestConfig.getDefault().getAppInfo().getTpl());
        SdkSettings settings = SdkSettings.getInstance();
        assertFalse(settings.isGuestLoginEnabled());
        assertEquals("800000000", settings.getServicePhone());
        assertEquals("10690000", settings.getSmsNumber());
        assertEquals("stub-seda", GameConfig.sessionCode);
        assertEquals(1, settings.getLogoList().size());
        long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2030-01-02 03:04:05").getTime();
        // Allows one minute between the configured server time and the one read back.
        assertEquals(time, ServerTimeUtil.getServerTime(), 60000);
        assertEquals(120000L, KeepAliveAlarm.heartbeatIntervalMs);
        assertEquals(300000L, KeepAliveAlarm.keepAliveIntervalMs);
        assertEquals(2, alarms().size());

        // The error texts arrive in the background; once they are stored under version "7", code
        // 25 shows the server's text.
        waitFor(() -> "7".equals(AccountStore.getErrorVersion(context)));
        assertEquals("Please log in again", tokenError());
        waitFor(() -> logo.length() > 0);
        assertTrue(new File(LogoStorage.DIR, LogoStorage.PROD_LIST_FILE).exists());
    }

    @Test
    public void storedKeyGivesSessionAtOnceAndHeartbeatRuns() throws Exception {
        PassportAppInfo before = RequestConfig.getDefault().getAppInfo();
        init();
        // A set of the app info from before and after init holds one element, so init leaves an
        // equal app info.
        assertEquals(1, new HashSet<PassportAppInfo>(Arrays.asList(before, RequestConfig.getDefault().getAppInfo())).size());
        assertTrue(SdkSettings.getInstance().isGuestLoginEnabled());
        login("heart", "secret");
        Intent heartbeat = null;
        // The heartbeat's PendingIntent is picked out of the alarms by its action and delivered to
        // BDPlatformService.
        for (ScheduledAlarm alarm : alarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (KeepAliveAlarm.ACTION_HEARTBEAT.equals(intent.getAction())) {
                heartbeat = intent;
            }
        }
        Robolectric.buildService(BDPlatformService.class, heartbeat).create().startCommand(0, 1);
        waitFor(() -> server.heartbeats() == 1);
        // Handling the heartbeat leaves two alarms scheduled.
        assertEquals(2, alarms().size());
        assertFalse(KeepAliveAlarm.isTopActivity(context));
    }

    @Test
    public void answerWithoutSessionIdLeavesSdkUninitialized() {
        RequestConfig.getDefault().setSessionCipher(context, null);
        // Without SessionId the answer is reported by missing, the SDK stays uninitialized and no
        // alarm is scheduled.
        server.omit(0, "SessionId");
        Result<Void> r = new Result<Void>();
        SdkApi.init(context, 1001, "test-app-key", r);
        missing("SessionId", r.await());
        assertFalse(SdkApi.isInitialized(context));
        assertTrue(alarms().isEmpty());
    }
}
