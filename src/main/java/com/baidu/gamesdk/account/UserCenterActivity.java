package com.baidu.gamesdk.account;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.baidu.gamesdk.controller.ViewControllerManager;

/**
 * Host of the account screens, started for result through CallbackActivityLauncher.
 */
public class UserCenterActivity extends Activity {

    private ViewControllerManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra(PayActivityController.KEY_ORDER_SERIAL)) {
            PayHost host = new PayHost(this);
            manager = host;
            manager.showNext(new PayActivityController(host), getIntent().getExtras());
            return;
        }
        manager = new ViewControllerManager(this);
        manager.showNext(new UserCenterController(manager), getIntent().getExtras());
    }

    @Override
    public void onBackPressed() {
        manager.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        manager.onScreenOrientationChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        manager.onActivityResult(requestCode, resultCode, data);
    }
}
