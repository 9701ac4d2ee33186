/*
 * Gives the SHA-1 digest of a string as 40 lower-case hex digits, two for each of the digest's 20
 * bytes.
 */
package com.baidu.gamesdk.account;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtil {
    /** SHA-1 of the UTF-8 text, as lower-case hex. */
    public static String sign(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest(text.getBytes(StandardCharsets.UTF_8))) {
                // Masking with 0xff makes a negative byte such as -1 print as ff instead of a
                // sign-extended value.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
