/*
 * Picks its first screen from the launch Intent's extras, then forwards back presses, orientation
 * changes and activity results to its controllers and to WeChat. An order serial wins over
 * everything else and gets a PayHost as manager. Otherwise a plain ViewControllerManager shows the
 * real-name screen, the bean detail screen or the user center, checked in that order. Each screen
 * ends the Activity with its result through the manager.
 */
package com.baidu.gamesdk.account;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.baidu.gamesdk.ICallback;
import com.baidu.gamesdk.controller.ViewControllerManager;
import com.baidu.platformsdk.wxpay.BDPWXPaySDK;

/**
 * Host of the account screens, started for result through CallbackActivityLauncher.
 */
public class UserCenterActivity extends Activity {

    /**
     * Only the presence of these extras picks the screen; the auth message's text is handed to
     * AuthenticateController.
     */
    static final String KEY_AUTH_MSG = "bdp_auth_msg";
    static final String KEY_BEAN_DETAIL = "bdp_bean_detail";

    private ViewControllerManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra(PayActivityController.KEY_ORDER_SERIAL)) {
            PayHost host = new PayHost(this);
            manager = host;
            // The whole extras Bundle goes to PayActivityController as its arguments.
            manager.showNext(new PayActivityController(host), getIntent().getExtras());
            return;
        }
        manager = new ViewControllerManager(this);
        if (getIntent().hasExtra(KEY_AUTH_MSG)) {
            manager.showNext(new AuthenticateController(manager, getIntent().getStringExtra(KEY_AUTH_MSG),
                    new RealNameListener()), null);
            return;
        }
        if (getIntent().hasExtra(KEY_BEAN_DETAIL)) {
            manager.showNext(new BeanDetailController(manager), null);
            return;
        }
        manager.showNext(new UserCenterController(manager), getIntent().getExtras());
    }

    @Override
    public void onBackPressed() {
        manager.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only for changes the manifest says the Activity handles itself; the
        // top screen then adapts in place instead of the Activity being recreated.
        manager.onScreenOrientationChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // WeChat sign-in started through BDPWXPaySDK.auth comes back here; BDPWXPaySDK ignores any
        // other request code.
        BDPWXPaySDK.onActivityResult(requestCode, resultCode, data);
    }

    /** Sends the real name of the current account and hands the answer, or the cancel, to the game. */
    private class RealNameListener implements AuthenticateController.AuthListener {
        @Override
        public void onCancel() {
            manager.setFinishActivityCallbackResult(SdkApi.CODE_REAL_NAME_CANCEL,
                    ResourceUtil.getString(UserCenterActivity.this, "bdp_account_authenticate_cancel"), null);
        }

        @Override
        public void onSubmit(String realName, String idCard) {
            // The name and ID card go out with the current account's token, and whatever code the
            // task gives, success or failure, closes the Activity with it.
            SdkApi.startRoleExtTask(UserCenterActivity.this, AccountManager.getInstance().getToken(), realName, idCard,
                    new ICallback<AuthResult>() {
                        @Override
                        public void onCallback(int resultCode, String resultDesc, AuthResult result) {
                            manager.setFinishActivityCallbackResult(resultCode, resultDesc, result);
                        }
                    });
        }
    }
}
