/*
 * Parcelable pair of an int status and a message, so the value can cross process or component
 * boundaries in a Parcel. writeToParcel and the creator must agree on field order: the status int
 * first, then the message string. The creator's helpers build a fresh object through the setters.
 */
package com.baidu.gamesdk.account;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("all")
public class LoginStatus implements Parcelable {

    public static final int TYPE_PRIMARY = 1; // 主状态

    /**
     * 辅状态
     */
    public static final int TYPE_SECONDARY = 2;

    /**
     * Zero matches the default of the status field, so a new LoginStatus starts at this value.
     */
    public static final int TYPE_NONE = 0;

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Written in the same order readFromParcel reads: int first, then string. Reordering one
        // without the other corrupts both fields.
        parcel.writeInt(status);
        parcel.writeString(message);
    }

    public static final Parcelable.Creator<LoginStatus> CREATOR = new Parcelable.Creator<LoginStatus>() {
        @Override
        public LoginStatus createFromParcel(Parcel parcel) {
            return readFromParcel(parcel);
        }

        @Override
        public LoginStatus[] newArray(int size) {
            return createArray(size);
        }

        // Reads in write order. A null message written by writeString comes back as null.
        public LoginStatus readFromParcel(Parcel parcel) {
            LoginStatus status = new LoginStatus();
            status.setStatus(parcel.readInt());
            status.setMessage(parcel.readString());
            return status;
        }

        // Slots start out null; the platform fills them when it reads an array.
        public LoginStatus[] createArray(int size) {
            return new LoginStatus[size];
        }
    };
}
