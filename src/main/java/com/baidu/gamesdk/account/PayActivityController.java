/*
 * Runs the pay screen in one of two modes, chosen by whether a MoneySelectListener is set. Without
 * one, it reads the game's order from the KEY_ arguments, fetches the channel list, builds a flow
 * for each known channel name that shares one PayOrder, and either starts an auto-pay flow at once
 * or adds a button per flow. With one, it shows an amount box and passes a range-checked amount in
 * cents to the listener. Failures and back presses end the pay through PayHost.finishPay.
 */
package com.baidu.gamesdk.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.gamesdk.ICallback;
import com.baidu.gamesdk.controller.ViewController;
import com.baidu.gamesdk.pay.channel.weixin.WeiXinPayH5Flow;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay screen. Shown with the game's order (the KEY_ arguments) it loads the channel list and starts
 * the chosen flow; a flow shows it again as the amount picker, after setOnPayMoneyListener.
 */
public class PayActivityController extends ViewController {

    public static final String KEY_ORDER_SERIAL = "bdp_pay_order_serial";
    public static final String KEY_PRODUCT_NAME = "bdp_pay_product_name";
    public static final String KEY_PRICE_CENT = "bdp_pay_price_cent";
    public static final String KEY_EXTRA_PARAMS = "bdp_pay_extra_params";

    private final PayHost host;
    private MoneySelectListener moneyListener;
    /**
     * Bounds in cents, used only by the picker; a maxMoney of 0 means no upper bound, because the
     * check skips it.
     */
    private long minMoney;
    private long maxMoney;
    /**
     * Read only in picker mode, where onCreateView uses it to prefill the box, so it must be set
     * before the view is made.
     */
    private PayState payState;
    private String payInfo;

    public PayActivityController(PayHost host) {
        super(host);
        this.host = host;
    }

    public void setOnPayMoneyListener(MoneySelectListener listener) {
        moneyListener = listener;
    }

    /** Amounts in cents; the money type is the server's picker kind, of which one is drawn here. */
    public void setMoneySettings(int moneyType, long minMoney, long maxMoney) {
        this.minMoney = minMoney;
        this.maxMoney = maxMoney;
    }

