/*
 * Holds an order answer for wallet pay: the cash order serial, the parameter string handed to the
 * pay SDK, and an upgrade URL and version used when the app must be installed or updated.
 */
package com.baidu.gamesdk.account;

public class WeixinWalletOrderInfo {
  
  private String cashOrderSerial;
  private String parameter;
  private String upgradeUrl;
  /**
   * Stays 0 when the answer has no UpgradeVersion.
   */
  private int upgradeVersion;

  public String getCashOrderSerial() {
    return cashOrderSerial;
  }
  public void setCashOrderSerial(String cashOrderSerial) {
    this.cashOrderSerial = cashOrderSerial;
  }
  public String getParameter() {
    return parameter;
  }
  public void setParameter(String parameter) {
    this.parameter = parameter;
  }
  
  public String getUpgradeUrl() {
    return upgradeUrl;
  }
  public void setUpgradeUrl(String upgradeUrl) {
    this.upgradeUrl = upgradeUrl;
  }
  public int getUpgradeVersion() {
    return upgradeVersion;
  }
  public void setUpgradeVersion(int upgradeVersion) {
    this.upgradeVersion = upgradeVersion;
  }
}
