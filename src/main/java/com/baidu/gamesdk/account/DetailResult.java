/*
 * Adds the PhoneNum field to what UserInfo reads from the same JSON.
 */
package com.baidu.gamesdk.account;

import org.json.JSONObject;

/** Account detail from DetailRequest: the user as UserInfo reads it, and the bound phone if any. */
public class DetailResult extends UserInfo {
    private final String phoneNumber;

    public DetailResult(JSONObject json) {
        super(json);
        phoneNumber = JsonUtil.getString(json, "PhoneNum");
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
