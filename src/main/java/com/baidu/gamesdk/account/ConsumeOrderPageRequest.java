/*
 * Fetches one page of consumption orders. create stores the token, order type, order time, page
 * size and page index, buildParams sends them as JSON, and parseResponse builds a ConsumeOrderPage
 * from TotalPage and OrderList. Every order field is mandatory, so one incomplete order fails the
 * whole page with a missing-field error in the pair's first slot. A non-zero result code returns
 * true without touching the pair.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * type 4
 * 
 * <pre>
 *     accessToken 	string 	票据
 *     orderType 	string 	订单类型
 *     orderTime 	string 	订单时间
 *     pageSize 	int 		每页显示个数
 *     pageIndex 	int 		页数
 * </pre>
 * 
 * <pre>
 * 	   OrderList 	List 	订单列表
 *     TotalPage 	int 		全部页数
 * </pre>
 */

public class ConsumeOrderPageRequest extends ApiRequest<ConsumeOrderPage> {

	private String accessToken;
	private String orderType;
	private String orderTime;
	private int pageSize;
	private int pageIndex;
	
	/**
	 * Protected, unlike the constructors of the other requests here, so subclasses can build it.
	 * create is what sets the type, the command and the parameters.
	 */
	protected ConsumeOrderPageRequest(Context context, String url, RequestConfig config) {
		super(context, url, config);
	}

	/**
	 * pageSize and pageIndex are passed through without any range check, and request type 4 and
	 * command 303 are fixed here.
	 */
	public static ConsumeOrderPageRequest create(Context context,
			String accessToken, String orderType, String orderTime, int pageSize, int pageIndex) {
		ConsumeOrderPageRequest request = new ConsumeOrderPageRequest(
				context, "https://cash.sdk.example/game/call", 
				RequestConfig.getDefault());
		request.setRequestType(4);
		request.setCommandId(303);
		request.accessToken = accessToken;
		request.orderType = orderType;
		request.orderTime = orderTime;
		request.pageSize = pageSize;
		request.pageIndex = pageIndex;
		return request;
	}

	@Override
	protected JSONObject buildParams(RequestConfig config) throws JSONException {

		JSONObject json = new JSONObject();
		
		json.put("AccessToken", accessToken);
		json.put("OrderType", orderType);
		json.put("OrderTime", orderTime);
		// PageSize and PageIndex go out as JSON numbers, the other three parameters as strings.
		json.put("PageSize", pageSize);
		json.put("PageIndex", pageIndex);

		return json;
	}

	@Override
	protected boolean parseResponse(RequestConfig config, int resultCode,
			Pair<String, ConsumeOrderPage> pair, JSONObject json) {

		if (resultCode != 0) {
			return true;
		}

		// TotalPage must be a number; a null from getNumber counts as missing, and the page count
		// is later taken with intValue.
		Number totalPage = JsonUtil.getNumber(json, "TotalPage");
		if (totalPage == null) {
			pair.first = missingFieldError("TotalPage");
			return false;
		}
		
		
		// An absent OrderList fails the parse, but an empty array is valid and yields a page with
		// no orders.
		JSONArray orderListJsonArray = JsonUtil.getJSONArray(json, "OrderList");
		if(orderListJsonArray == null){
			pair.first = missingFieldError("OrderList");
			return false;
		}
		List<ConsumeOrder> orderList = new ArrayList<ConsumeOrder>();
		if(orderListJsonArray.length() > 0){
			for(int i = 0; i < orderListJsonArray.length(); i++){
				try {
					// getJSONObject throws when an entry is not an object, and the catch below
					// reports that as an invalid OrderList. ActivityRequest, by contrast, skips
					// such entries.
					JSONObject orderJsonObject = orderListJsonArray.getJSONObject(i);
					String appName = JsonUtil.getString(orderJsonObject, "AppName");
					// Fields are checked in order and only the first empty one is reported, so an
					// order missing both ItemName and PayName reports ItemName.
					if (TextUtils.isEmpty(appName)) {
						pair.first = missingFieldError("AppName");
						return false;
					}
					String orderType = JsonUtil.getString(orderJsonObject, "OrderType");
					if (TextUtils.isEmpty(orderType)) {
						pair.first = missingFieldError("OrderType");
						return false;
					}
					String cashOrderSerial = JsonUtil.getString(orderJsonObject, "CashOrderSerial");
					if (TextUtils.isEmpty(cashOrderSerial)) {
						pair.first = missingFieldError("CashOrderSerial");
						return false;
					}
					String itemName = JsonUtil.getString(orderJsonObject, "ItemName");
					if (TextUtils.isEmpty(itemName)) {
						pair.first = missingFieldError("ItemName");
						return false;
					}
					String amount = JsonUtil.getString(orderJsonObject, "Amount");
					if (TextUtils.isEmpty(amount)) {
						pair.first = missingFieldError("Amount");
						return false;
					}
					String startDateTime = JsonUtil.getString(orderJsonObject, "StartDateTime");
					if (TextUtils.isEmpty(startDateTime)) {
						pair.first = missingFieldError("StartDateTime");
						return false;
					}
					String orderStatus = JsonUtil.getString(orderJsonObject, "OrderStatus");
					if (TextUtils.isEmpty(orderStatus)) {
						pair.first = missingFieldError("OrderStatus");
						return false;
					}
					String stateMsg = JsonUtil.getString(orderJsonObject, "StateMsg");
					if (TextUtils.isEmpty(stateMsg)) {
						pair.first = missingFieldError("StateMsg");
						return false;
					}
					String payName = JsonUtil.getString(orderJsonObject, "PayName");
					if (TextUtils.isEmpty(payName)) {
						pair.first = missingFieldError("PayName");
						return false;
					}
					// Reached only when all nine fields are non-empty.
					ConsumeOrder consumeOrder = new ConsumeOrder(appName, orderType, cashOrderSerial, itemName, 
							amount, startDateTime, orderStatus, stateMsg, payName);
					orderList.add(consumeOrder);
				} catch (JSONException e) {
					pair.first = invalidFieldError("OrderList");
					return false;
				}
				
			}
		}
		

		// Built only after every order has parsed; any earlier failure leaves pair.second unset.
		pair.second = new ConsumeOrderPage(orderList, totalPage.intValue());

		return true;
	}

	/**
	 * Returns the same endpoint that create passes to the constructor, because the checked literal
	 * is non-empty.
	 */
	@Override
	protected String getUrl() {
		if(!TextUtils.isEmpty("https://cash.sdk.example/game/call")){
			return "https://cash.sdk.example/game/call";
		}
		return super.getUrl();
	}

}
