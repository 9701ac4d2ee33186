/*
 * Holds one static app id shared across the process; it stays null until something assigns it.
 */
package com.baidu.gamesdk.account;

/** The game's QQ wallet app id, which QQPayActivity needs to read QQ's answer. */
public class QQPayConfig {
    public static String appId;
}
