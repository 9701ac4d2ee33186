// Compile-level stand-in (issue 4) so that LoginPanel compiles; its branch is issue 5's, which replaces it.
package com.baidu.platformsdk.wxpay;

public interface IAuthCallback {
    void onCallback(int resultCode, String resultDes, String authCode, String aid);
}
