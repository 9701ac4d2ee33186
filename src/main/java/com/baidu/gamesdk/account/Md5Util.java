/*
 * Hashes bytes with MD5, optionally passing the 16-byte digest through Base64Util.encode. Both
 * methods return null when MD5 is unavailable, and data must be non-null.
 */
package com.baidu.gamesdk.account;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static byte[] md5(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data, 0, data.length);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String md5Base64(byte[] data) {
        byte[] md5Bytes = md5(data);
        if (md5Bytes != null) {
            return Base64Util.encode(md5Bytes);
        }
        else {
            return null;
        }
    }
}
