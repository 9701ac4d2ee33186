/*
 * Plain holder for a session-login token, the user name, a type code and a server alert. Nothing
 * is checked here.
 */
package com.baidu.gamesdk.account;

/** A token for a later session login, with the alert the server attached to it. */
public class LoginResult {
    private String accessToken;
    private String userName;
    /**
     * Zero until setType is called.
     */
    private int type;
    /**
     * Stays null when no alert was set.
     */
    private AlertInfo alert;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public AlertInfo getAlert() {
        return alert;
    }

    public void setAlert(AlertInfo alert) {
        this.alert = alert;
    }
}
