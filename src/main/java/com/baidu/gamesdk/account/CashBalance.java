/*
 * Plain holder for an account's cash balance, a description, related ActionInfo and the
 * KudianSource it came from. Nothing here validates or derives values, and every field starts at
 * its default, 0.0 or null.
 */
package com.baidu.gamesdk.account;

/**
 * 账户现金余额信息
 */
public class CashBalance {
	
	public enum KudianSource {
		Original_Kudian, Balance_Kudian
	}
	
	// 现金余额
	private double balance;
	
	private String description;
	
	// 充值信息
	private ActionInfo info;

	// 来源
	private KudianSource source;

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ActionInfo getInfo() {
		return info;
	}

	public void setInfo(ActionInfo info) {
		this.info = info;
	}
	
	public KudianSource getSource() {
		return source;
	}

	public void setSource(KudianSource source) {
		this.source = source;
	}
	
}
