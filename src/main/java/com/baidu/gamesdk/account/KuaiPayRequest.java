/*
 * Asks the server for an order that a pay SDK takes, for the "AliKuai" or bank card channel, which
 * differ only in command id. The order fields come from BaseOrderRequest and the channel info.
 * parseResponse turns a successful answer into a KuaiPayResult, which needs a non-empty
 * CashOrderSerial.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * type 4. An order for a pay SDK: the Alipay app order or the bank card order.
 * <pre>
 * Response: CashOrderSerial, OrderInfo (the order string the SDK takes)
 * </pre>
 */
public class KuaiPayRequest extends BaseOrderRequest<KuaiPayResult> {

    private KuaiPayRequest(Context context, PayChannelInfo<?> payChannelInfo, RequestConfig cfg) {
        super(context, payChannelInfo, cfg);
    }

    public static KuaiPayRequest createAliKuai(Context context, PayChannelInfo<?> payChannelInfo, RequestConfig cfg) {
        return create(context, payChannelInfo, cfg, 394);
    }

    public static KuaiPayRequest createBankCard(Context context, PayChannelInfo<?> payChannelInfo, RequestConfig cfg) {
        return create(context, payChannelInfo, cfg, 395);
    }

    /**
     * Both factories share this; the command id is the only thing that differs, and the request
     * type is always 4.
     */
    private static KuaiPayRequest create(Context context, PayChannelInfo<?> payChannelInfo, RequestConfig cfg, int commandId) {
        KuaiPayRequest request = new KuaiPayRequest(context, payChannelInfo, cfg);
        request.setCommandId(commandId);
        request.setRequestType(4);
        return request;
    }

    @Override
    protected boolean parseResponse(RequestConfig requestConfig,
                                    int result, Pair<String, KuaiPayResult> pair, JSONObject json) {
        // A non-zero result returns true and leaves the pair untouched, so no KuaiPayResult is
        // set.
        if (result != 0) {
            return true;
        }
        String orderSerial = JsonUtil.getString(json, "CashOrderSerial");
        // A missing, JSON null or empty serial fails the parse with a missing-field message and no
        // result.
        if (TextUtils.isEmpty(orderSerial)) {
            pair.first = missingFieldError("CashOrderSerial");
            return false;
        }
        KuaiPayResult info = new KuaiPayResult();
        info.setOrderSerial(orderSerial);
        // OrderInfo is optional here and stays null when absent or JSON null.
        info.setOrderInfo(JsonUtil.getString(json, "OrderInfo"));
        pair.second = info;
        return true;
    }
}
