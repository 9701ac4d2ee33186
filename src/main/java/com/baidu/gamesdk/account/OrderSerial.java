/*
 * Holds the cash order serial that OrderSerialRequest reads from a successful reply.
 */
package com.baidu.gamesdk.account;

public class OrderSerial {

	private String cashOrderSerial;
	
	public String getCashOrderSerial() {
		return cashOrderSerial;
	}

	public void setCashOrderSerial(String cashOrderSerial) {
		this.cashOrderSerial = cashOrderSerial;
	}
	
}
