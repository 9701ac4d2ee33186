/*
 * Plain holder for an order's item name, time, amount text, status and channel list, filled by the
 * pay screens through setters.
 */
package com.baidu.gamesdk.account;

import java.util.List;

/** An order as the pay screens list it. */
public class PayOrder {
    public enum OrderStatus {
        Unknown, Submit, Success, Fail
    }

    private String itemName;
    /**
     * Has a setter only; nothing here reads it.
     */
    private long timestamp;
    private String amount;
    /**
     * Starts as Unknown until setStatus is called.
     */
    private OrderStatus status = OrderStatus.Unknown;
    private List<PayChannelInfo> channels;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public OrderStatus getStatus() {
        return status;
    }

    public void setStatus(OrderStatus status) {
        this.status = status;
    }

    public List<PayChannelInfo> getChannels() {
        return channels;
    }

    public void setChannels(List<PayChannelInfo> channels) {
        // Keeps the caller's list itself, so flows sharing this order see the same list.
        this.channels = channels;
    }
}
