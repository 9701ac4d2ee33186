/*
 * Submits an order through BaseOrderRequest and returns a PayJump that pairs the cash order serial
 * with the URL to jump to. create sets command 354, request type 4 and flags 7, and parseResponse
 * requires both fields, checking the serial first.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * <pre>
 * Response Parameters:
 * 		- CashOrderSerial 	String 	订单流水号
 * 		- JumpURL 			String 	跳转地址
 * </pre>
 * 
 * type 4
 */
public class PayJumpRequest extends BaseOrderRequest<PayJump> {

	private PayJumpRequest(Context context,	PayChannelInfo<?> payChannelInfo, RequestConfig cfg) {
		super(context, payChannelInfo, cfg);
	}
	
	public static PayJumpRequest create(Context context,
			PayChannelInfo<?> payChannelInfo, RequestConfig cfg) {
		PayJumpRequest request = 
				new PayJumpRequest(context, payChannelInfo, cfg);

		request.setCommandId(354);
		request.setRequestType(4);
		request.setFlags(7);
		return request;
	}

	@Override
	protected boolean parseResponse(RequestConfig requestConfig,
			int result, Pair<String, PayJump> pair, JSONObject json) {
		// A non-zero result returns true and leaves both slots of the pair unset.
		if (result != 0) {
			return true;
		}
		String orderSerial = JsonUtil.getString(json, "CashOrderSerial");
		if (TextUtils.isEmpty(orderSerial)) {
			pair.first = missingFieldError("CashOrderSerial");
			return false;
		}
		// Both values must be non-empty, so a reply with a serial but no JumpURL still fails and
		// produces no PayJump.
		String jumpUrl = JsonUtil.getString(json, "JumpURL");
		if (TextUtils.isEmpty(jumpUrl)) {
			pair.first = missingFieldError("JumpURL");
			return false;
		}
		PayJump payJump = new PayJump();
		payJump.setCashOrderSerial(orderSerial);
		payJump.setJumpUrl(jumpUrl);
		pair.second = payJump;
		return true;
	}

}
