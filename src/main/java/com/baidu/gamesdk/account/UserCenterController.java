/*
 * Inflates the user center layout, puts a LoginPanel into its content frame and lets the panel
 * change the title through updateTitle.
 */
package com.baidu.gamesdk.account;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.gamesdk.controller.ViewController;
import com.baidu.gamesdk.controller.ViewControllerManager;

/**
 * First screen of the account host: a title over the login panel. Backing out cancels the login.
 */
public class UserCenterController extends ViewController {

    private TextView titleText;

    public UserCenterController(ViewControllerManager manager) {
        super(manager);
    }

    @Override
    public View onCreateView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "bdp_controller_user_center"), null);
        // The title view is only known once the view is built, so updateTitle must not be called
        // before onCreateView.
        titleText = (TextView) view.findViewById(ResourceUtil.getViewId(activity, "txtTitle"));
        FrameLayout content = (FrameLayout) view.findViewById(ResourceUtil.getViewId(activity, "frameContent"));
        content.addView(new LoginPanel(this, false).getView());
        return view;
    }

    public void updateTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public boolean onBackPressed() {
        setFinishActivityCallbackResult(SdkApi.CODE_LOGIN_CANCEL,
                ResourceUtil.getString(getContext(), "bdp_passport_login_cancel"), null);
        // Returning true stops the manager from popping this screen; the Activity is closed with
        // the login-cancel code instead.
        return true;
    }
}
