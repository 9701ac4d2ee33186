/*
 * Pay result screen built from the status, amount, order and texts given at construction. show
 * pushes it onto the host, and every way of leaving it calls finish, which reports the status,
 * message and order serial to the host. setCloseable must be called before the view is created to
 * hide the close button, and the back key still finishes either way.
 */
package com.baidu.gamesdk.account;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.gamesdk.controller.ViewController;

/**
 * The result page of a pay. Closing it (its close button, the back key, or finish()) ends the pay with
 * this result.
 */
public class ResultView extends ViewController {

    private final PayHost host;
    private final PayStatus status;
    private final PayState payState;
    private final PayOrder payOrder;
    private final String title;
    private final String msg;
    private final String orderSerial;
    /**
     * Read only in onCreateView, so setting it after the view exists does not change the button.
     */
    private boolean closeable = true;

    public ResultView(PayHost host, PayStatus status, PayState payState, PayOrder payOrder, String title,
                      String msg, String orderSerial) {
        super(host);
        this.host = host;
        this.status = status;
        this.payState = payState;
        this.payOrder = payOrder;
        this.title = title;
        this.msg = msg;
        this.orderSerial = orderSerial;
    }

    /** False hides the close button. */
    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    public void show() {
        host.showNext(this, null);
    }

    public void finish() {
        host.finishPay(status, msg, orderSerial);
    }

    @Override
    public View onCreateView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "bdp_paycenter_layout_result"), null);
        ((TextView) view.findViewById(ResourceUtil.getViewId(activity, "txt_result_title"))).setText(title);
        // The string resource is picked by status, e.g. "bdp_paycenter_result_success", and
        // formatted with the item name and the amount divided by 100, so a payMoney of 600 shows
        // 6.0.
        String text = activity.getString(ResourceUtil.getStringId(activity, "bdp_paycenter_result_" + status),
                payOrder.getItemName(), payState.getPayMoney() / 100.0);
        ((TextView) view.findViewById(ResourceUtil.getViewId(activity, "txt_result_msg"))).setText(
                msg == null || msg.isEmpty() ? text : text + "\n" + msg);
        View close = view.findViewById(ResourceUtil.getViewId(activity, "btn_result_close"));
        // GONE also removes the button from the layout, not just from sight.
        close.setVisibility(closeable ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return view;
    }

    @Override
    public boolean onBackPressed() {
        // Returning true keeps the back key from being handled further, so the pay ends through
        // finish just as with the close button.
        finish();
        return true;
    }
}
