/*
 * View controller for SMS registration. One button opens the messaging app prefilled with a random
 * token. The other asks the server to create and log in the account tied to that token, and on
 * success ends the activity with that account.
 */
package com.baidu.gamesdk.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.gamesdk.ICallback;
import com.baidu.gamesdk.controller.ViewController;
import com.baidu.gamesdk.controller.ViewControllerManager;

import java.util.UUID;

/**
 * Registration by SMS: the player sends a generated text to the platform's SMS number, then the
 * account made for it logs in.
 */
public class FastRegisterController extends ViewController {

    /**
     * A random UUID with its dashes removed, leaving 32 hex characters, made once per controller.
     * Sending and registering must use this same value.
     */
    private final String smsContent = UUID.randomUUID().toString().replace("-", "");

    public FastRegisterController(ViewControllerManager manager) {
        super(manager);
    }

    @Override
    public View onCreateView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "bdp_controller_fast_register"), null);
        view.findViewById(ResourceUtil.getViewId(activity, "btnSendSms")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with an smsto URI opens the messaging app addressed to the
                // platform number, with the token as the body. Nothing is sent until the player
                // sends it.
                Intent intent = new Intent(Intent.ACTION_SENDTO,
                        Uri.parse("smsto:" + SdkSettings.getInstance().getSmsNumber()));
                intent.putExtra("sms_body", smsContent);
                getActivity().startActivity(intent);
            }
        });
        view.findViewById(ResourceUtil.getViewId(activity, "btnRegister")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        return view;
    }

    private void register() {
        loadStatusShow(ResourceUtil.getStringId(getContext(), "bdp_dialog_loading_login"));
        SdkApi.startRegisterTask(getContext(), smsContent, new ICallback<Object>() {
            @Override
            public void onCallback(int resultCode, String resultDesc, Object extraData) {
                // Loading is hidden before either branch, so a failure never leaves the spinner
                // showing.
                loadStatusHide();
                Context context = getContext();
                if (resultCode == 0) {
                    // On success the UserAccount from extraData and a localized login message go
                    // to the activity result, so extraData must be a UserAccount here.
                    setFinishActivityCallbackResult(0,
                            ResourceUtil.getString(context, "bdp_passport_login"), (UserAccount) extraData);
                } else {
                    ToastUtil.show(context, resultDesc);
                }
            }
        });
    }
}
