/*
 * Holds the answer to a QR order request: the cash order serial and QR URL set by
 * CashOrderRequest, plus a message that CashOrderRequest leaves unset.
 */
package com.baidu.gamesdk.account;

public class QrOrderInfo {

    private String cashOrderSerial;
    private String message;
    private String qrUrl;

	public String getCashOrderSerial() {
		return cashOrderSerial;
	}
	public void setCashOrderSerial(String cashOrderSerial) {
		this.cashOrderSerial = cashOrderSerial;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getQrUrl() {
		return qrUrl;
	}
	public void setQrUrl(String qrUrl) {
		this.qrUrl = qrUrl;
	}

}
