package com.baidu.gamesdk.account;

/** Real-name status of the current account. */
public class AuthResult {
    private String authInfo;
    private String realNameAuth;
    private String enterCashier;
    private String userId;
    private String baiduOauthId;
    private String realName;
    private String idCard;
    private UserAccount currentAccount;

    public String getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public String getRealNameAuth() {
        return realNameAuth;
    }

    public void setRealNameAuth(String realNameAuth) {
        this.realNameAuth = realNameAuth;
    }

    public String getEnterCashier() {
        return enterCashier;
    }

    public void setEnterCashier(String enterCashier) {
        this.enterCashier = enterCashier;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBaiduOauthId() {
        return baiduOauthId;
    }

    public void setBaiduOauthId(String baiduOauthId) {
        this.baiduOauthId = baiduOauthId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public UserAccount getCurrentAccount() {
        return currentAccount;
    }

    public void setCurrentAccount(UserAccount currentAccount) {
        this.currentAccount = currentAccount;
    }
}
