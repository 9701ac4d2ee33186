/*
 * Holds the parsed answer of AliFastPayRequest. That request builds one only when the order serial
 * is non-empty and Status is present; payUrl may be missing.
 */
package com.baidu.gamesdk.account;

/**
 * Answer of the Alipay fast pay. Status 0: paid; 1: open the Alipay app with the pay URL; else failed.
 */
public class AliPayResult {

    private String orderSerial;
    private String payUrl;
    private int status;

    public String getOrderSerial() {
        return orderSerial;
    }

    public void setOrderSerial(String orderSerial) {
        this.orderSerial = orderSerial;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
