/*
 * Pushes and pops screens in one Activity, making the top screen's view the content view each time
 * and closing the Activity once the stack is empty. Back presses go to the top screen first. A
 * screen ends the flow by setting the Activity result that the launcher reads.
 */
package com.baidu.gamesdk.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.inputmethod.InputMethodManager;

import com.baidu.gamesdk.account.CallbackActivityLauncher;

import java.util.ArrayList;

/**
 * Keeps a stack of ViewControllers in one Activity; the top one is on screen.
 */
public class ViewControllerManager {

    private final Activity activity;

    private final ArrayList<ViewController> stack = new ArrayList<ViewController>();

    public ViewControllerManager(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    private ViewController top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    public void showNext(ViewController next, Bundle args) {
        // The keyboard is hidden before each switch so that it does not stay over the next screen.
        hideSoftInput();
        stack.add(next);
        activity.setContentView(next.getView(args));
    }

    /** Goes back one screen; from the first one, closes the Activity. */
    public void showPrevious() {
        hideSoftInput();
        stack.remove(stack.size() - 1);
        if (stack.isEmpty()) {
            activity.finish();
        } else {
            // The screen below comes back with the view it built when it was first shown, and with
            // its original arguments.
            activity.setContentView(top().getView(null));
        }
    }

    public void onBackPressed() {
        ViewController top = top();
        // When the top screen does not handle back itself, one screen is popped.
        if (top == null || !top.onBackPressed()) {
            showPrevious();
        }
    }

    public void onScreenOrientationChanged() {
        if (top() != null) {
            top().onScreenOrientationChanged();
        }
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public void finishActivity() {
        activity.finish();
    }

    /** Closes the Activity with the result that CallbackActivityLauncher hands to the game's callback. */
    public void setFinishActivityCallbackResult(int resultCode, String resultDesc, Parcelable extra) {
        Intent data = new Intent();
        data.putExtra(CallbackActivityLauncher.EXTRA_RESULT_CODE, resultCode);
        data.putExtra(CallbackActivityLauncher.EXTRA_RESULT_DESC, resultDesc);
        data.putExtra(CallbackActivityLauncher.EXTRA_EXTRA_DATA, extra);
        // RESULT_OK is always set; the real outcome travels in the result code extra, for example
        // a login-cancel code with its text.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
