/*
 * Builds a tag name from its number without any lookup, so get(7) gives tag_7.
 */
package com.baidu.gamesdk.account;

/**
 * Names of the usage tags, by number.
 */
public final class StringTable {

    private StringTable() {
    }

    public static String get(int id) {
        return "tag_" + id;
    }
}
