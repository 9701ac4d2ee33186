/*
 * Collects the fields of a logged-in account through setters only. The class reads none of them
 * and checks nothing, so any mix of values can be stored.
 */
package com.baidu.gamesdk.account;

/** A plain view of a logged-in account (UserAccount.toLoginConfig). */
public class LoginConfig {
    /**
     * The mode is kept apart from the guest flag: setting LoginMode.Guest does not change guest,
     * and the reverse holds too.
     */
    public enum LoginMode {
        Regulars, Guest, NOPASSWORD
    }

    private String userId;
    private boolean redDot;
    private LoginMode loginMode;
    private String authCode;
    private boolean guest;
    private String userName;
    /**
     * Booleans start false and the strings and mode start null until their setters are called.
     */
    private boolean autoLogin;
    private String phoneNumber;
    private String accountId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRedDot(boolean redDot) {
        this.redDot = redDot;
    }

    public void setLoginMode(LoginMode loginMode) {
        this.loginMode = loginMode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
