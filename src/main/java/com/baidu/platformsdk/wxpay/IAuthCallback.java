/*
 * Callback contract with one method that receives a result code and three strings.
 */
package com.baidu.platformsdk.wxpay;

/** Result of BDPWXPaySDK.auth / qqAuth: 0 ok, 1 error, 2 fail, 3 cancel; aid is QQ's only. */
public interface IAuthCallback {
    void onCallback(int resultCode, String resultDes, String authCode, String aid);
}
