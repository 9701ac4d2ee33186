/*
 * Sends a phone number, verification code and operation type under command id 16, and parses the
 * reply into a BaseEntry holding the result code and result. Callers pick the operation type from
 * the OPERATE_TYPE string constants. The reply goes through the same status-0-then-required-fields
 * check as the other requests, without touching AccountManager.
 */
package com.baidu.gamesdk.account;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneVerifyRequest extends ApiRequest<BaseEntry> {
    protected PhoneVerifyRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);
    }

    private static final short ACTION_CODE = 16;

    private String phoneNum;
    private String verCode;
    private String operateType;

    protected PhoneVerifyRequest(Context context, String phoneNum, String verCode, String operateType) {
        super(context, "https://api.sdk.example/game/call", RequestConfig.getDefault());
        this.phoneNum = phoneNum;
        this.verCode = verCode;
        this.operateType = operateType;
    }

    /**
     * operateType is sent as given; create does not check it against the OPERATE_TYPE values, so
     * any string reaches the body.
     */
    public static PhoneVerifyRequest create(Context context, String phoneNum, String verCode, String operateType) {
        PhoneVerifyRequest phoneVerifyRequest = new PhoneVerifyRequest(context, phoneNum, verCode, operateType);
        phoneVerifyRequest.setRequestType(4);
        phoneVerifyRequest.setCommandId(ACTION_CODE);
        return phoneVerifyRequest;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject params = new JSONObject();
        // Null values are dropped by org.json's put rather than sent.
        params.put("PhoneNum", phoneNum);
        params.put("VerCode", verCode);
        params.put("OperateType", operateType);
        return params;
    }

    @Override
    protected boolean parseResponse(RequestConfig config, int statusCode, Pair<String, BaseEntry> result,
            JSONObject responseBody) {
        if (statusCode == 0) {
            result.first = "ok";

            // A missing ResultCode or Result sets result.first to that field's missing-field error
            // and returns false. With status 0 and both present, result.first stays ok.
            String resultCode = JsonUtil.getString(responseBody, "ResultCode");
            if (resultCode == null) {
                result.first = missingFieldError("ResultCode");
                return false;
            }
            String resultField = JsonUtil.getString(responseBody, "Result");
            if (resultField == null) {
                result.first = missingFieldError("Result");
                return false;
            }

            BaseEntry baseEntry = new BaseEntry();
            baseEntry.setResult(resultField);
            baseEntry.setResultCode(resultCode);
            result.second = baseEntry;
        }
        return true;
    }
    
    /**
     * The operation types are the strings 0 to 7, passed to create as operateType.
     */
    public static String OPERATE_TYPE_0 = "0";
    public static String OPERATE_TYPE_1 = "1";
    public static String OPERATE_TYPE_2 = "2";
    public static String OPERATE_TYPE_3 = "3";
    public static String OPERATE_TYPE_4 = "4";
    public static String OPERATE_TYPE_5 = "5";
    public static String OPERATE_TYPE_6 = "6";
    public static String OPERATE_TYPE_7 = "7";
}
