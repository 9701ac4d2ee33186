/*
 * Device helpers: dp-to-pixel conversion, the current orientation, and the SIM operator code split
 * into MCC and MNC. Every other identifier is a fixed empty string.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Device values the handshake sends. Android no longer hands IMEI, IMSI, ICCID, MAC or advertising ids
 * to ordinary apps, so those are sent empty.
 */
public class DeviceInfoUtil {
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 11 dp at density 1.5 is 16.5,
        // plus 0.5 is 17.0, which casts to 17.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE. */
    public static int getScreenOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static String getImei(Context context) {
        return "";
    }

    public static String getImsi(Context context) {
        return "";
    }

    public static String getAdId(Context context) {
        return "";
    }

    public static String getMac(Context context) {
        return "";
    }

    public static String getIccid(Context context) {
        return "";
    }

    public static String getOaid(Context context) {
        return "";
    }

    public static String getMcc(Context context) {
        String operator = simOperator(context);
        // The first three digits are the MCC. "12345" gives "123", and a code shorter than three
        // gives empty.
        return operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    public static String getMnc(Context context) {
        String operator = simOperator(context);
        // The digits after the first three are the MNC. "12345" gives "45", and a code of exactly
        // three digits gives empty.
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    private static String simOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm != null ? tm.getSimOperator() : null;
        // A missing telephony service and an unknown operator both become empty, so the MCC and
        // MNC methods never see null.
        return operator != null ? operator : "";
    }
}
