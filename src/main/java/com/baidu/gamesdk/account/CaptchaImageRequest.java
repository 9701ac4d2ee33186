/*
 * Asks the passport endpoint for a captcha image and returns the decoded bytes as the result
 * payload. create sets the request type, the command id and an optional operation type.
 * buildParams always sends an OperateType, using "0" when none was given. On a zero error code,
 * parseResponse reads "IconData" from the reply, Base64-decodes it and stores the bytes in
 * result.second.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaImageRequest extends ApiRequest<Object> {

    private static final short ACTION_CODE = 13;

    private String phoneNum;
    /**
     * null means the caller gave no operation. buildParams turns that into "0".
     */
    private String operateType = null;

    private CaptchaImageRequest(Context context, String url,
                                RequestConfig defaultConfig) {
        super(context, url, defaultConfig);
    }

    /**
     * @param operate operation type, sent as "0" when null
     */
    public static CaptchaImageRequest create(Context context, String operate) {
        CaptchaImageRequest request = new CaptchaImageRequest(context, "https://passport.sdk.example/game/call",
                RequestConfig.getDefault());
        request.setRequestType(4);
        request.setCommandId(ACTION_CODE);
        request.operateType = operate;
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("PhoneNum", phoneNum);
        // Example: create(ctx, null) sends OperateType "0"; create(ctx, "1") sends "1".
        if (operateType == null) {
            object.put("OperateType", "0");
        } else {
            object.put("OperateType", operateType);
        }
        return object;
    }

    @Override
    protected boolean parseResponse(RequestConfig config,
                                     int errorCode,
                                     Pair<String, Object> result,
                                     JSONObject response) {
        super.parseResponse(config, errorCode, result, response);
        if (errorCode == 0) {
            // Set before the image is read, so it stays "ok" even if reading the image fails
            // below.
            result.first = "ok";

            byte[] data;
            try {
                // response.get throws JSONException when "IconData" is absent. The catch below
                // only prints the trace, so result.second then stays unset.
                data = Base64Util.decode(response.get("IconData").toString());
                // The payload is typed Object, so callers must cast it back to byte[].
                result.second = data;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // True even when no image bytes were obtained.
        return true;
    }

    /**
     * 自动选择服务地址
     */
    @Override
    protected String getUrl() {
        // The literal is never empty, so this always returns the same address create used.
        if (!TextUtils.isEmpty("https://passport.sdk.example/game/call")) {
            return "https://passport.sdk.example/game/call";
        }
        return super.getUrl();
    }
}
