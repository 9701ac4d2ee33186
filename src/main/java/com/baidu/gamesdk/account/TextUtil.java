/*
 * trimSpaces cuts every character up to U+0020, tabs and newlines included, from both ends; null
 * text throws.
 */
package com.baidu.gamesdk.account;

public final class TextUtil {

    private TextUtil() {
    }

    public static String trimSpaces(String text) {
        return text.trim();
    }
}
