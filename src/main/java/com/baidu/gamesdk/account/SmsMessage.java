/*
 * Parcelable value holding a phone number and message text, with a readable toString.
 * writeToParcel writes the phone number then the content, and the creator reads them back in that
 * same order through the setters. Both fields may be null; writeString and readString carry null
 * across unchanged.
 */
package com.baidu.gamesdk.account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 短信内容
 */
@SuppressWarnings("all")
public class SmsMessage implements Parcelable {

    private String phoneNo;
    private String content;

    /**
     * 电话号码
     *
     * @return 电话号码
     */
    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    /**
     * 短信内容
     *
     * @return 短信内容
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order here must match readFromParcel: phone number first, then content.
        parcel.writeString(phoneNo);
        parcel.writeString(content);
    }

    public static final Parcelable.Creator<SmsMessage> CREATOR = new Parcelable.Creator<SmsMessage>() {
        @Override
        public SmsMessage createFromParcel(Parcel parcel) {
            return readFromParcel(parcel);
        }

        @Override
        public SmsMessage[] newArray(int size) {
            return createArray(size);
        }

        // Builds a new object and reads the strings in write order.
        public SmsMessage readFromParcel(Parcel parcel) {
            SmsMessage message = new SmsMessage();
            message.setPhoneNo(parcel.readString());
            message.setContent(parcel.readString());
            return message;
        }

        public SmsMessage[] createArray(int size) {
            // Returns an array of null slots for the platform to fill.
            return new SmsMessage[size];
        }
    };

    @Override
    public String toString() {
        // Example: phoneNo "123" and content "hi" give SMS {phoneNo:123, content:hi}; a null field
        // prints as null.
        return "SMS {phoneNo:" + phoneNo + ", content:" + content + "}";
    }
}
