/*
 * Asks for payment channel information using the token and account id held by AccountManager. It
 * returns the whole reply JSON once that reply is confirmed to contain a non-empty PaymentChannel
 * value. The token and id are read when buildParams runs, not when create is called.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取支付渠道信息
 * type 4
 */
public class PaymentChannelRequest extends ApiRequest<JSONObject> {

	private PaymentChannelRequest(Context context, String url, RequestConfig config) {
		super(context, url, config);
	}

	public static PaymentChannelRequest create(Context context) {
		PaymentChannelRequest request = new PaymentChannelRequest(context, "https://cash.sdk.example/game/call", 
				RequestConfig.getDefault());
		request.setCommandId(300);
		request.setRequestType(4);
		return request;
	}

	@Override
	protected boolean parseResponse(RequestConfig config, int resultCode,
			Pair<String, JSONObject> pair, JSONObject json) {
		if (resultCode != 0) {
			return true;
		}

		String result = JsonUtil.getString(json, "PaymentChannel");
		
		if (TextUtils.isEmpty(result)) {
			pair.first = missingFieldError("PaymentChannel");
			return false;
		}

		// The full reply object is returned rather than just the PaymentChannel string, so callers
		// read that field and any others themselves.
		pair.second = json;

		return true;
	}

	@Override
	protected JSONObject buildParams(RequestConfig config) throws JSONException {
		JSONObject json = new JSONObject();
		// Both values come from the AccountManager singleton at the moment the body is built.
		json.put("AccessToken", AccountManager.getInstance().getToken());
		json.put("AccountId", AccountManager.getInstance().getAccountId());
		return json;
	}

	@Override
	protected String getUrl() {
		if(!TextUtils.isEmpty("https://cash.sdk.example/game/call")){
			return "https://cash.sdk.example/game/call";
		}
		return super.getUrl();
	}

}
