/*
 * Runs, as one test, the sequence a game follows: start the test server, point the SDK's sandbox
 * at it, init, log in by password, drive the login screen, then pay. Each step goes through
 * call(), which hands the SDK a callback that records code, desc and data, then polls until it
 * fires. Screen steps use open(), whose closing hook delivers the screen's result to the handler
 * once the screen finishes, and that delivery fires their callback.
 */
package com.baidu.gamesdk.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.baidu.gamesdk.ICallback;
import com.baidu.gamesdk.stub.PlatformStubServer;

import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The README's example: the calls a game makes, against the stand-in server. Robolectric is the phone,
 * and plays the player's taps on the SDK's screens. Run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadmeExample {
    private Activity game;
    private Runnable closing;

    @Test
    public void game() throws Exception {
        PlatformStubServer server = new PlatformStubServer(0);
        server.start();
        server.addUser("player1", "secret");
        // Sandbox settings are set before any SDK call so that init already uses the server's URL.
        GameConfig.sandboxEnabled = true;
        GameConfig.sandboxUrl = server.url();
        Context context = RuntimeEnvironment.getApplication();
        game = Robolectric.buildActivity(Activity.class).setup().get();

        // Init with the game's app id and key, log in with user name and password, read the current user.
        call("init", (ICallback<Void> cb) -> SdkApi.init(context, 1001, "game-key", cb));
        call("login", (ICallback<Object> cb) -> SdkApi.startUserInfoTask(context, "player1", "secret", cb));
        System.out.println("current user: " + SdkApi.getCurrentUser(context).getUserName());

        // Open the login screen; the player types and taps Login.
        call("login screen", (ICallback<UserAccount> cb) -> {
            Activity screen = open(SdkApi.startLogin(game, cb));
            ((TextView) screen.findViewById(ResourceUtil.getViewId(screen, "edtAccount"))).setText("player1");
            ((TextView) screen.findViewById(ResourceUtil.getViewId(screen, "edtPass"))).setText("secret");
            // Clicking ticks the agreement box, which starts unticked on a fresh screen; without
            // it login is refused.
            screen.findViewById(ResourceUtil.getViewId(screen, "cb_agreement")).performClick();
            screen.findViewById(ResourceUtil.getViewId(screen, "btnLogin")).performClick();
        });

        // Pay 6 yuan with beans for the game's order "order-1" (the stand-in's test call marks it paid).
        server.markPaid("order-1");
        call("pay", (ICallback<String> cb) -> {
            // The price is 600 cents, and markPaid above lets the beans channel complete.
            Activity screen = open(SdkApi.startPayScreen(game, "order-1", "60 gems", 600, "", cb));
            StubServerTest.waitFor(() -> PayTestBase.find(screen.getWindow().getDecorView(), "Beans") != null);
            PayTestBase.find(screen.getWindow().getDecorView(), "Beans").performClick();
        });
        server.stop();
    }

    /** Shows the screen the SDK started; once it closes, hands its result back as the game's onActivityResult does. */
    private Activity open(ActivityResultHandler handler) {
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(UserCenterActivity.class, started.intent).setup().get();
        // call() polls this hook, and it only acts once the screen is finishing; it clears itself
        // first so the result is handed back exactly once.
        closing = () -> {
            if (screen.isFinishing()) {
                closing = null;
                handler.onActivityResult(game, started.requestCode,
                        shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            }
        };
        return screen;
    }

    private <T> void call(String what, Consumer<ICallback<T>> sdkCall) {
        // Slots for code, desc and data; a non-null code marks that the callback has fired.
        Object[] got = new Object[3];
        sdkCall.accept((code, desc, data) -> {
            got[0] = code;
            got[1] = desc;
            got[2] = data;
        });
        // Each poll also runs the closing hook, because a screen step's callback fires only after
        // its result is handed back.
        StubServerTest.waitFor(() -> {
            if (closing != null) {
                closing.run();
            }
            return got[0] != null;
        });
        System.out.println(what + ": code " + got[0] + ", " + got[1] + (got[2] instanceof UserAccount ? ", user " + ((UserAccount) got[2]).getUserName()
                : got[2] == null ? "" : ", " + got[2]));
    }
}
