/*
 * Calls each JsBridge method the way a page would, through the object registered on a WebView as
 * "onesdk". A type 2 openUrl views the URL. A type 0 openUrl toasts "please install QQ" until QQ
 * has a launcher activity, and then starts QQ. closeOneSDKDialog and isMinor dismiss the dialog
 * set with setDialog, and isMinor also posts the page's text as a js_transfer MessageEvent.
 * stopOneSDKGame drops AddictionHandler's pending work and calls System.exit(0).
 */
package com.baidu.mgame.onesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.webkit.WebView;

import com.baidu.mgame.onesdk.certification.AddictionHandler;
import com.baidu.mgame.onesdk.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private MessageEvent received;

    @Subscribe
    public void onEvent(MessageEvent event) {
        received = event;
    }

    @Test
    public void pageCallsEachBridgeMethod() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        webView.addJavascriptInterface(JsBridge.getInstance(activity), "onesdk");
        // Robolectric's WebView shadow keeps the registered object, so the test calls it directly
        // as the page would.
        JsBridge page = (JsBridge) shadowOf(webView).getJavascriptInterface("onesdk");

        // openUrl: browser link, then QQ missing, then QQ present
        page.openUrl("{\"type\":2,\"url\":\"https://page.example/a\"}");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://page.example/a", view.getDataString());

        page.openUrl("{\"type\":0}");
        assertEquals("请安装QQ客户端", ShadowToast.getTextOfLatestToast());
        // With QQ absent, nothing is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.Main");
        pm.addActivityIfNotPresent(qq);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter gives the package manager a launch activity for QQ, and that
        // component is what openUrl starts.
        pm.addIntentFilterForActivity(qq, launcher);
        page.openUrl("{\"type\":0}");
        assertEquals(qq, shadowOf(activity).getNextStartedActivity().getComponent());

        // closeOneSDKDialog
        Dialog dialog = new Dialog(activity);
        dialog.show();
        page.setDialog(dialog);
        page.closeOneSDKDialog();
        assertFalse(dialog.isShowing());

        // isMinor: closes the dialog and posts the page's data
        dialog.show();
        page.setDialog(dialog);
        // Registered only around the call, since onEvent is a @Subscribe method of this test.
        EventBus.getDefault().register(this);
        page.isMinor("{\"minor\":1}");
        EventBus.getDefault().unregister(this);
        assertFalse(dialog.isShowing());
        assertEquals("js_transfer", received.getType());
        assertEquals("{\"minor\":1}", received.getCustomMsg());

        // stopOneSDKGame: the handler's pending work is dropped; System.exit is refused here
        boolean[] ran = {false};
        // A task due in one second. If stopOneSDKGame drops the handler's pending work, idling two
        // seconds later still does not run it.
        AddictionHandler.getInstance(Looper.getMainLooper()).postDelayed(() -> ran[0] = true, 1000);
        // The security manager turns System.exit into an exception so the test JVM survives. The
        // empty checkPermission allows everything else, including removing the manager again in
        // finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            page.stopOneSDKGame();
            fail("exit expected");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // Moves the looper's clock two seconds ahead, past the task's due time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ran[0]);
    }
}
