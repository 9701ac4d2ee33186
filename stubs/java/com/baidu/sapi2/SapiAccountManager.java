// A plain stand-in for the maker's own account library (com.baidu.sapi2), which is not served here.
// Only the members the project calls. The account service hands out a captcha key and, for it, a
// small PNG image drawn from the key's bytes, answered on the main looper after onStart; a test's own
// call (failNext) makes the next captcha fail.
package com.baidu.sapi2;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.GetCaptchaResult;

import java.io.ByteArrayOutputStream;

public class SapiAccountManager {
    private static final SapiAccountManager INSTANCE = new SapiAccountManager();

    public static boolean failNext;

    private final AccountService service = new AccountService();

    public static SapiAccountManager getInstance() {
        return INSTANCE;
    }

    public AccountService getAccountService() {
        return service;
    }

    public static class AccountService {
        private int serial;
        private String captchaKey;

        public String getCaptchaKey() {
            captchaKey = "captcha-" + (++serial);
            return captchaKey;
        }

        public void getCaptcha(final SapiCallback<GetCaptchaResult> callback) {
            final boolean fail = failNext;
            failNext = false;
            final byte[] key = captchaKey.getBytes();
            callback.onStart();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    GetCaptchaResult result = new GetCaptchaResult();
                    if (fail) {
                        callback.onFailure(result);
                    } else {
                        Bitmap image = Bitmap.createBitmap(key.length, 8, Bitmap.Config.ARGB_8888);
                        for (int x = 0; x < key.length; x++) {
                            for (int y = 0; y < 8; y++) {
                                image.setPixel(x, y, (key[x] >> y & 1) == 1 ? 0xff000000 : 0xffffffff);
                            }
                        }
                        ByteArrayOutputStream png = new ByteArrayOutputStream();
                        image.compress(Bitmap.CompressFormat.PNG, 100, png);
                        result.captchaImage = png.toByteArray();
                        callback.onSuccess(result);
                    }
                    callback.onFinish();
                }
            });
        }
    }
}
