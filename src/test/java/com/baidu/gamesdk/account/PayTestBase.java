/*
 * Opens the pay screen the way a game would: startPayScreen makes the game activity start an
 * activity for result, and that intent and request code are used to build UserCenterActivity by
 * hand. Taps go through text lookup, searching the showing dialog first and the screen second.
 * gameGets passes the screen's result back through the handler.
 */
package com.baidu.gamesdk.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.Predicate;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Opens the pay screen through SdkApi.startPayScreen, taps on it and reads what the game's callback gets. */
public abstract class PayTestBase extends StubServerTest {
    protected Activity game;
    protected ActivityResultHandler handler;
    protected int requestCode;
    protected Activity screen;
    protected Result<String> result;

    @Before
    public void logIn() {
        // Every pay test starts with payer logged in, so there is a current account.
        login("payer", "secret");
    }

    protected void open(String serial, long priceCent) {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        result = new Result<String>();
        handler = SdkApi.startPayScreen(game, serial, "Gems", priceCent, "ext", result);
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        requestCode = started.requestCode;
        screen = Robolectric.buildActivity(UserCenterActivity.class, started.intent).setup().get();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given string; returns
     * null when none matches.
     */
    protected static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected View view(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Looks in the latest dialog only while it is showing, then falls back to the screen.
        View found = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
        return found != null ? found : find(screen.getWindow().getDecorView(), text);
    }

    protected void click(final String text) {
        waitFor(() -> view(text) != null);
        view(text).performClick();
    }

    /** Waits for the screen to start an activity that matches; returns its intent. */
    protected Intent started(Predicate<Intent> which) {
        // Started intents that do not match are consumed and dropped while polling, so a later
        // call will not see them.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && which.test(next)) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected Result<String> gameGets() {
        return gameGets(game, handler, requestCode, screen, result);
    }

    protected void pickAmount(String yuan) {
        // Waits until the amount field is visible before filling it and tapping pay.
        waitFor(() -> screen.findViewById(ResourceUtil.getViewId(screen, "edt_pay_money")).isShown());
        ((EditText) screen.findViewById(ResourceUtil.getViewId(screen, "edt_pay_money"))).setText(yuan);
        click(string("bdp_paycenter_pay"));
    }

}
