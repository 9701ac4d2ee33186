package com.baidu.gamesdk.account;

/**
 * Holds the fields of an H5 pre-pay response.
 */
public class WeixinH5PrePayInfo {

	private String extraInfo;
	private String orderId;
	private String webUrl;
	private String extraData;

	public String getExtraInfo() {
		return extraInfo;
	}
	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getWebUrl() {
		return webUrl;
	}
	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
	public String getExtraData() {
		return extraData;
	}
	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	@Override
	public String toString() {
		// Only webUrl and orderId are printed. extraInfo and extraData never appear in the string.
		return "WeixinH5prePayInfoResult{" + "webUrl='"
				+ webUrl + "'" + "orderId='"+ orderId + "'}";
	}
}
