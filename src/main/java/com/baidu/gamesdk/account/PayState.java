/*
 * Holds the amount of one pay in cents; the constructor fixes whether the amount is fixed, while
 * orderMoney and payMoney stay mutable.
 */
package com.baidu.gamesdk.account;

/**
 * The amount of the pay in progress: fixed by the game, or chosen on the amount picker.
 */
public class PayState {

    private final boolean fixedAmount;
    private long orderMoney;
    private long payMoney;

    /** priceCent 0 lets the player choose the amount. */
    public PayState(long priceCent) {
        // Any positive price fixes the amount; 0 or a negative value leaves it to the player, and
        // both moneys start at that value until set.
        fixedAmount = priceCent > 0;
        orderMoney = priceCent;
        payMoney = priceCent;
    }

    public boolean isFixedAmount() {
        return fixedAmount;
    }

    public void setOrderMoney(long orderMoney) {
        this.orderMoney = orderMoney;
    }

    public long getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(long payMoney) {
        this.payMoney = payMoney;
    }
}
