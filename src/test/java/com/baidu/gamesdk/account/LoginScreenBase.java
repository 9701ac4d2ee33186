package com.baidu.gamesdk.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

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

    protected Result<UserAccount> gameGets() {
        return gameGets(game, launcher, started.requestCode, screen, result);
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
