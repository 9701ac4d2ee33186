/*
 * Builds the QR pay order request in the same shape as the other Weixin requests. create sets the
 * command id, request type 4 and flags 0 plus three version strings, and buildParams adds those
 * strings to the base parameters. parseResponse keeps only CashOrderSerial and QrUrl.
 */
package com.baidu.gamesdk.account;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinQrPayRequest extends BaseOrderRequest<WeixinQrPayOrderInfo> {
  
  private String weixinPlugInSdkVersion, weixinPlugInVersion, weixinVersion;

  /**
   * Private, so create is the only way to get an instance with its fields set.
   */
  private WeixinQrPayRequest(Context context, PayChannelInfo<?> channelInfo, RequestConfig config) {
    super(context, channelInfo, config);
  }
  
  public static WeixinQrPayRequest create(Context context, PayChannelInfo<?> channel, RequestConfig config, String weixinPlugInSdkVersion, String weixinPlugInVersion, String weixinVersion) {
    WeixinQrPayRequest request = new WeixinQrPayRequest(context, channel, config);
    request.setCommandId(0x0186);
    request.setRequestType(4);
    request.setFlags(0);

    request.weixinPlugInSdkVersion = weixinPlugInSdkVersion;
    request.weixinPlugInVersion = weixinPlugInVersion;
    request.weixinVersion = weixinVersion;
    
    return request;
  }

  @Override
  protected JSONObject buildParams(RequestConfig requestConfig) throws JSONException {
    JSONObject jsonObject = super.buildParams(requestConfig);

    jsonObject.put("WeiXinPlugInSDKVersion", weixinPlugInSdkVersion);

    jsonObject.put("WeiXinPlugInVersion", weixinPlugInVersion);
    
    jsonObject.put("WeiXinVersion", weixinVersion);

    return jsonObject;
  }

  @Override
  protected boolean parseResponse(RequestConfig requestConfig, int resultCode, Pair<String, WeixinQrPayOrderInfo> customData,
      JSONObject responseJson) {
    String cashOrderSerial = JsonUtil.getString(responseJson, "CashOrderSerial");
    String qrUrl = JsonUtil.getString(responseJson, "QrUrl");
    
    WeixinQrPayOrderInfo result = new WeixinQrPayOrderInfo();
    result.setCashOrderSerial(cashOrderSerial);
    result.setQrUrl(qrUrl);
    
    // Always returns true, so a result object is stored whatever the answer holds.
    customData.second = result;
    
    return true;
  }
}
