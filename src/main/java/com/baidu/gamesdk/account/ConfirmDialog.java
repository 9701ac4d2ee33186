/*
 * Confirmation dialog built eagerly in the constructor from the bdp_dialog_confirm layout. Setters
 * change the inflated views directly, and the message and button setters return this for chaining.
 * DialogFactory.Builder reaches the two buttons through their package-private fields.
 */
package com.baidu.gamesdk.account;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Optional title, a message and two buttons. The buttons do not dismiss the dialog; their listeners do.
 */
public class ConfirmDialog extends Dialog {

    public enum ButtonStyle {
        suggestion, notSuggestion
    }

    private TextView titleText;

    private TextView messageText;

    Button negativeButton;

    Button positiveButton;

    public ConfirmDialog(Activity activity) {
        super(activity);
        // Must come before setContentView below, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "bdp_dialog_confirm"), null);
        titleText = (TextView) view.findViewById(ResourceUtil.getViewId(activity, "txtDialogTitle"));
        messageText = (TextView) view.findViewById(ResourceUtil.getViewId(activity, "txtDialogMessage"));
        negativeButton = (Button) view.findViewById(ResourceUtil.getViewId(activity, "btnDialogNegative"));
        positiveButton = (Button) view.findViewById(ResourceUtil.getViewId(activity, "btnDialogPositive"));
        setContentView(view);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Makes the title view visible, so a dialog never given a title keeps whatever visibility
        // the layout declares.
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
    }

    public ConfirmDialog setMessage(String message) {
        messageText.setText(message);
        return this;
    }

    public ConfirmDialog setNegativeButton(String text, View.OnClickListener listener, ButtonStyle style) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
        // Any style other than notSuggestion, null included, gets the highlighted color resource.
        negativeButton.setTextColor(ResourceUtil.getColor(getContext(),
                style == ButtonStyle.notSuggestion ? "bdp_color_999999" : "bdp_color_1a9afd"));
        return this;
    }

    public ConfirmDialog setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        // The positive button keeps the layout's text color; only the negative one is styled.
        positiveButton.setOnClickListener(listener);
        return this;
    }
}
