/*
 * Carries the current account's real-name state between screens as a Parcelable: seven strings
 * plus the nested UserAccount, all of which may be null. Parcels are read back in write order, so
 * writeToParcel and createFromParcel must list the fields identically. Adding a field means adding
 * it at the same position in both methods.
 */
package com.baidu.gamesdk.account;

import android.os.Parcel;
import android.os.Parcelable;

/** Real-name status of the current account. Parcelable: the real-name screen hands it back to the game. */
public class AuthResult implements Parcelable {
    private String authInfo;
    private String realNameAuth;
    private String enterCashier;
    private String userId;
    private String baiduOauthId;
    private String realName;
    private String idCard;
    /**
     * May be null; writeParcelable and readParcelable both handle a null value.
     */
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(authInfo);
        parcel.writeString(realNameAuth);
        parcel.writeString(enterCashier);
        parcel.writeString(userId);
        parcel.writeString(baiduOauthId);
        parcel.writeString(realName);
        parcel.writeString(idCard);
        // writeParcelable records the class name before the data, which is why the reader needs a
        // class loader that can find UserAccount.
        parcel.writeParcelable(currentAccount, flags);
    }

    public static final Parcelable.Creator<AuthResult> CREATOR = new Parcelable.Creator<AuthResult>() {
        @Override
        public AuthResult createFromParcel(Parcel parcel) {
            AuthResult result = new AuthResult();
            result.setAuthInfo(parcel.readString());
            result.setRealNameAuth(parcel.readString());
            result.setEnterCashier(parcel.readString());
            result.setUserId(parcel.readString());
            result.setBaiduOauthId(parcel.readString());
            result.setRealName(parcel.readString());
            result.setIdCard(parcel.readString());
            // UserAccount's own class loader is passed because the framework's default loader may
            // not find app classes when the parcel is read in another process.
            result.setCurrentAccount((UserAccount) parcel.readParcelable(UserAccount.class.getClassLoader()));
            return result;
        }

        @Override
        public AuthResult[] newArray(int size) {
            return new AuthResult[size];
        }
    };
}
