/*
 * Sends command 371 with request type 0 and the base class's default parameters, and returns the
 * reply JSON without checking any field.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * type 0
 */
public class RawJsonRequest extends ApiRequest<JSONObject> {

	private RawJsonRequest(Context context, String url, RequestConfig config) {
		super(context, url, config);
	}

	public static RawJsonRequest create(Context context) {
		RawJsonRequest request = new RawJsonRequest(context, "https://cash.sdk.example/game/call", 
				RequestConfig.getDefault());
		request.setRequestType(0);
		request.setCommandId(371);
		return request;
	}

	@Override
	protected boolean parseResponse(RequestConfig config, int resultCode,
			Pair<String, JSONObject> pair, JSONObject json) {

		// Only a zero result code stores the reply, yet every outcome returns true, so nothing is
		// ever reported as missing or invalid.
		if(resultCode == 0){
			pair.second = json;
		}

		return true;
	}

	@Override
	protected JSONObject buildParams(RequestConfig config) throws JSONException {
		// Delegates entirely, so the request body is whatever ApiRequest builds by default.
		return super.buildParams(config);
	}

	@Override
	protected String getUrl() {
		if(!TextUtils.isEmpty("https://cash.sdk.example/game/call")){
			return "https://cash.sdk.example/game/call";
		}
		return super.getUrl();
	}


}
