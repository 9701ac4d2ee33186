/*
 * Holds the app id, app key and tpl values that the init response supplies. Its equality treats a
 * null string and an empty string as the same value.
 */
package com.baidu.gamesdk.account;

import android.text.TextUtils;

import java.util.Objects;

public class PassportAppInfo {
    private String appId;
    private String appKey;
    private String tpl;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getTpl() {
        return tpl;
    }

    public void setTpl(String tpl) {
        this.tpl = tpl;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof PassportAppInfo)) {
            return false;
        }
        PassportAppInfo another = (PassportAppInfo) o;
        if (!stringsEqual(appId, another.appId)) {
            return false;
        }
        if (!stringsEqual(appKey, another.appKey)) {
            return false;
        }
        if (!stringsEqual(tpl, another.tpl)) {
            return false;
        }
        return true;
    }

    /**
     * Null and empty compare equal, an empty value never equals a non-empty one, and otherwise
     * plain equals decides. For example, (null, "") is true, ("", "x") is false and ("x", "x") is
     * true.
     */
    private static boolean stringsEqual(String a, String b) {
        if (TextUtils.isEmpty(a) && TextUtils.isEmpty(b)) {
            return true;
        }
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
            return false;
        }
        return a.equals(b);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("baidu passport {");
        builder.append("appID:").append(appId);
        builder.append(", appKey:").append(appKey);
        builder.append(", tpl:").append(tpl);
        builder.append("}");
        return builder.toString();
    }

    @Override
    public int hashCode() {
        // null and "" hash alike (0), as equals takes them for the same
        return Objects.hash(appId, appKey, tpl);
    }
}
