/*
 * Mutable, Parcelable record of a logged-in user: ids, names, tokens, status strings and flags.
 * Login requests fill it through the setters. toLoginConfig turns it into a LoginConfig, and
 * getDisplayName picks the best name to show. writeToParcel and the creator's readFromParcel must
 * list the same fields in the same order. The guest flag is tied to loginType through setLoginType
 * but can also be set on its own.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

@SuppressWarnings("all")
public class UserAccount implements Parcelable {
    /**
     * loginType values compared by setLoginType and toLoginConfig. They are plain static fields,
     * so comparisons use whatever they hold at call time.
     */
    public static String REGULAR_TYPE = "0";
    public static String GUEST_TYPE = "1";
    public static String NOPASSWORD_TYPE = "2";
    private String accountId;
    private String userId;
    private String userName;
    private String nickname;
    private String loginType;
    private String redDot;
    private String accessToken;
    private String authCode;
    private boolean loggedIn;
    private boolean phoneBound;
    private boolean guest;
    private boolean autoLogin;
    private String loginUserName;
    /**
     * Used by isSameAutoLogin to tell whether two accounts share one automatic-login identity.
     */
    private AccountInfo autoLoginToken;
    private String phoneNumber;
    private String deviceId;
    private String bduss;
    public String getDeviceId() {
        return deviceId;
    }

    public String getLoginType() {
        return loginType;
    }

    /**
     * @return AccountID
     */
    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getRedDot() {
        return redDot;
    }

    public void setRedDot(String redDot) {
        this.redDot = redDot;
    }

    /**
     * Defaults to "0" for a new object. A parcel read overwrites it, even with null.
     */
    private String bindStatus = "0";

    public String getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(String bindStatus) {
        this.bindStatus = bindStatus;
    }

    /**
     * Same defaulting as bindStatus: "0" until a setter or parcel read replaces it.
     */
    private String verifyStatus = "0";

    public String getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(String verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public void setLoginType(String loginType) {
        // Keeps guest in step with loginType. Only GUEST_TYPE sets it true; any other value, null
        // included, clears it.
        setGuest(GUEST_TYPE.equals(loginType));
        this.loginType = loginType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isPhoneBound() {
        return phoneBound;
    }

    public void setPhoneBound(boolean phoneBound) {
        this.phoneBound = phoneBound;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public AccountInfo getAutoLoginToken() {
        return autoLoginToken;
    }

    public void setAutoLoginToken(AccountInfo autoLoginToken) {
        this.autoLoginToken = autoLoginToken;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    private String extraInfo;

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public boolean isGuest() {
        return guest;
    }

    /**
     * Plain negation of guest.
     */
    public boolean isNotGuest() {
        return !guest;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public String getLoginUserName() {
        return loginUserName;
    }

    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    public String getBduss() {
        return bduss;
    }

    public void setBduss(String bduss) {
        this.bduss = bduss;
    }

    public boolean isSameAutoLogin(UserAccount account) {
        // A null argument gives false before the token is looked at.
        if (account == null) {
            return false;
        }
        // False when this account has no token. Otherwise the outcome depends on
        // AccountInfo.isSameAccount with the other account's token, which may be null.
        return autoLoginToken != null && autoLoginToken.isSameAccount(account.getAutoLoginToken());
    }

    public LoginConfig toLoginConfig(Context context) {
        LoginConfig config = new LoginConfig();
        config.setUserId(this.userId);
        // Regulars is the default, so a loginType matching none of the three constants still maps
        // to Regulars.
        LoginConfig.LoginMode loginMode = LoginConfig.LoginMode.Regulars;
        // loginType must not be null here, or equals throws NullPointerException. The three checks
        // are independent ifs, and at most one can match.
        if (loginType.equals(REGULAR_TYPE)) {
            loginMode = LoginConfig.LoginMode.Regulars;
        }
        if (loginType.equals(GUEST_TYPE)) {
            loginMode = LoginConfig.LoginMode.Guest;
        }
        if (loginType.equals(NOPASSWORD_TYPE)) {
            loginMode = LoginConfig.LoginMode.NOPASSWORD;
        }
        // redDot must not be null either. Only "1" turns the flag on; "0" and every other string
        // leave it off.
        if (redDot.equals("0")) {
            config.setRedDot(false);
        } else if (redDot.equals("1")) {
            config.setRedDot(true);
        } else {
            config.setRedDot(false);
        }
        config.setLoginMode(loginMode);
        config.setAuthCode(this.authCode);
        config.setGuest(guest);
        // The config gets the computed display name, not the raw userName field.
        config.setUserName(getDisplayName());
        config.setAutoLogin(autoLogin);
        config.setPhoneNumber(this.phoneNumber);
        config.setAccountId(this.accountId);
        return config;
    }

    public String getDisplayName() {
        // Order of preference: loginUserName, then nickname, then userName. If all are empty, the
        // result is "".
        String displayName = "";
        if (!TextUtils.isEmpty(this.getLoginUserName())) {
            displayName = this.getLoginUserName();
        } else if (!TextUtils.isEmpty(this.getNickname())) {
            displayName = this.getNickname();
        } else if (!TextUtils.isEmpty(this.getUserName())) {
            displayName = this.getUserName();
        }
        // Applied after selection, so whichever name was chosen is decoded when TextCodec reports
        // it as encoded.
        if (TextCodec.isEncoded(displayName)) {
            displayName = TextCodec.decode(displayName);
        }
        return displayName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        // Parcel layout: seven strings, four booleans as 1/0 ints, the login user name, the
        // AccountInfo parcelable, then seven more strings. readFromParcel must read in exactly
        // this order; inserting a field means changing both methods at the same position.
        parcel.writeString(userId);
        parcel.writeString(accountId);
        parcel.writeString(userName);
        parcel.writeString(nickname);
        parcel.writeString(loginType);
        parcel.writeString(accessToken);
        parcel.writeString(authCode);
        // Booleans are written as ints, 1 for true and 0 for false, and readFromParcel maps them
        // back with == 1.
        parcel.writeInt(loggedIn ? 1 : 0);
        parcel.writeInt(phoneBound ? 1 : 0);
        parcel.writeInt(guest ? 1 : 0);
        parcel.writeInt(autoLogin ? 1 : 0);
        parcel.writeString(loginUserName);
        // Written as a parcelable with its class name, so readFromParcel needs the AccountInfo
        // class loader to rebuild it.
        parcel.writeParcelable(autoLoginToken, flag);
        parcel.writeString(phoneNumber);
        parcel.writeString(deviceId);
        parcel.writeString(extraInfo);
        parcel.writeString(redDot);
        parcel.writeString(bindStatus);
        parcel.writeString(verifyStatus);
        parcel.writeString(bduss);
    }

    public static final Parcelable.Creator<UserAccount> CREATOR = new Parcelable.Creator<UserAccount>() {
        @Override
        public UserAccount createFromParcel(Parcel parcel) {
            return readFromParcel(parcel);
        }

        @Override
        public UserAccount[] newArray(int size) {
            return createArray(size);
        }

        public UserAccount readFromParcel(Parcel parcel) {
            UserAccount userAccount = new UserAccount();
            userAccount.setUserId(parcel.readString());
            userAccount.setAccountId(parcel.readString());
            userAccount.setUserName(parcel.readString());
            userAccount.setNickname(parcel.readString());
            // setLoginType sets guest from the type here, but the explicit setGuest read a few
            // lines later overwrites it. The parcelled guest flag therefore wins.
            userAccount.setLoginType(parcel.readString());
            userAccount.setAccessToken(parcel.readString());
            userAccount.setAuthCode(parcel.readString());
            userAccount.setLoggedIn(parcel.readInt() == 1);
            userAccount.setPhoneBound(parcel.readInt() == 1);
            userAccount.setGuest(parcel.readInt() == 1);
            userAccount.setAutoLogin(parcel.readInt() == 1);
            userAccount.setLoginUserName(parcel.readString());
            // A null written by writeParcelable reads back as null, so autoLoginToken may be null
            // after unparcelling.
            userAccount.setAutoLoginToken((AccountInfo) parcel
                    .readParcelable(AccountInfo.class.getClassLoader()));
            userAccount.setPhoneNumber(parcel.readString());
            userAccount.setDeviceId(parcel.readString());
            userAccount.setExtraInfo(parcel.readString());
            userAccount.setRedDot(parcel.readString());
            // Overwrites the "0" defaults of bindStatus and verifyStatus with the parcelled
            // values, null included.
            userAccount.setBindStatus(parcel.readString());
            userAccount.setVerifyStatus(parcel.readString());
            userAccount.setBduss(parcel.readString());
            return userAccount;
        }

        public UserAccount[] createArray(int size) {
            // Returns null slots for the platform to fill.
            return new UserAccount[size];
        }
    };
}
