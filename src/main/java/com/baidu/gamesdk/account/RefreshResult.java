/*
 * Plain holder of the one access token a refresh returns.
 */
package com.baidu.gamesdk.account;

/** The fresh access token from RefreshRequest. */
public class RefreshResult {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
