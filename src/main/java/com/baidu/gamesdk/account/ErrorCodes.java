/*
 * Sorts result codes by sign into server refusals and local failures; zero is not counted as a
 * business error.
 */
package com.baidu.gamesdk.account;

public class ErrorCodes {

    /**
     * True for a code the server answered (the order was refused: the pay ends as fail), false for
     * the local codes -1 (network) and -2 (unreadable answer), after which the flow stays open.
     */
    public static boolean isBusinessError(int resultCode) {
        return resultCode > 0;
    }
}