    public void setPayState(PayState payState) {
        this.payState = payState;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public void showLoading() {
        host.showLoading();
    }

    public void hideLoading() {
        host.hideLoading();
    }

    @Override
    public View onCreateView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "bdp_paycenter_layout_pay"), null);
        TextView infoText = (TextView) view.findViewById(ResourceUtil.getViewId(activity, "txt_pay_info"));
        final EditText moneyEdit = (EditText) view.findViewById(ResourceUtil.getViewId(activity, "edt_pay_money"));
        View payButton = view.findViewById(ResourceUtil.getViewId(activity, "btn_pay_money"));
        LinearLayout channelList = (LinearLayout) view.findViewById(ResourceUtil.getViewId(activity, "lin_pay_channels"));
        // List mode: the amount box and its button are hidden and only channel buttons appear.
        if (moneyListener == null) {
            infoText.setText(getArguments().getString(KEY_PRODUCT_NAME));
            moneyEdit.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
            loadChannels(channelList);
            return view;
        }
        infoText.setText(payInfo);
        // The stored amount is in cents and the box shows whole units, so integer division drops
        // the rest: 1050 shows as 10.
        if (payState.getPayMoney() > 0) {
            moneyEdit.setText(String.valueOf(payState.getPayMoney() / 100));
        }
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = moneyEdit.getText().toString();
                // Whole units become cents: "50" gives 5000, and an empty box gives 0, which the
                // next check rejects.
                long cent = text.isEmpty() ? 0 : Long.parseLong(text) * 100;
                // Example with minMoney 1000 and maxMoney 0: 5000 passes because a zero maximum is
                // not checked, while 500 fails and the toast shows the range in whole units, 10
                // and 0.
                if (cent <= 0 || cent < minMoney || (maxMoney > 0 && cent > maxMoney)) {
                    ToastUtil.show(getContext(), getContext().getString(ResourceUtil.getStringId(getContext(),
                            "bdp_paycenter_money_range"), minMoney / 100, maxMoney / 100));
                    return;
                }
                moneyListener.onPayMoney(cent);
            }
        });
        return view;
    }

    private void loadChannels(final LinearLayout channelList) {
        showLoading();
        RequestDispatcher.getInstance().enqueue(PaymentChannelRequest.create(getContext()), new ICallback<JSONObject>() {
            @Override
            public void onCallback(int resultCode, String resultDesc, JSONObject data) {
                // Hidden first, so the loader goes away whichever way the request ends.
                hideLoading();
                try {
                    if (resultCode == 0) {
                        // PaymentChannel is read as a string and parsed again as a JSON array; the
                        // return skips the failure path below.
                        showChannels(channelList, new JSONArray(JsonUtil.getString(data, "PaymentChannel")));
                        return;
                    }
                } catch (JSONException e) {
                    resultDesc = e.getMessage();
                }
                // Reached on a non-zero result code or a parse error; for a parse error the
                // exception message replaces the server's text.
                host.finishPay(PayStatus.fail, resultDesc, "");
            }
        });
    }

    private void showChannels(LinearLayout channelList, JSONArray list) throws JSONException {
        Bundle args = getArguments();
        // One PayOrder holding the whole channel list is shared by every flow built below.
        PayOrder payOrder = new PayOrder();
        payOrder.setItemName(args.getString(KEY_PRODUCT_NAME));
        List<PayChannelInfo> channels = new ArrayList<PayChannelInfo>();
        for (int i = 0; i < list.length(); i++) {
            channels.add(PayChannelInfo.from(list.getJSONObject(i)));
        }
        payOrder.setChannels(channels);
        for (PayChannelInfo channel : channels) {
            final BasePayFlow flow = createFlow(channel.getName());
            // Channel names with no matching flow get no button.
            if (flow == null) {
                continue;
            }
            flow.host = host;
            flow.channelInfo = channel;
            flow.payOrder = payOrder;
            // Each flow gets its own PayState, starting from the game's price in cents, so an
            // amount chosen in one flow does not carry over to another.
            flow.payState = new PayState(args.getLong(KEY_PRICE_CENT));
            flow.requestConfig = RequestConfig.getDefault();
            flow.orderSerial = args.getString(KEY_ORDER_SERIAL);
            flow.extraParams = args.getString(KEY_EXTRA_PARAMS);
            // The first flow that allows auto pay starts at once and ends the loop; later channels
            // get no button, while buttons already added stay.
            if (flow.isAutoPayEnabled()) {
                flow.startPay();
                return;
            }
            Button button = new Button(getContext());
            button.setText(channel.getTitle());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flow.startPay();
                }
            });
            channelList.addView(button);
        }
    }

    /**
     * Maps a server channel name to a new flow using exact, case-sensitive matches; unknown names
     * and "" give null.
     */
    private BasePayFlow createFlow(String channelName) {
        if ("BaiduBean".equals(channelName)) {
            return new BaiduBeanChannel(host);
        } else if ("BaiduBeanFast".equals(channelName)) {
            return new BaiduBeanFastChannel(host);
        } else if ("BankCard".equals(channelName)) {
            return new BankCardChannel();
        } else if ("AliKuai".equals(channelName)) {
            return new AliPayChannel();
        } else if ("AliQrPay".equals(channelName)) {
            return new AliQrPayChannel();
        } else if ("Direct".equals(channelName)) {
            return new DirectPayHandler(host);
        } else if ("WeixinQrPay".equals(channelName)) {
            return new WeixinQrPayHandler();
        } else if ("WeixinWallet".equals(channelName)) {
            return new WeixinWalletPayHandler();
        } else if ("WeixinPayH5".equals(channelName)) {
            return new WeiXinPayH5Flow();
        } else if ("TencentWap".equals(channelName)) {
            return new TencentWapPayHandler();
        }
        return null;
    }

    /** Back on the picker returns to the channel list; back on the channel list leaves the pay. */
    @Override
    public boolean onBackPressed() {
        // Picker mode: returning false leaves the back press unconsumed by this controller.
        if (moneyListener != null) {
            return false;
        }
        // List mode: the whole pay ends as cancelled with an empty order serial.
        host.finishPay(PayStatus.cancel, ResourceUtil.getString(getContext(), "bdp_passport_pay_cancel"), "");
        return true;
    }
}
