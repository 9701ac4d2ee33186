/*
 * Extends BaseEntry with the RedDotItem that RedDotRequest fills, kept as the parsed JSONObject
 * rather than a string.
 */
package com.baidu.gamesdk.account;

import org.json.JSONObject;

public class RedDotEntry extends BaseEntry {
    private JSONObject redDotItem;

    public JSONObject getRedDotItem() {
        return redDotItem;
    }

    public void setRedDotItem(JSONObject redDotItem) {
        this.redDotItem = redDotItem;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("EncryptedInfoEntry [RedDotItem=");
        // redDotItem must be set before toString is called, since its own toString is invoked
        // directly.
        builder.append(redDotItem.toString());
        builder.append("]");
        return builder.toString();
    }
}
