/*
 * Creates a new US-locale SimpleDateFormat on every call, because that class is not thread-safe,
 * then parses or formats with the given pattern.
 */
package com.baidu.gamesdk.account;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

    private DateUtil() {
    }

    /** Null when the text does not match the pattern. */
    public static Date parse(String text, String pattern) {
        try {
            // Locale.US keeps digits and month names the same whatever the device locale.
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
