// Compile-level stand-in (issue 4) so that LoginPanel compiles; its branch is issue 5's, which replaces it.
package com.baidu.sapi2;

import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.GetCaptchaResult;

public class SapiAccountManager {
    public static SapiAccountManager getInstance() {
        return new SapiAccountManager();
    }

    public AccountService getAccountService() {
        return new AccountService();
    }

    public static class AccountService {
        public String getCaptchaKey() {
            return null;
        }

        public void getCaptcha(SapiCallback<GetCaptchaResult> callback) {
        }
    }
}
