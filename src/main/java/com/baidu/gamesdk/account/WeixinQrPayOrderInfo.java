/*
 * Holds an order answer for QR pay: the cash order serial used in results and the QR URL that the
 * dialog renders.
 */
package com.baidu.gamesdk.account;

public class WeixinQrPayOrderInfo {
  private String cashOrderSerial;
  private String orderId;
  private String qrUrl;

  public String getCashOrderSerial() {
    return cashOrderSerial;
  }

  public void setCashOrderSerial(String cashOrderSerial) {
    this.cashOrderSerial = cashOrderSerial;
  }

  public String getOrderId() {
    return orderId;
  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  public String getQrUrl() {
    return qrUrl;
  }

  public void setQrUrl(String qrUrl) {
    this.qrUrl = qrUrl;
  }
}
