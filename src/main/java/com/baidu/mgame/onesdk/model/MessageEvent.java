/*
 * A type string and a custom message carried together; both start null and are set and read
 * through plain accessors.
 */
package com.baidu.mgame.onesdk.model;

/**
 * 通过EventBus转发的消息
 */
public class MessageEvent {
    private String type;
    private String customMsg;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCustomMsg() {
        return customMsg;
    }

    public void setCustomMsg(String customMsg) {
        this.customMsg = customMsg;
    }
}
