/*
 * Identity of a remembered account, used to match stored records and parcelled between screens.
 * The id and type decide whether two entries are the same account, while the sign only travels
 * along so the account can log in again.
 */
package com.baidu.gamesdk.account;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/** What a stored account needs to log in again: its id, type (0 platform, 2 user name) and sign. */
public class AccountInfo implements Parcelable {
    private String accountId;
    private int type;
    private String autoLoginSign;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAutoLoginSign() {
        return autoLoginSign;
    }

    public void setAutoLoginSign(String autoLoginSign) {
        this.autoLoginSign = autoLoginSign;
    }

    public boolean isSameAccount(AccountInfo other) {
        // The sign is ignored, so two entries for one account with different signs still match;
        // TextUtils.equals also counts two null ids as equal.
        return other != null && type == other.type && TextUtils.equals(accountId, other.accountId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The field order here must match createFromParcel exactly, because a Parcel is read back
        // by position.
        parcel.writeString(accountId);
        parcel.writeInt(type);
        parcel.writeString(autoLoginSign);
    }

    public static final Parcelable.Creator<AccountInfo> CREATOR = new Parcelable.Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel parcel) {
            AccountInfo info = new AccountInfo();
            info.accountId = parcel.readString();
            info.type = parcel.readInt();
            info.autoLoginSign = parcel.readString();
            return info;
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };
}
