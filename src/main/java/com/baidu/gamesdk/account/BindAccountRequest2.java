package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BindAccountRequest2 extends ApiRequest<Void> {
    private String accessToken;

    private BindAccountRequest2(Context context, String url, RequestConfig config) {
        super(context, url, config);
    }

    public static BindAccountRequest2 create(Context context, String appKey, String gameIdentify, String puid) {
        String url = new StringBuffer(GameConfig.HB_URL)
                .append("?userid=")
                .append(new UrlEncoder().encode(puid))
                .append("&appid=")
                .append(new UrlEncoder().encode(gameIdentify))
                .toString();
        RequestConfig config = RequestConfig.getDefault();
        BindAccountRequest2 hb2 = new BindAccountRequest2(context, url, config);
        hb2.setMethod(4);
        hb2.setCommandId((short) 20);
        hb2.accessToken = appKey;
        return hb2;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("AccessToken", accessToken);
        return json;
    }

    @Override
    protected boolean parseResponse(RequestConfig config, int errorCode, Pair<String, Void> pair,
                                    JSONObject responseJson) {
        super.parseResponse(config, errorCode, pair, responseJson);
        if (errorCode == 0) {
            pair.first = "ok";
        }
        return true;
    }

    @Override
    protected String getUrl() {
        if (!TextUtils.isEmpty(GameConfig.PASSPORT_URL)) {
            return GameConfig.PASSPORT_URL;
        }
        return super.getUrl();
    }
}
