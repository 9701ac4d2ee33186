/*
 * Immutable holder for three int versions, set once in the constructor and read back through plain
 * getters; nothing here validates or compares them, so any int, zero included, passes through
 * unchanged.
 */
package com.baidu.platformsdk.wxpay;

/** The versions a WeChat order is sent with (see BDPWXPaySDK.getBDPWXPayVersion); 0 stands for "not installed". */
public class BDPWXPayVersion {
    private final int weiXinPlugInSDKVersion;
    private final int weiXinPlugInVersion;
    private final int weiXinVersion;

    /**
     * Arguments are stored in the order given, and since all three are int, swapping two of them
     * still compiles.
     */
    public BDPWXPayVersion(int weiXinPlugInSDKVersion, int weiXinPlugInVersion, int weiXinVersion) {
        this.weiXinPlugInSDKVersion = weiXinPlugInSDKVersion;
        this.weiXinPlugInVersion = weiXinPlugInVersion;
        this.weiXinVersion = weiXinVersion;
    }

    public int getWeiXinPlugInSDKVersion() {
        return weiXinPlugInSDKVersion;
    }

    public int getWeiXinPlugInVersion() {
        return weiXinPlugInVersion;
    }

    public int getWeiXinVersion() {
        return weiXinVersion;
    }
}
