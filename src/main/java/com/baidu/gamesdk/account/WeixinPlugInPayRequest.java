/*
 * Builds and parses one order request. create sets the command id, request type and flags and
 * stores three version strings, and buildParams adds those strings to the base parameters.
 * parseResponse reads the answer into a WeixinWalletOrderInfo and places it in customData.second.
 */
package com.baidu.gamesdk.account;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinPlugInPayRequest extends BaseOrderRequest<WeixinWalletOrderInfo> {
  
  private String weixinPlugInSdkVersion, weixinPlugInVersion, weixinVersion;

  private WeixinPlugInPayRequest(Context context, PayChannelInfo<?> channelInfo, RequestConfig config) {
    super(context, channelInfo, config);
  }
  
  /**
   * The only way to build one. Sets command id, protocol version 4 and flags 0, then keeps the
   * version strings for buildParams.
   */
  public static WeixinPlugInPayRequest create(Context context, PayChannelInfo<?> channel, RequestConfig config, String weixinPlugInSdkVersion, String weixinPlugInVersion, String weixinVersion) {
    WeixinPlugInPayRequest request = new WeixinPlugInPayRequest(context, channel, config);
    request.setCommandId(0x0182);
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

    // The base parameters come first and these three keys are added on top; a null string leaves
    // its key out, since JSONObject.put with a null value removes the name.
    jsonObject.put("WeiXinPlugInSDKVersion", weixinPlugInSdkVersion);
    jsonObject.put("WeiXinPlugInVersion", weixinPlugInVersion);
    jsonObject.put("WeiXinVersion", weixinVersion);

    return jsonObject;
  }

  @Override
  protected boolean parseResponse(RequestConfig requestConfig, int resultCode, Pair<String, WeixinWalletOrderInfo> customData,
      JSONObject responseJson) {
    String cashOrderSerial = JsonUtil.getString(responseJson, "CashOrderSerial");
    String parameter = JsonUtil.getString(responseJson, "Parameter");
    String upgradeUrl = JsonUtil.getString(responseJson, "UpgradeUrl");
    // Read as a Number so that a missing key can be told apart from zero.
    Number upgradeVersion = JsonUtil.getNumber(responseJson, "UpgradeVersion");
    
    WeixinWalletOrderInfo result = new WeixinWalletOrderInfo();
    result.setCashOrderSerial(cashOrderSerial);
    result.setParameter(parameter);
    result.setUpgradeUrl(upgradeUrl);
    // Without UpgradeVersion the field keeps its default of 0.
    if(upgradeVersion != null) {
      result.setUpgradeVersion(upgradeVersion.intValue());
    }
    
    customData.second = result;
    
    // Always returns true, whatever resultCode is, so the parsed object is stored even for error
    // answers.
    return true;
  }
}
