/*
 * A pay channel entry with its id, name, title and money bounds in cents; from reads one server
 * JSON entry, and only the name can change afterwards.
 */
package com.baidu.gamesdk.account;

import org.json.JSONObject;

/** A pay channel as the order requests send it; T is the channel's own data. */
public class PayChannelInfo<T> {
    private String name;
    private String id;
    private String title;
    private int moneyType;
    private long minMoney;
    private long maxMoney;

    /** One entry of the PaymentChannel list: ChannelId, ChannelName, Title, MoneyType, MinMoney, MaxMoney (cents). */
    public static PayChannelInfo<Object> from(JSONObject json) {
        PayChannelInfo<Object> channel = new PayChannelInfo<Object>();
        channel.id = json.optString("ChannelId");
        channel.name = json.optString("ChannelName");
        // A missing Title falls back to the name, missing strings become "" and missing numbers 0;
        // {"ChannelName":"AliKuai","MinMoney":100} gives title "AliKuai", min 100 and max 0.
        channel.title = json.optString("Title", channel.name);
        channel.moneyType = json.optInt("MoneyType");
        channel.minMoney = json.optLong("MinMoney");
        channel.maxMoney = json.optLong("MaxMoney");
        return channel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getMoneyType() {
        return moneyType;
    }

    public long getMinMoney() {
        return minMoney;
    }

    public long getMaxMoney() {
        return maxMoney;
    }
}
