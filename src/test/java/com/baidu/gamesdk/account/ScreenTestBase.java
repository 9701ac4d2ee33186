/*
 * Base for tests of the UserCenterActivity screens a game opens for a result. A subclass sets game
 * and launcher and makes the game start the screen. show() then builds the screen from that
 * recorded start, type and tap drive its views by resource-id name, and gameGets() waits for the
 * screen to finish and passes its result through launcher into the shared result. show() must run
 * before the other helpers, because they all read screen or started.
 */
package com.baidu.gamesdk.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Shows the screen the game started for a result; the player types and taps; the game gets an R back. */
public abstract class ScreenTestBase<R> extends StubServerTest {
    protected Activity game;
    protected ActivityResultHandler launcher;
    protected ShadowActivity.IntentForResult started;
    protected UserCenterActivity screen;
    protected final Result<R> result = new Result<R>();

    /** Builds the screen from the activity the game was last asked to start for a result. */
    protected void show() {
        // getNextStartedActivityForResult takes the recorded start off the list. started keeps it,
        // so that gameGets can later hand back its requestCode.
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

    protected Result<R> gameGets() {
        return gameGets(game, launcher, started.requestCode, screen, result);
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
