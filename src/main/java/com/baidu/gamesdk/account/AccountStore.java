/*
 * Persists account state in one private SharedPreferences file. The current account is stored as a
 * Base64 string of its parcelled bytes, the remembered accounts as one JSON array, and a few
 * values under their own keys. Writes use apply, which updates the in-memory preferences at once
 * and writes to disk in the background, so a read right after a write already sees the new value.
 * Callers such as AccountManager rewrite the whole record list on every change.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Account data kept in SharedPreferences: the current account, the remembered accounts and a few values. */
public class AccountStore {
    private static final String PREFS = "bdp_account";
    private static final String KEY_CURRENT = "current";
    private static final String KEY_RECORDS = "records";
    private static final String KEY_AUTO_LOGIN = "auto_login";
    private static final String KEY_ERROR_VERSION = "error_version";
    private static final String KEY_VALUE = "value_";
    private static final String KEY_AGREEMENT_DECLINE = "agreement_decline_";

    public static UserAccount getCurrentAccount(Context context) {
        String text = prefs(context).getString(KEY_CURRENT, null);
        // Nothing stored, or an empty string, means there is no current account.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        byte[] bytes = Base64Util.decode(text);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the read position at the end of the data, so it is rewound before
            // the account is read back.
            parcel.setDataPosition(0);
            return UserAccount.CREATOR.createFromParcel(parcel);
        } finally {
            // Recycled in finally so the pooled Parcel is returned even when reading throws.
            parcel.recycle();
        }
    }

    static void setCurrentAccount(Context context, UserAccount account) {
        Parcel parcel = Parcel.obtain();
        try {
            account.writeToParcel(parcel, 0);
            prefs(context).edit().putString(KEY_CURRENT, Base64Util.encode(parcel.marshall())).apply();
        } finally {
            parcel.recycle();
        }
    }

    public static void setAutoLoginState(Context context, boolean state) {
        prefs(context).edit().putBoolean(KEY_AUTO_LOGIN, state).apply();
    }

    public static String getErrorVersion(Context context) {
        return prefs(context).getString(KEY_ERROR_VERSION, null);
    }

    public static void saveErrorVersion(Context context, String version) {
        prefs(context).edit().putString(KEY_ERROR_VERSION, version).apply();
    }

    /** When the user (by id) last declined the fast-pay agreement; 0 if never. */
    public static long getAgreementDeclineTime(Context context, String userId) {
        // The key is the prefix plus the user id, for example agreement_decline_123.
        return prefs(context).getLong(KEY_AGREEMENT_DECLINE + userId, 0);
    }

    public static void setAgreementDeclineTime(Context context, String userId, long time) {
        prefs(context).edit().putLong(KEY_AGREEMENT_DECLINE + userId, time).apply();
    }

    static String getValue(Context context, int type) {
        // One string per account type, stored under value_ plus the type; for example, value_2
        // holds the value for user-name accounts.
        return prefs(context).getString(KEY_VALUE + type, null);
    }

    static void saveValue(Context context, int type, String value) {
        prefs(context).edit().putString(KEY_VALUE + type, value).apply();
    }

    /** Remembered accounts, most recent first. */
    static List<AccountRecord> getRecords(Context context) {
        List<AccountRecord> records = new ArrayList<AccountRecord>();
        try {
            // A missing key parses as an empty array. On a JSON error, the records read before it
            // are kept and the rest are dropped.
            JSONArray array = new JSONArray(prefs(context).getString(KEY_RECORDS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                AccountInfo info = new AccountInfo();
                // The opt getters fill gaps: a missing id, sign or name becomes an empty string,
                // and a missing type becomes 0.
                info.setAccountId(json.optString("id"));
                info.setType(json.optInt("type"));
                info.setAutoLoginSign(json.optString("sign"));
                records.add(new AccountRecord(json.optString("name"), info));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return records;
    }

    static void saveRecords(Context context, List<AccountRecord> records) {
        JSONArray array = new JSONArray();
        try {
            for (AccountRecord record : records) {
                JSONObject json = new JSONObject();
                // JSONObject.put drops a key whose value is null, so a null name or sign is read
                // back as an empty string.
                json.put("name", record.getAccountName());
                json.put("id", record.getLoginInfo().getAccountId());
                json.put("type", record.getLoginInfo().getType());
                json.put("sign", record.getLoginInfo().getAutoLoginSign());
                array.put(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefs(context).edit().putString(KEY_RECORDS, array.toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
