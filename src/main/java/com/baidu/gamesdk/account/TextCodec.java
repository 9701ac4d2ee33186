/*
 * Tells whether server text holds %XX escapes and decodes it as UTF-8, handing back the input
 * unchanged when decoding fails.
 */
package com.baidu.gamesdk.account;

import java.net.URLDecoder;

/** Names the server sends URL-encoded (with %XX escapes) are shown decoded. */
public class TextCodec {
    public static boolean isEncoded(String text) {
        // One escape anywhere is enough: a%20b matches, but 100% does not.
        return text != null && text.matches(".*%[0-9A-Fa-f]{2}.*");
    }

    public static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }
}
