/*
 * A title-less dialog that cannot be cancelled, inflated from the bdp_dialog_loading layout, whose
 * text is set on each show.
 */
package com.baidu.gamesdk.account;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Progress indicator with a message, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    private TextView messageText;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps do not close it; only close does.
        setCancelable(false);
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "bdp_dialog_loading"), null);
        messageText = (TextView) view.findViewById(ResourceUtil.getViewId(context, "txtLoadingMessage"));
        setContentView(view);
    }

    public void showMessage(int msgResId) {
        // Calling this while the dialog is already shown only swaps the text.
        messageText.setText(msgResId);
        show();
    }

    public void close() {
        dismiss();
    }
}
