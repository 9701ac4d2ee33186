/*
 * Builds the server request for a QR cash order, and parses its reply into a QrOrderInfo. create
 * fixes the command id, request type and flags on a new instance, and buildParams only delegates
 * to the base class. parseResponse leaves non-zero return codes to the caller. On success it
 * requires CashOrderSerial, but accepts an empty QrUrl.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CashOrderRequest extends BaseOrderRequest<QrOrderInfo> {

    private CashOrderRequest(Context ctx, PayChannelInfo<?> channel, RequestConfig requestConfig) {
        super(ctx, channel, requestConfig);
    }

    public static CashOrderRequest create(Context ctx, PayChannelInfo<?> channel,
                                         RequestConfig requestConfig) {
        final CashOrderRequest req = new CashOrderRequest(ctx, channel, requestConfig);
        req.setCommandId(391);
        req.setRequestType(4);
        req.setFlags(4);
        return req;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        return super.buildParams(config);
    }

    @Override
    protected boolean parseResponse(RequestConfig config,
                                  int retCode, Pair<String, QrOrderInfo> result, JSONObject jsonObj) {
        // A non-zero return code is treated as handled and leaves result.second unset.
        if (retCode != 0) {
            return true;
        }
        final String cashOrderSerial = JsonUtil.getString(jsonObj, "CashOrderSerial");
        if (TextUtils.isEmpty(cashOrderSerial)) {
            // A missing serial sets an error in result.first and returns false, so no QrOrderInfo
            // is produced.
            result.first = missingFieldError("CashOrderSerial");
            return false;
        }

        // QrUrl is not checked here; AliQrPayChannel.showQrCode turns an empty URL into a failed
        // result.
        final String qrUrl = JsonUtil.getString(jsonObj, "QrUrl");
        final QrOrderInfo qrOrderInfo = new QrOrderInfo();
        qrOrderInfo.setCashOrderSerial(cashOrderSerial);
        qrOrderInfo.setQrUrl(qrUrl);
        result.second = qrOrderInfo;
        return true;
    }

}
