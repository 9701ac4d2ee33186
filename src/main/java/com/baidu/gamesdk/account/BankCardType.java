/*
 * Kinds of bank card; BankCardPay opens its sheet for creditCard.
 */
package com.baidu.gamesdk.account;

public enum BankCardType {
    creditCard, cashCard
}
