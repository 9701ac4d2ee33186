/*
 * Holds the two strings KuaiPayRequest parses: a serial that is non-empty when set there, and
 * OrderInfo, which may be null.
 */
package com.baidu.gamesdk.account;

/**
 * An order to hand to a pay SDK: the Alipay app order (AliKuai) or the bank card order.
 */
public class KuaiPayResult {

    private String orderSerial;
    private String orderInfo;

    public String getOrderSerial() {
        return orderSerial;
    }

    public void setOrderSerial(String orderSerial) {
        this.orderSerial = orderSerial;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
