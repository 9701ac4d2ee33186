/*
 * Wraps a raw offer text unchanged; parse only stores the text it is given.
 */
package com.baidu.gamesdk.account;

/** Recharge offer text sent with the activity list. */
public class ActionInfo {
    private String content;

    public static ActionInfo parse(String text) {
        ActionInfo info = new ActionInfo();
        info.content = text;
        return info;
    }

}
