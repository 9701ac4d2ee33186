/*
 * Keeps the logged-in account in one volatile field, mirrored to AccountStore so it survives
 * restarts, and maintains the remembered-account list there. Every list change reads the stored
 * records, drops any entry for the same account (same type and id), puts the new one first and
 * writes the whole list back. The list therefore stays most-recent-first with one entry per
 * account. Writers are synchronized on the singleton so these read-modify-write steps cannot
 * interleave.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in account in memory, backed by AccountStore. Remembered accounts are kept by their
 * AccountInfo type: 2 for the SDK's own user-name accounts ("local"), 0 for platform accounts ("remote").
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    /**
     * Volatile so readers on other threads see a newly set account; the getters copy it into a
     * local first so one call never mixes two accounts.
     */
    private volatile UserAccount currentAccount;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public UserAccount getCurrentAccount() {
        return currentAccount;
    }

    void setCurrentAccount(UserAccount account) {
        currentAccount = account;
    }

    public String getToken() {
        UserAccount account = currentAccount;
        return account != null ? account.getAccessToken() : null;
    }

    public String getAccountId() {
        UserAccount account = currentAccount;
        return account != null ? account.getAccountId() : null;
    }

    /**
     * Initialized means the default request config holds a session cipher.
     */
    public boolean isInitialized() {
        return RequestConfig.getDefault().getSessionCipher() != null;
    }

    public boolean isReady(Context context) {
        return isInitialized() && SdkSettings.getInstance().isEnabled();
    }

    public synchronized void saveUserAccount(Context context, UserAccount account) {
        // A bound phone the SDK learnt of stays with the user when that user logs in again.
        UserAccount stored = AccountStore.getCurrentAccount(context);
        // Matching is by user id only; the stored account is the one persisted before this call
        // overwrites it.
        if (stored != null && stored.isPhoneBound() && TextUtils.equals(stored.getUserId(), account.getUserId())) {
            account.setPhoneBound(true);
        }
        currentAccount = account;
        AccountStore.setCurrentAccount(context, account);
        // An account without an auto-login token becomes current but is not added to the
        // remembered list.
        if (account.getAutoLoginToken() != null) {
            putRecord(context, new AccountRecord(account.getDisplayName(), account.getAutoLoginToken()));
        }
    }

    /** An answer showed a bound phone for the account of this token or user name; if it is the current one, it is flagged and stored. */
    public synchronized void markPhoneBound(Context context, String tokenOrName) {
        UserAccount account = currentAccount;
        // The argument may be either the access token or the user name; empty input or no current
        // account does nothing.
        if (account != null && !TextUtils.isEmpty(tokenOrName)
                && (tokenOrName.equals(account.getAccessToken()) || tokenOrName.equals(account.getUserName()))) {
            account.setPhoneBound(true);
            AccountStore.setCurrentAccount(context, account);
        }
    }

    public synchronized void saveAccountInfo(Context context, AccountInfo info) {
        String name = AccountStore.getValue(context, info.getType());
        // The name falls back to the last value saved for this type, but an existing record for
        // the same account overrides it, so a re-saved account keeps its shown name. Example:
        // value_2 holds "alice" and a type-2 record with this id is named "bob", so the new record
        // is named "bob".
        for (AccountRecord record : AccountStore.getRecords(context)) {
            if (record.getLoginInfo().isSameAccount(info)) {
                name = record.getAccountName();
            }
        }
        putRecord(context, new AccountRecord(name, info));
    }

    synchronized void removeAccountInfo(Context context, AccountInfo info) {
        AccountStore.saveRecords(context, recordsWithout(context, info));
    }

    /** Remembers the last name used for an account type (e.g. 2 = user-name accounts). */
    public void saveValue(Context context, int type, String value) {
        AccountStore.saveValue(context, type, value);
    }

    public AccountRecord loadLocalInfo(Context context) {
        // Records are most recent first, so this returns the last remembered user-name account, or
        // null if there is none.
        List<AccountRecord> records = loadInfoList(context, 2);
        return records.isEmpty() ? null : records.get(0);
    }

    public AccountRecord loadRemoteInfo(Context context) {
        List<AccountRecord> records = loadInfoList(context, 0);
        return records.isEmpty() ? null : records.get(0);
    }

    public List<AccountRecord> loadInfoList(Context context, int type) {
        List<AccountRecord> result = new ArrayList<AccountRecord>();
        for (AccountRecord record : AccountStore.getRecords(context)) {
            if (record.getLoginInfo().getType() == type) {
                result.add(record);
            }
        }
        return result;
    }

    public Boolean checkState(Context context, int type) {
        return !loadInfoList(context, type).isEmpty();
    }

    private void putRecord(Context context, AccountRecord record) {
        List<AccountRecord> records = recordsWithout(context, record.getLoginInfo());
        records.add(0, record);
        AccountStore.saveRecords(context, records);
    }

    private static List<AccountRecord> recordsWithout(Context context, AccountInfo info) {
        List<AccountRecord> records = AccountStore.getRecords(context);
        // Walks backwards so removing an entry does not shift the indices still to be visited.
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).getLoginInfo().isSameAccount(info)) {
                records.remove(i);
            }
        }
        return records;
    }
}
