/*
 * Amounts arrive in cents: a typed 50 is passed as 5000.
 */
package com.baidu.gamesdk.account;

/**
 * Called by the amount picker of PayActivityController with the chosen amount in cents.
 */
public interface MoneySelectListener {

    void onPayMoney(long priceCent);
}
