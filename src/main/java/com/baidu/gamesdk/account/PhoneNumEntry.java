/*
 * Extends BaseEntry with the phone number string that GetPhoneNumRequest fills.
 */
package com.baidu.gamesdk.account;

public class PhoneNumEntry extends BaseEntry{
	private String phoneNum;

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	/**
	 * Prints only the phone number, not the inherited result code and result.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("EncryptedInfoEntry [PhoneNum=");
		builder.append(phoneNum);
		builder.append("]");
		return builder.toString();
	}
}
