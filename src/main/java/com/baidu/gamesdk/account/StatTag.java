/*
 * A numbered usage tag with a success flag, built through create and setSuccess and read only
 * through toString.
 */
package com.baidu.gamesdk.account;

/**
 * A usage tag by number, with whether the tagged step succeeded.
 */
public class StatTag {

    private final int id;

    private boolean success;

    private StatTag(int id) {
        this.id = id;
    }

    public static StatTag create(int id) {
        return new StatTag(id);
    }

    public StatTag setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    @Override
    public String toString() {
        // Tag 12 marked successful prints 12:ok; the flag starts false, so an unmarked tag prints
        // 12:fail.
        return id + (success ? ":ok" : ":fail");
    }
}
