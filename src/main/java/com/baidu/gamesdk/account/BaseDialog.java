/*
 * Base for SDK dialogs. The title bar is removed and the content view is built lazily in onCreate
 * from the subclass's onCreateView; adjustWindowSize then lets a subclass resize the window.
 */
package com.baidu.gamesdk.account;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * Dialog whose view a subclass builds in onCreateView, when the dialog is first shown.
 */
public abstract class BaseDialog extends Dialog {

    protected Context context;

    public BaseDialog(Context context) {
        this(context, 0);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected abstract View onCreateView(LayoutInflater inflater);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(onCreateView(LayoutInflater.from(context)));
        adjustWindowSize();
    }

    /** 0 = portrait, 1 = landscape. */
    public int getOrientation() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
    }

    /**
     * Empty hook, called after the content view is set; override it to size the window.
     */
    public void adjustWindowSize() {
    }
}
