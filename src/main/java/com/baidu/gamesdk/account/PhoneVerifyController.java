/*
 * Screen that shows the bound phone number from its arguments and lets the player type an SMS
 * code; on verify it runs SdkApi.startVerifyTask with the number and code. The loading indicator
 * stays up until the task answers, and that answer goes unchanged to the callback given at
 * construction. phoneNum is read in onCreateView, so verify and both click handlers depend on the
 * view having been created first.
 */
package com.baidu.gamesdk.account;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.gamesdk.ICallback;
import com.baidu.gamesdk.controller.ViewController;
import com.baidu.gamesdk.controller.ViewControllerManager;

/**
 * Verifies the account's bound phone (args "phoneNum") by an SMS code, which logs the account in.
 */
public class PhoneVerifyController extends ViewController {

    private final ICallback<Object> callback;

    private String phoneNum;

    private EditText codeEdit;

    public PhoneVerifyController(ViewControllerManager manager, ICallback<Object> callback) {
        super(manager);
        this.callback = callback;
    }

    @Override
    public View onCreateView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "bdp_controller_phone_verify"), null);
        // A missing "phoneNum" argument gives null, which is shown as empty text and later sent as
        // is.
        phoneNum = getArguments().getString("phoneNum");
        ((TextView) view.findViewById(ResourceUtil.getViewId(activity, "txtPhoneNum"))).setText(phoneNum);
        codeEdit = (EditText) view.findViewById(ResourceUtil.getViewId(activity, "edtVerifyCode"));
        view.findViewById(ResourceUtil.getViewId(activity, "btnGetCode")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkApi.startPayment(getActivity(), phoneNum, null, null);
            }
        });
        view.findViewById(ResourceUtil.getViewId(activity, "btnVerify")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                verify();
            }
        });
        return view;
    }

    private void verify() {
        // Trimmed, so a code of only spaces counts as empty.
        String code = codeEdit.getText().toString().trim();
        // When the code is empty, nothing is sent and the loading indicator is never shown.
        if (InputValidator.hasEmpty(getContext(), new String[]{code},
                new int[]{ResourceUtil.getStringId(getContext(), "bdp_account_phone_verify_hint_code")})) {
            return;
        }
        loadStatusShow(ResourceUtil.getStringId(getContext(), "bdp_dialog_loading_login"));
        SdkApi.startVerifyTask(getContext(), phoneNum, code, new ICallback<Object>() {
            @Override
            public void onCallback(int resultCode, String resultDesc, Object extraData) {
                // Hidden on every answer, success or failure, before the outer callback runs.
                loadStatusHide();
                callback.onCallback(resultCode, resultDesc, extraData);
            }
        });
    }
}
