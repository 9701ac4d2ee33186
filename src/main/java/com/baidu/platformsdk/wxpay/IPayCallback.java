/*
 * Callback contract with one method that receives a result code and a description.
 */
package com.baidu.platformsdk.wxpay;

/** Result of BDPWXPaySDK.pay / payh5 / updateApp: 0 paid (or done), 1 submitted, 2 failed, 3 cancelled. */
public interface IPayCallback {
    void onCallback(int resultCode, String resultDesc);
}
