/*
 * Builder facade over ConfirmDialog. It creates the dialog once and forwards each setter, writing
 * button text and listeners straight to the dialog's button fields. The first button is therefore
 * the negative one and the second the positive one.
 */
package com.baidu.gamesdk.account;

import android.app.Activity;
import android.view.View.OnClickListener;

/**
 * Builds a ConfirmDialog with a title, a message and two buttons; the setters change the dialog getDialog returns.
 */
public class DialogFactory {

    public static class Builder {

        private final ConfirmDialog dialog;

        public Builder(Activity activity) {
            dialog = new ConfirmDialog(activity);
        }

        public ConfirmDialog getDialog() {
            return dialog;
        }

        public Builder setTitle(String title) {
            // Also makes the dialog's title view visible.
            dialog.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            dialog.setMessage(message);
            return this;
        }

        public Builder setFirstButtonListener(OnClickListener listener) {
            // Unlike ConfirmDialog.setNegativeButton, this sets no text color, so the button keeps
            // the layout's styling.
            dialog.negativeButton.setOnClickListener(listener);
            return this;
        }

        public Builder setFirstButtonText(String text) {
            dialog.negativeButton.setText(text);
            return this;
        }

        public Builder setSecondButtonListener(OnClickListener listener) {
            dialog.positiveButton.setOnClickListener(listener);
            return this;
        }

        public Builder setSecondButtonText(String text) {
            dialog.positiveButton.setText(text);
            return this;
        }
    }
}
