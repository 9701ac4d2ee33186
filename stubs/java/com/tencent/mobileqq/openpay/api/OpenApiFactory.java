// Plain stand-in for the QQ wallet client library (com.tencent.mobileqq.openpay, not served): only the members the
// project calls. handleIntent answers QQ's return intent (data scheme "qwallet" + app id) as unpaid (retCode -1, the
// player left QQ without paying) unless a test called markPaid() before (retCode 0, once).
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class OpenApiFactory {
    private static boolean paid;

    /** Test-side: the next answer is "paid". */
    public static void markPaid() {
        paid = true;
    }

    public static IOpenApi getInstance(Context context, final String appId) {
        return new IOpenApi() {
            @Override
            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                if (intent == null || intent.getData() == null || !("qwallet" + appId).equals(intent.getData().getScheme())) {
                    return false;
                }
                BaseResponse rsp = new BaseResponse();
                rsp.retCode = paid ? 0 : -1;
                rsp.retMsg = paid ? "" : "Not paid";
                paid = false;
                listener.onOpenResponse(rsp);
                return true;
            }
        };
    }
}
