/*
 * Builds and parses the wallet pay order request. create sets the command id, request type 4 and
 * flags 0 and keeps three version strings, and buildParams adds them to the base parameters.
 * parseResponse turns the answer into a WeixinWalletOrderInfo. Apart from the command id it
 * matches WeixinPlugInPayRequest.
 */
package com.baidu.gamesdk.account;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinWalletPayRequest extends BaseOrderRequest<WeixinWalletOrderInfo> {
  
  private String weixinPlugInSdkVersion, weixinPlugInVersion, weixinVersion;

  private WeixinWalletPayRequest(Context context, PayChannelInfo<?> channelInfo, RequestConfig config) {
    super(context, channelInfo, config);
  }
  
  public static WeixinWalletPayRequest create(Context context, PayChannelInfo<?> channel, RequestConfig config, String weixinPlugInSdkVersion, String weixinPlugInVersion, String weixinVersion) {
    WeixinWalletPayRequest request = new WeixinWalletPayRequest(context, channel, config);
    request.setCommandId(0x0185);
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

    // The three keys are put after the base parameters; a null string leaves its key out, since
    // JSONObject.put removes a name that is given a null value.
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
    Number upgradeVersion = JsonUtil.getNumber(responseJson, "UpgradeVersion");
    
    WeixinWalletOrderInfo result = new WeixinWalletOrderInfo();
    result.setCashOrderSerial(cashOrderSerial);
    result.setParameter(parameter);
    result.setUpgradeUrl(upgradeUrl);
    // A missing UpgradeVersion leaves the field at 0, and that is the value WeixinWalletPayHandler
    // passes to updateApp.
    if(upgradeVersion != null) {
      result.setUpgradeVersion(upgradeVersion.intValue());
    }
    
    customData.second = result;
    
    // Always true, so the parsed object is stored whatever resultCode is.
    return true;
  }
}
