/*
 * Pairs a cash order serial with a jump URL; plain fields with getters and setters and no checks.
 */
package com.baidu.gamesdk.account;

public class PayJump {
    private String cashOrderSerial;
    private String jumpUrl;

    public String getCashOrderSerial() {
        return cashOrderSerial;
    }

    public void setCashOrderSerial(String cashOrderSerial) {
        this.cashOrderSerial = cashOrderSerial;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
