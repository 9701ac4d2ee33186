/*
 * Builds and parses the paged bean history call. create fills the query fields plus the request
 * type and command id, buildParams sends them as given, and parseResponse turns RecordList into a
 * BeanPageResult. A non-zero result code passes through untouched. A missing list, or any record
 * without Type, fails the whole page.
 */
package com.baidu.gamesdk.account;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * type 4. One page of the current account's bean records in a month.
 * <pre>
 * Request:  AccessToken, OrderType, OrderTime (yyyyMM), PageSize, PageIndex (first page 1)
 * Response: TotalPage, RecordList [ {Name, Time, OrderNo, Type, Money, ConsumeDetail, Amount} ]
 * </pre>
 */
public class BeanRecordPageRequest extends ApiRequest<BeanPageResult> {

    private String accessToken;
    private String orderType;
    private String orderTime;
    private int pageSize;
    private int pageIndex;

    protected BeanRecordPageRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);
    }

    /**
     * Values are stored without checks, so a wrong month or page index reaches the server exactly
     * as given.
     */
    public static BeanRecordPageRequest create(Context context, String accessToken, String orderType,
                                               String orderTime, int pageSize, int pageIndex) {
        BeanRecordPageRequest request = new BeanRecordPageRequest(context, "https://cash.sdk.example/game/call",
                RequestConfig.getDefault());
        request.setRequestType(4);
        request.setCommandId(301);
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
        json.put("PageSize", pageSize);
        json.put("PageIndex", pageIndex);
        return json;
    }

    @Override
    protected boolean parseResponse(RequestConfig config, int resultCode,
                                    Pair<String, BeanPageResult> pair, JSONObject json) {
        // A server-side error returns true and leaves pair as it came in; false is kept for a
        // malformed success answer.
        if (resultCode != 0) {
            return true;
        }
        JSONArray list = JsonUtil.getJSONArray(json, "RecordList");
        // Even on success an absent list is an error: pair.first carries the missing-field message
        // and no page is set.
        if (list == null) {
            pair.first = missingFieldError("RecordList");
            return false;
        }
        List<BeanRecord> records = new ArrayList<BeanRecord>();
        // An empty array is valid and gives a page with an empty record list.
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            Number type = JsonUtil.getNumber(item, "Type");
            // One record without Type aborts the page and drops the records already built, so the
            // caller never sees a partial list.
            if (type == null) {
                pair.first = missingFieldError("Type");
                return false;
            }
            BeanRecord record = new BeanRecord();
            record.setName(JsonUtil.getString(item, "Name"));
            record.setTime(JsonUtil.getString(item, "Time"));
            record.setOrderNo(JsonUtil.getString(item, "OrderNo"));
            // A numeric Type is truncated to int, so 1.0 from the server becomes 1.
            record.setType(type.intValue());
            record.setMoney(JsonUtil.getString(item, "Money"));
            record.setConsumeDetail(JsonUtil.getString(item, "ConsumeDetail"));
            record.setAmount(JsonUtil.getString(item, "Amount"));
            records.add(record);
        }
        BeanPageResult page = new BeanPageResult();
        page.setRecords(records);
        pair.second = page;
        return true;
    }
}
