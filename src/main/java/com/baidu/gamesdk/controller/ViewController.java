/*
 * Base of every screen shown by ViewControllerManager: the manager calls getView when it puts the
 * screen on top, and the screen builds its view once and reuses it on return. Navigation and
 * result calls pass through to the manager, and each screen owns one loading dialog that it
 * creates on first use.
 */
package com.baidu.gamesdk.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.baidu.gamesdk.account.LoadingDialog;

/**
 * One screen: a view that a ViewControllerManager shows inside its host Activity.
 */
public abstract class ViewController {

    public ViewControllerManager manager;

    private Bundle arguments;

    private View view;

    private LoadingDialog loadingDialog;

    public ViewController(ViewControllerManager manager) {
        this.manager = manager;
    }

    public abstract View onCreateView(Activity activity);

    public void onInitView(Activity activity, View view) {
    }

    /** True when the controller handled the back key itself. */
    public boolean onBackPressed() {
        return false;
    }

    public void onScreenOrientationChanged() {
    }

    public Activity getActivity() {
        return manager.getActivity();
    }

    public Context getContext() {
        return manager.getActivity();
    }

    public ViewControllerManager getViewControllerManager() {
        return manager;
    }

    /** The Bundle this controller was shown with, or null. */
    public Bundle getArguments() {
        return arguments;
    }

    View getView(Bundle args) {
        if (view == null) {
            // Arguments are stored only on the first call; a later call, such as the one from
            // showPrevious with null, keeps both them and the built view.
            arguments = args;
            view = onCreateView(getActivity());
            // onInitView runs right after creation, so it always sees the new view.
            onInitView(getActivity(), view);
        }
        return view;
    }

    public void showNextFromController(ViewController next, Bundle args) {
        manager.showNext(next, args);
    }

    public void showPrevious(Bundle args) {
        manager.showPrevious();
    }

    public void finishActivityFromController() {
        manager.finishActivity();
    }

    public void setFinishActivityCallbackResult(int resultCode, String resultDesc, Parcelable extra) {
        manager.setFinishActivityCallbackResult(resultCode, resultDesc, extra);
    }

    public void loadStatusShow(int msgResId) {
        if (loadingDialog == null) {
            // One dialog per screen, created on the first show and reused for later messages.
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.showMessage(msgResId);
    }

    public void loadStatusHide() {
        if (loadingDialog != null) {
            // Hiding before anything was shown does nothing.
            loadingDialog.close();
        }
    }
}
