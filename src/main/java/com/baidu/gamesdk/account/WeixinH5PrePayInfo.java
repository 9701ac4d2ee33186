/*
 * Holds the fields of one prepay answer for a web pay page, with plain getters and setters and no
 * checks; any field left unset stays null.
 */
package com.baidu.gamesdk.account;

public class WeixinH5PrePayInfo {

	private String extraInfo;
	private String orderId;
	private String webUrl;
	private String extraData;
	/** The Referer the pay page (webUrl) must be opened with, and the page to open on Android 4.4 (WeiXinPayH5Flow). */
	private String referer;
	private String html;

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
	public String getReferer() {
		return referer;
	}
	public void setReferer(String referer) {
		this.referer = referer;
	}
	public String getHtml() {
		return html;
	}
	public void setHtml(String html) {
		this.html = html;
	}

	/**
	 * Prints only webUrl and orderId; the other fields are left out.
	 */
	@Override
	public String toString() {
		return "WeixinH5prePayInfoResult{" + "webUrl='"
				+ webUrl + "'" + "orderId='"+ orderId + "'}";
	}
}
