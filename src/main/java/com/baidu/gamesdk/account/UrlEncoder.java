/*
 * URLEncoder uses form encoding, so a b&c becomes a+b%26c; every Java platform supports UTF-8, so
 * the fallback to the raw value is not reached.
 */
package com.baidu.gamesdk.account;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** UTF-8 URL encoding of query values; null gives "". */
public class UrlEncoder {
    public String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
