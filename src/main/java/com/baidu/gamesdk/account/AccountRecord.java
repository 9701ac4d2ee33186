/*
 * Immutable pairing of a display name with the AccountInfo that logs it in. AccountManager matches
 * records through loginInfo, so loginInfo must not be null.
 */
package com.baidu.gamesdk.account;

/** A remembered account: the name shown for it and what logs it in again. */
public class AccountRecord {
    private final String accountName;
    private final AccountInfo loginInfo;

    public AccountRecord(String accountName, AccountInfo loginInfo) {
        this.accountName = accountName;
        this.loginInfo = loginInfo;
    }

    public String getAccountName() {
        return accountName;
    }

    public AccountInfo getLoginInfo() {
        return loginInfo;
    }
}
