/*
 * Sends the Alipay fast-pay query and wraps the answer in a FastPayResult, whose KuaiPayResult
 * carries the order serial and order info. Request type 4 makes ApiRequest encrypt the body
 * whenever a session cipher exists.
 */
package com.baidu.gamesdk.account;

import android.content.Context;

import org.json.JSONObject;

/**
 * type 4. Asks which Alipay fast-pay step comes next.
 * <pre>
 * Response: Type (0 pay with the Alipay app order, 1 confirm fast pay, 2 offer the agreement),
 *           CashOrderSerial, OrderInfo
 * </pre>
 */
public class AliFastQueryRequest extends BaseOrderRequest<FastPayResult> {

    private AliFastQueryRequest(Context context, PayChannelInfo<?> payChannelInfo, RequestConfig cfg) {
        super(context, payChannelInfo, cfg);
    }

    public static AliFastQueryRequest create(Context context, PayChannelInfo<?> payChannelInfo, RequestConfig cfg) {
        AliFastQueryRequest request = new AliFastQueryRequest(context, payChannelInfo, cfg);
        request.setCommandId(392);
        request.setRequestType(4);
        return request;
    }

    @Override
    protected boolean parseResponse(RequestConfig requestConfig,
                                    int result, Pair<String, FastPayResult> pair, JSONObject json) {
        // A non-zero result code is passed on as is, keeping the server's message and returning no
        // data.
        if (result != 0) {
            return true;
        }
        Number type = JsonUtil.getNumber(json, "Type");
        // Type is the only required field; a missing Type turns the answer into a -2 error.
        if (type == null) {
            pair.first = missingFieldError("Type");
            return false;
        }
        KuaiPayResult kuai = new KuaiPayResult();
        // The serial and order info are not checked, so either may be missing in the result.
        kuai.setOrderSerial(JsonUtil.getString(json, "CashOrderSerial"));
        kuai.setOrderInfo(JsonUtil.getString(json, "OrderInfo"));
        FastPayResult info = new FastPayResult();
        info.setType(type.intValue());
        info.setKuaiPayResult(kuai);
        pair.second = info;
        return true;
    }
}
