/*
 * Drives the login screen as a player would: open() starts it from a new game activity and keeps
 * the launcher, then the other helpers type and tap on it.
 */
package com.baidu.gamesdk.account;

import android.app.Activity;
import android.widget.CheckBox;

import org.robolectric.Robolectric;

/** The game opens the login screen through SdkApi.startLogin; the player types and taps. */
public abstract class LoginScreenBase extends ScreenTestBase<UserAccount> {

    protected void open() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        launcher = SdkApi.startLogin(game, result);
        show();
    }

    /**
     * Taps only when the box is unticked, because a tap toggles it.
     */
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
}
