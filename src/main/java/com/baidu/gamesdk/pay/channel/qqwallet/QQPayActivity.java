/*
 * Receives the wallet app's callback for a pay request and reports it as a broadcast. onCreate
 * builds an IOpenApi from QQPayConfig.appId and hands it the launch intent, with this activity as
 * listener. onNewIntent does the same for later launches. onOpenResponse maps the response code to
 * a PayStatus, and sendResult broadcasts it with the response message on ACTION within this
 * package, then finishes.
 */
package com.baidu.gamesdk.pay.channel.qqwallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.gamesdk.account.PayStatus;
import com.baidu.gamesdk.account.QQPayConfig;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class QQPayActivity extends Activity implements IOpenApiListener {

    public static final String ACTION = "com.baidu.bdgame.sdk.qq.action";

    public static final String RESULT_STATUS_KEY = "RESULT_STATUS";
    public static final String RESULT_STATUS_DES_KEY = "RESULT_STATUS_DES";

    private IOpenApi openApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no app id configured, the activity reports fail with a null description and
        // finishes without ever creating openApi.
        if (TextUtils.isEmpty(QQPayConfig.appId)) {
            sendResult(PayStatus.fail, null);
            return;
        }
        openApi = OpenApiFactory.getInstance(this, QQPayConfig.appId);
        openApi.handleIntent(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openApi.handleIntent(intent, this);
    }

    @Override
    public void onOpenResponse(BaseResponse rsp) {

        PayStatus payStatus;
        if (rsp == null) {
            payStatus = PayStatus.submit;
        } else {
            // Code 0 maps to success and -1 to cancel. Codes -2 through -6 and -101 map to fail.
            // Any other code, such as -7 or 1, reports submit, as does a null response.
            switch (rsp.retCode) {
                case 0 : {
                    payStatus = PayStatus.success;
                    break;
                }
                case -1 : {
                    payStatus = PayStatus.cancel;
                    break;
                }
                case -2 :
                case -3 :
                case -4 :
                case -5 :
                case -6 :
                case -101 : {
                    payStatus = PayStatus.fail;
                    break;
                }
                default : {
                    payStatus = PayStatus.submit;
                    break;
                }
            }
        }

        // A null response sends an empty description, while the missing-app-id path in onCreate
        // sends null, so receivers can see either for RESULT_STATUS_DES_KEY.
        sendResult(payStatus, rsp == null ? "" : rsp.retMsg);
    }

    private void sendResult(PayStatus payStatus, String desc) {
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.setAction(ACTION);
        intent.putExtra(RESULT_STATUS_KEY, payStatus);
        // The description travels in its own extra beside the status so receivers get both from
        // one broadcast.
        intent.putExtra(RESULT_STATUS_DES_KEY, desc);
        sendBroadcast(intent);
        finish();
    }
}
