/*
 * Builds a request that carries an access token and turns the JSON reply into an ActivityResult.
 * The result holds an action type, an optional ActionInfo and a list of named activity links.
 * create fixes the endpoint, request type 4 and command 308, and buildParams supplies the body. On
 * success parseResponse fills the pair's second slot; on malformed data it puts an error text in
 * the first slot and returns false. A non-zero result code returns true and sets neither slot.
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
 * 
 * <pre>
 * Request Parameters: 
 * 		- AccessToken String 票据
 * 
 * Response Parameters:
 * 		- ActivityList 	JsonArray
 * 			- ActivityName - String - 活动名称
 * 			- ActivityUrl - String- 活动url
 * 		- ActionType int 充值信息-type
 * 		- ActionInfo 充值信息
 * </pre>
 * 
 * type 4
 */
public class ActivityRequest extends ApiRequest<ActivityResult> {

	private String accessToken;
	
	/**
	 * Private, so instances come only from create, which also sets the type, the command and the
	 * token.
	 */
	private ActivityRequest(Context context, String url, RequestConfig config) {
		super(context, url, config);
	}

	public static ActivityRequest create(Context context, String accessToken) {
		ActivityRequest request = new ActivityRequest(context, "https://cash.sdk.example/game/call", 
				RequestConfig.getDefault());
		request.setRequestType(4);
		request.setCommandId(308);
		request.accessToken = accessToken;
		return request;
	}

	@Override
	protected boolean parseResponse(RequestConfig config, int resultCode,
			Pair<String, ActivityResult> pair, JSONObject json) {

		// A non-zero result code skips all parsing and returns true with neither slot of the pair
		// set.
		if (resultCode != 0) {
			return true;
		}
		
		ActivityResult activityResult = new ActivityResult();

		// ActionType is read as a string and parsed below. A missing or empty value is reported as
		// missing, while a non-numeric one such as "abc" or "2.0" fails parseInt and is reported
		// as invalid.
		String actionType = JsonUtil.getString(json, "ActionType");
		if(TextUtils.isEmpty(actionType)){
			pair.first = missingFieldError("ActionType");
			return false;
		}
		
		try {
			// For example "3" is kept as 3, while "7" or "-1" parses fine but is stored as 0.
			int actionTypeInt = Integer.parseInt(actionType);
			// only types 0..3 are accepted, anything else falls back to 0
			if(actionTypeInt == 0
					|| actionTypeInt == 1
					|| actionTypeInt == 2
					|| actionTypeInt == 3){
				activityResult.setActionType(actionTypeInt);
			}else{
				activityResult.setActionType(0);
			}
		} catch (Exception e) {
			pair.first = invalidFieldError("ActionType");
			return false;
		}

		// ActionInfo is optional: an empty or absent value leaves the result's actionInfo null.
		String actionInfoStr = JsonUtil.getString(json, "ActionInfo");
		if (!TextUtils.isEmpty(actionInfoStr)) {
			ActionInfo actionInfo = ActionInfo.parse(actionInfoStr);
			activityResult.setActionInfo(actionInfo);
		}
		
		// ActivityList is optional too; without it the result still gets an empty, non-null list.
		JSONArray activityArray = json.optJSONArray("ActivityList");
		List<ActivityItem> activityList = new ArrayList<ActivityItem>(2);
		if(activityArray != null){
			for (int i = 0; i < activityArray.length(); i++) {
				JSONObject activityJson = activityArray.optJSONObject(i);
				// Entries that are not JSON objects are skipped without any error.
				if(activityJson == null){
					continue;
				}
				String name = JsonUtil.getString(activityJson, "ActivityName");
				// A single entry without a name fails the whole response and discards the entries
				// already collected, while an empty URL is accepted.
				if(TextUtils.isEmpty(name)){
					pair.first = invalidFieldError("ActivityName");
					return false;
				}
				String activityUrl = JsonUtil.getString(activityJson, "ActivityUrl");
				ActivityItem activityItem = new ActivityItem();
				activityItem.setName(name);
				activityItem.setUrl(activityUrl);
				activityList.add(activityItem);
			}
		}
		activityResult.setActivities(activityList);
		pair.second = activityResult;
		return true;
	}

	@Override
	protected JSONObject buildParams(RequestConfig config) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("AccessToken", accessToken);
		return json;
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
