/*
 * Submits an order through BaseOrderRequest and extracts the CashOrderSerial from the reply into
 * an OrderSerial. The two factories differ only in command id; both set request type 4 and keep
 * the caller's RequestConfig.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * type 4
 * 
 * <p/>
 * Fields
 * 
 * cashOrderSerial 订单流水号
 */
public class OrderSerialRequest extends BaseOrderRequest<OrderSerial> {

	private OrderSerialRequest(Context context, PayChannelInfo<?> payChannelInfo, RequestConfig cfg) {
		super(context, payChannelInfo, cfg);
	}
	
	/**
	 * Uses command 405; the payChannelInfo and config are handed straight to BaseOrderRequest.
	 */
	public static OrderSerialRequest create(Context context, PayChannelInfo<?> payChannelInfo,
			RequestConfig cfg) {
		OrderSerialRequest request = new OrderSerialRequest(context, payChannelInfo, cfg);

		request.setCommandId(405);
		request.setRequestType(4);
		return request;
	}

	/** Pays the order with beans: 396, or 397 for the fast bean pay. */
	public static OrderSerialRequest createBaiduBean(Context context, PayChannelInfo<?> payChannelInfo,
			RequestConfig cfg, boolean fast) {
		OrderSerialRequest request = new OrderSerialRequest(context, payChannelInfo, cfg);

		request.setCommandId(fast ? 397 : 396);
		request.setRequestType(4);
		return request;
	}

	@Override
	protected boolean parseResponse(RequestConfig requestConfig,
			int result, Pair<String, OrderSerial> pair, JSONObject json) {
		// A non-zero result returns true with the pair untouched, and a successful reply without a
		// serial is reported as missing.
		if (result != 0) {
			return true;
		}
		String orderSerial = JsonUtil.getString(json, "CashOrderSerial");
		if (TextUtils.isEmpty(orderSerial)) {
			pair.first = missingFieldError("CashOrderSerial");
			return false;
		}
		OrderSerial info = new OrderSerial();
		info.setCashOrderSerial(orderSerial);

		pair.second = info;
		return true;
	}

}
