package com.baidu.gamesdk.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The game opens the login screen through SdkApi.startLogin; the player types and taps. */
public abstract class LoginScreenBase extends StubServerTest {
    protected Activity game;
    protected ActivityResultHandler launcher;
    protected ShadowActivity.IntentForResult started;
    protected UserCenterActivity screen;
    protected final Result<UserAccount> result = new Result<UserAccount>();

    protected void open() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        launcher = SdkApi.startLogin(game, result);
        started = shadowOf(game).getNextStartedActivityForResult();
        screen = Robolectric.buildActivity(UserCenterActivity.class, started.intent).setup().get();
        idle();
    }

    protected <V extends View> V view(String id) {
        return screen.findViewById(ResourceUtil.getViewId(screen, id));
    }

    protected void type(String id, String text) {
        this.<TextView>view(id).setText(text);
    }

    protected void tap(String id) {
        view(id).performClick();
        idle();
    }

    protected void agree() {
        if (!this.<CheckBox>view("cb_agreement").isChecked()) {
            tap("cb_agreement");
        }
    }

    protected void signIn(String name, String password) {
        type("edtAccount", name);
        type("edtPass", password);
        agree();
        tap("btnLogin");
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the background work the player started has shown its outcome. */
    protected void until(BooleanSupplier outcome) {
        for (int i = 0; i < 500 && !outcome.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no outcome", outcome.getAsBoolean());
    }

    /** The screen has closed: hand its result to the launcher, as the game's onActivityResult does. */
    protected Result<UserAccount> gameGets() {
        until(() -> screen.isFinishing());
        ShadowActivity shadow = shadowOf(screen);
        launcher.onActivityResult(game, started.requestCode, shadow.getResultCode(), shadow.getResultIntent());
        return result.await();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected String string(String name) {
        return screen.getString(ResourceUtil.getStringId(screen, name));
    }
}
