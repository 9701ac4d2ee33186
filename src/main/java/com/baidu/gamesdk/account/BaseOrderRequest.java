/*
 * Common request body for order calls. Subclasses inherit the endpoint, plus a buildParams that
 * combines the current account token with the order fields set before sending.
 */
package com.baidu.gamesdk.account;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the order requests: sends the common order body (token, order serial, extra params, money,
 * channel) to the cash host. The pay flow fills the order data through the setters.
 */
public abstract class BaseOrderRequest<T> extends ApiRequest<T> {
    private final PayChannelInfo<?> channel;
    private String orderSerial;
    private String extraParams;
    /**
     * Sent as PayMoney; stays 0 if setPayMoney is never called.
     */
    private long payMoney;

    protected BaseOrderRequest(Context context, PayChannelInfo<?> channel, RequestConfig config) {
        super(context, "https://cash.sdk.example/game/call", config);
        this.channel = channel;
    }

    public void setOrderSerial(String orderSerial) {
        this.orderSerial = orderSerial;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public void setPayMoney(long payMoney) {
        this.payMoney = payMoney;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("AccessToken", AccountManager.getInstance().getToken());
        json.put("CashOrderSerial", orderSerial);
        json.put("ExtraParams", extraParams);
        json.put("PayMoney", payMoney);
        json.put("PayChannel", channel != null ? channel.getName() : null);
        return json;
    }
}
