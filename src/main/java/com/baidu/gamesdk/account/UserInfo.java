/*
 * Builds the user the game sees, either from the answer JSON or from a logged-in account, with
 * validate to check that JSON first.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/** The current user as the game sees it. */
public class UserInfo {
    private String userId;
    private String accountId;
    private String userName;
    private boolean phoneBound;

    private UserInfo() {
    }

    public UserInfo(JSONObject json) {
        userId = JsonUtil.getString(json, "UserID");
        // Only these two fields come from JSON; accountId stays null and phoneBound stays false.
        userName = JsonUtil.getString(json, "UserName");
    }

    public static Pair<Boolean, String> validate(Context context, JSONObject json) {
        // Fields are checked in order, so when both are missing the pair names UserID; context is
        // not read.
        if (TextUtils.isEmpty(JsonUtil.getString(json, "UserID"))) {
            return new Pair<Boolean, String>(Boolean.FALSE, "UserID");
        }
        if (TextUtils.isEmpty(JsonUtil.getString(json, "UserName"))) {
            return new Pair<Boolean, String>(Boolean.FALSE, "UserName");
        }
        return new Pair<Boolean, String>(Boolean.TRUE, null);
    }

    public static UserInfo from(UserAccount account) {
        UserInfo info = new UserInfo();
        info.userId = account.getUserId();
        info.accountId = account.getAccountId();
        // The display name becomes userName, not the login name.
        info.userName = account.getDisplayName();
        info.phoneBound = account.isPhoneBound();
        return info;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isPhoneBound() {
        return phoneBound;
    }
}
