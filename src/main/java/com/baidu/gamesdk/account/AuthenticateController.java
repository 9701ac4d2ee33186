/*
 * Shows a form for a real name and an ID card number and reports the outcome to an AuthListener.
 * onCreateView inflates the layout and looks up the views, and onInitView then relies on those
 * fields to wire listeners, render the optional HTML tip and set the first state of the submit
 * button. One TextWatcher serves both fields: it toggles the delete icons and keeps submit enabled
 * only while both fields are non-empty. Submit checks the formats locally and passes the values on
 * only when both match, while the close icon and the back key call onCancel.
 */
package com.baidu.gamesdk.account;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamesdk.WebActivity;
import com.baidu.gamesdk.controller.ViewController;
import com.baidu.gamesdk.controller.ViewControllerManager;

import java.util.regex.Pattern;

public class AuthenticateController extends ViewController implements TextWatcher, View.OnClickListener {

    /**
     * onCancel is reached from both the close icon and the back key. onSubmit is called only after
     * both fields pass validateInput.
     */
    public interface AuthListener {
        void onCancel();
        void onSubmit(String realName, String idCard);
    }

    /**
     * HTML tip text. When it is null or empty, the tips view is hidden.
     */
    private String msg;
    private AuthListener listener;
    private ImageView backButton;
    private EditText realNameEdit;
    private ImageView realnameDelButton;
    private EditText idCardEdit;
    private ImageView idCardDelButton;
    private Button submitButton;
    private TextView tipsView;

    public AuthenticateController(ViewControllerManager manager, String msg, AuthListener listener) {
        super(manager);
        this.msg = msg;
        this.listener = listener;
    }

    @Override
    public View onCreateView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "bdp_view_controller_account_authenticate"), null);
        this.backButton = (ImageView) view.findViewById(ResourceUtil.getViewId(activity, "imgClose"));
        this.realNameEdit = (EditText) view.findViewById(ResourceUtil.getViewId(activity, "edtRealName"));
        this.realnameDelButton = (ImageView) view.findViewById(ResourceUtil.getViewId(activity, "imgNameDel"));
        this.idCardEdit = (EditText) view.findViewById(ResourceUtil.getViewId(activity, "edtIdCard"));
        this.idCardDelButton = (ImageView) view.findViewById(ResourceUtil.getViewId(activity, "imgIdCardDel"));
        this.submitButton = (Button) view.findViewById(ResourceUtil.getViewId(activity, "btnSubmit"));
        this.tipsView = (TextView) view.findViewById(ResourceUtil.getViewId(activity, "txtTips"));
        return view;
    }

    @Override
    public void onInitView(Activity activity, View view) {
        backButton.setOnClickListener(this);
        realNameEdit.addTextChangedListener(this);
        realnameDelButton.setOnClickListener(this);
        idCardEdit.addTextChangedListener(this);
        idCardDelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        if (TextUtils.isEmpty(msg)) {
            tipsView.setVisibility(View.GONE);
        } else {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setMovementMethod(LinkMovementMethod.getInstance());
            Spannable sp = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(msg));
            URLSpan[] urlSpans = sp.getSpans(0, sp.length(), URLSpan.class);
            // Copying and then clearing the spans drops all markup, bold included. Only the link
            // spans re-added below survive, and the text itself is kept.
            SpannableStringBuilder ssb = new SpannableStringBuilder(sp);
            ssb.clearSpans();
            // replace the html links with spans that open the in-app web page
            for (URLSpan u : urlSpans) {
                // Positions are read from sp, which still holds the original spans, because ssb
                // was cleared. For example, a link over characters 5 to 9 gets a click span over
                // the same range.
                ssb.setSpan(new UrlClickSpan(activity, u.getURL()), sp.getSpanStart(u), sp.getSpanEnd(u), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tipsView.setText(ssb);
        }

        // Sets the initial state, which is disabled when either field starts empty.
        updateSubmitButton();
    }

    private void updateSubmitButton() {
        // Checks only for emptiness, since format checks wait for submit. The button can therefore
        // be enabled while the input is still invalid.
        String realName = realNameEdit.getEditableText().toString();
        String idCard = idCardEdit.getEditableText().toString();
        if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCard)) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    private boolean validateInput() {
        String realName = realNameEdit.getEditableText().toString();
        String idCard = idCardEdit.getEditableText().toString();
        // at least two Chinese characters
        if (!Pattern.compile("[\u4E00-\u9FA5]{2,}").matcher(realName).matches()) {
            // The toast explains the failure and the ID check below is skipped, so only one
            // message shows at a time.
            ToastUtil.show(getContext(), ResourceUtil.getStringId(getContext(), "bdp_account_authenticate_wrong_name"));
            return false;
        }
        // 15 or 18 characters, the 18th may be X
        if (!Pattern.compile("^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$").matcher(idCard).matches()) {
            ToastUtil.show(getContext(), ResourceUtil.getStringId(getContext(), "bdp_account_authenticate_wrong_id"));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            listener.onCancel();
            showPrevious(null);
        } else if (view == realnameDelButton) {
            // setText fires afterTextChanged with an empty text, which hides the delete icon and
            // disables submit.
            realNameEdit.setText("");
        } else if (view == idCardDelButton) {
            idCardEdit.setText("");
        } else if (view == submitButton) {
            if (validateInput()) {
                String realName = realNameEdit.getEditableText().toString();
                String idCard = idCardEdit.getEditableText().toString();
                // The listener gets the text exactly as it was validated. The controller does not
                // leave the screen on submit.
                listener.onSubmit(realName, idCard);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        listener.onCancel();
        // The listener is told on every back press. False is returned without the showPrevious
        // call that the close icon makes.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Because one watcher serves both fields, s is whichever field changed and focus picks the
        // icon to show. The unfocused field's icon is always hidden, even when that field has
        // text.
        if (realNameEdit.isFocused() && s.length() > 0) {
            realnameDelButton.setVisibility(View.VISIBLE);
        } else {
            realnameDelButton.setVisibility(View.INVISIBLE);
        }
        if (idCardEdit.isFocused() && s.length() > 0) {
            idCardDelButton.setVisibility(View.VISIBLE);
        } else {
            idCardDelButton.setVisibility(View.INVISIBLE);
        }
        updateSubmitButton();
    }

    /**
     * Static, so it keeps no reference to the controller, only the context and the URL passed in.
     */
    static class UrlClickSpan extends ClickableSpan {

        private Context context;
        private String url;

        public UrlClickSpan(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // Opens the link in WebActivity instead of the default URLSpan behaviour.
            WebActivity.open(context, null, url, false);
        }
    }
}
