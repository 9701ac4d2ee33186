/*
 * Sends the Alipay fast-pay command and turns a successful answer into an AliPayResult. Request
 * type 4 makes ApiRequest encrypt the body whenever a session cipher exists.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * type 4. Alipay fast pay.
 * <pre>
 * Response: CashOrderSerial, Status (0 paid, 1 open the Alipay app, else failed), PayUrl
 * </pre>
 */
public class AliFastPayRequest extends BaseOrderRequest<AliPayResult> {

    private AliFastPayRequest(Context context, PayChannelInfo<?> payChannelInfo, RequestConfig cfg) {
        super(context, payChannelInfo, cfg);
    }

    public static AliFastPayRequest create(Context context, PayChannelInfo<?> payChannelInfo, RequestConfig cfg) {
        AliFastPayRequest request = new AliFastPayRequest(context, payChannelInfo, cfg);
        request.setCommandId(393);
        request.setRequestType(4);
        return request;
    }

    @Override
    protected boolean parseResponse(RequestConfig requestConfig,
                                    int result, Pair<String, AliPayResult> pair, JSONObject json) {
        // Server errors pass through untouched: ret.first already holds their message, and
        // returning true keeps that code instead of -2.
        if (result != 0) {
            return true;
        }
        String orderSerial = JsonUtil.getString(json, "CashOrderSerial");
        Number status = JsonUtil.getNumber(json, "Status");
        // An empty serial counts as missing. When both fields are absent, the error names Status,
        // because it is checked first.
        if (TextUtils.isEmpty(orderSerial) || status == null) {
            pair.first = missingFieldError(status == null ? "Status" : "CashOrderSerial");
            return false;
        }
        AliPayResult info = new AliPayResult();
        info.setOrderSerial(orderSerial);
        info.setStatus(status.intValue());
        // PayUrl is not required and may be absent in the result.
        info.setPayUrl(JsonUtil.getString(json, "PayUrl"));
        pair.second = info;
        return true;
    }
}
