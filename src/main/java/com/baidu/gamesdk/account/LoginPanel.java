/*
 * Builds and runs the account login screen: one layout is inflated, its widgets are found by
 * resource name, third-party and one-key entries are shown only when GameConfig holds their ids,
 * and every listener is wired. Each login path (remembered account, typed account, guest, QQ,
 * WeChat, TapTap, one-key) checks the agreement checkbox, shows the controller's loading status
 * and calls SdkApi; code 0 posts loginend, saves the UserAccount and finishes the activity with
 * code 0. A remembered account is marked by a digest tag on the password field that any password
 * edit removes, and the one-key button's label records which mode is showing.
 */
package com.baidu.gamesdk.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.gamesdk.ICallback;
import com.baidu.gamesdk.WebActivity;
import com.baidu.gamesdk.analytics.TagRecorder;
import com.baidu.gamesdk.controller.ViewController;
import com.baidu.platformsdk.wxpay.BDPWXPaySDK;
import com.baidu.platformsdk.wxpay.IAuthCallback;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.GetCaptchaResult;
import com.baidu.sapi2.utils.StatEvent;
import com.baidu.sapi2.utils.StatService;
import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.config.AuthRegisterViewConfig;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.listener.AbstractOneLoginListener;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.TapLoginHelper;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录视图
 */
public class LoginPanel implements OnTouchListener {
  
  /**
   * Callback pair a host can install through setListener; the panel itself stores it but calls
   * neither method.
   */
  public interface LoginListener {
    
    void onConfirm();
    
    void onCancel();
    
  }
  
  /**
   * Weak reference to the one-key authorization page, set in onAuthActivityCreate and read in
   * onLoginLoading to host the loading dialog; it stays null until that page has been created.
   */
  private WeakReference<Activity> activityRef;
  
  private ViewController viewController;
  
  private LoginListener listener;
  
  /**
   * The remembered record last chosen through selectHistory; loginWithPassword uses its stored
   * login info only while the account field still holds this record's name. Null until a history
   * record is selected.
   */
  private AccountRecord accountHolder; // 账户状态持有者
  
  private boolean isFullScreen;
  
  /**
   * Width handed to the one-key dialog theme, computed once in the constructor; the dialog height
   * and the privacy block width are both derived from it inside oneKeyLogin.
   */
  private int dialogWidth;
  
  /**
   * Created when the one-key SDK reports loading and closed in onResult when any result arrives.
   */
  private LoadingDialog loadingDialog;
  
  /**
   * Identity hash of this instance, captured once at construction.
   */
  private int identityHash;
  
  /**
   * Flipped to true by markReady near the end of listener binding.
   */
  private boolean ready = false; // 是否准备就绪
  
  /**
   * Guards reportOperation so the operation event is sent at most once for the life of this panel.
   */
  private boolean operationUnreported = true; // 是否尚未上传用户操作事件
  
  /**
   * Tracks whether the password field currently shows plain text, so the eye button knows which
   * input type to switch to next.
   */
  private boolean passwordVisible = false; // 密码是否可见
  
  /**
   * md5Base64 digest of the selected history account name; as the password field's tag it marks
   * the field as holding the placeholder rather than a typed password. Null until a record is
   * selected.
   */
  private String passwordTag = null; // 密码加密摘要
  
  /**
   * Builds the view tree immediately; dialogWidth is computed after initViews, which works because
   * it is only read once the one-key flow starts on a later click.
   */
  public LoginPanel(ViewController controller, boolean isFullScreen) {
    this.viewController = controller;
    this.isFullScreen = isFullScreen;
    this.identityHash = hashCode();
    initViews();
    // When GameConfig.environment is 0 the width comes from the screen width, otherwise from the
    // screen height; either value is converted with ScreenUtil.pxToDp and reduced by 24. For
    // example, a converted value of 360 gives a dialogWidth of 336, so the one-key dialog is later
    // themed 336 wide by 288 high with a privacy block 306 wide.
    if (GameConfig.environment == 0) {
      dialogWidth =
          ScreenUtil.pxToDp(viewController.getActivity(), ScreenUtil
              .getScreenWidth(viewController.getActivity()))
              - 24;
    } else {
      dialogWidth =
          ScreenUtil.pxToDp(viewController.getActivity(), ScreenUtil
              .getScreenHeight(viewController.getActivity()))
              - 24;
    }
  }
  
  /* ========== 视图组件 ========== */
  
  View rootView;
  
  private EditText accountEdit;
  
  /**
   * Invisible focus sink: the history arrow moves focus here, and focus leaving it again is what
   * closes the history list.
   */
  private EditText focusHolderEdit;
  
  private ImageView accountClearButton;
  
  private ImageView accountArrowButton;
  
  private EditText passwordEdit;
  
  private ImageView passwordClearButton;
  
  private ImageView passwordToggleButton;
  
  private TextView findPasswordText;
  
  /**
   * Container for the account and password rows; hidden in one-key mode and shown in account mode.
   */
  private LinearLayout accountPassLayout;
  
  private EditText verifyCodeEdit;
  
  private ImageView verifyCodeClearButton;
  
  private ImageView verifyCodeImage;
  
  private ImageView verifyCodeRefresh;
  
  private ImageView verifyCodeLoading;
  
  /**
   * Captcha row; its visibility is changed only through setVerifyCodeVisible.
   */
  private LinearLayout verifyCodeLayout;
  
  private Button loginButton;
  
  private Button fastRegisterButton;
  
  private TextView guestPlayText;
  
  private Button guestPlayButton;
  
  /**
   * Its text doubles as the mode flag: it reads the account-login label while one-key mode is
   * shown and the one-key label in account mode, and the toggle's click handler branches on that
   * text.
   */
  private Button oneKeyLoginButton;
  
  /**
   * Holds one TextView per remembered account, added by loadHistory; opened by the arrow button
   * and closed by the arrow, a row tap or the focus sink losing focus.
   */
  private LinearLayout historyLayout;
  
  private TextView loginQuestionText;
  
  /**
   * Mode toggle; shown when a one-login app id is configured, and also forced visible in the
   * alternate channel layout whatever GameConfig holds.
   */
  private View oneKeyRegisterView;
  
  View lineView;// 中间分割线
  
  View oneKeyLoginView;// 一键登录视图
  
  // 一键登录相关
  private LinearLayout agreementLayout;
  
  private TextView policyText;
  
  private TextView agreementText;
  
  /**
   * The only agreement state that the login paths check; the checkbox in the third-party block
   * forwards its changes here.
   */
  private CheckBox agreementCheckBox;
  
  private LinearLayout otherLoginLayout;// 第三方布局
  
  private TextView otherPolicyText;
  
  private TextView otherAgreementText;
  
  /**
   * Visible in one-key mode, where agreementLayout is hidden; each change is copied into
   * agreementCheckBox, never the other way round.
   */
  private CheckBox otherAgreementCheckBox;
  
  ImageView tapLoginButton;// tap登录方式
  
  ImageView wechatLoginButton;// 微信登录方式
  
  ImageView qqLoginButton;// qq登录方式
  
  LinearLayout otherLoginContainer;// 第三方登录入口
  
  View qqLoginIcon;// qq登录方式
  
  View wechatLoginIcon;// 微信登录方式
  
  View tapLoginIcon;// tap登录方式
  
  /* ========== 初始化视图组件 ========== */
  
  private void initViews() {
    // Every widget is resolved by resource name through ResourceUtil, so a renamed id in the
    // layout makes its lookup return null and the later setVisibility or listener call throw.
    // Order matters: third-party visibility is decided before one-key mode may switch the layout,
    // and listeners are bound before history loads so the password watcher is already installed
    // when selectHistory runs.
    Context context = viewController.getContext();
    // 初始化rootView视图
    rootView =
        LayoutInflater.from(context).inflate(
            ResourceUtil.getLayoutId(context, "bdp_controller_account_login_baidu"), null);
    // 1. 初始化变量
    // 焦点持有者
    focusHolderEdit = (EditText) rootView.findViewById(ResourceUtil.getViewId(context, "edtFocus"));
    // 账户
    accountEdit = (EditText) rootView.findViewById(ResourceUtil.getViewId(context, "edtAccount"));
    accountClearButton = (ImageView) rootView.findViewById(ResourceUtil.getViewId(context, "imgAccountDel"));
    accountArrowButton = (ImageView) rootView.findViewById(ResourceUtil.getViewId(context, "imgArrow"));
    // 密码
    passwordEdit = (EditText) rootView.findViewById(ResourceUtil.getViewId(context, "edtPass"));
    // Masked text by default; the typeface is reset because a password input type otherwise
    // switches the field to a monospace face.
    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    passwordEdit.setTypeface(Typeface.DEFAULT);
    passwordClearButton = (ImageView) rootView.findViewById(ResourceUtil.getViewId(context, "imgPassDel"));
    findPasswordText = (TextView) rootView.findViewById(ResourceUtil.getViewId(context, "txtFindPass"));
    passwordToggleButton =
        (ImageView) rootView.findViewById(ResourceUtil.getViewId(context, "imgPasswordShow"));
    // Starts with the hidden-password icon, matching passwordVisible being false.
    passwordToggleButton.setImageResource(ResourceUtil.getDrawableId(viewController.getActivity(),
        "bdp_account_icon_pwd_hidden"));
    // 验证码
    verifyCodeLayout = (LinearLayout) rootView.findViewById(ResourceUtil.getViewId(context, "linVerifycode"));
    verifyCodeEdit = (EditText) rootView.findViewById(ResourceUtil.getViewId(context, "edtVerifycode"));
    verifyCodeClearButton =
        (ImageView) rootView.findViewById(ResourceUtil.getViewId(context, "imgVerifycodeDel"));
    verifyCodeImage = (ImageView) rootView.findViewById(ResourceUtil.getViewId(context, "imgVerifycode"));
    verifyCodeLoading =
        (ImageView) rootView.findViewById(ResourceUtil.getViewId(context, "imgVerifycodeLoading"));
    verifyCodeRefresh =
        (ImageView) rootView.findViewById(ResourceUtil.getViewId(context, "imgChangeVerifycode"));
    // 按钮
    loginButton = (Button) rootView.findViewById(ResourceUtil.getViewId(context, "btnLogin"));
    accountPassLayout = (LinearLayout) rootView.findViewById(ResourceUtil.getViewId(context, "linAccountPass"));
    oneKeyRegisterView = rootView.findViewById(ResourceUtil.getViewId(context, "btnOneKeyRegister"));
    oneKeyLoginButton = (Button) rootView.findViewById(ResourceUtil.getViewId(context, "btn_one_key_login"));
    guestPlayButton = (Button) rootView.findViewById(ResourceUtil.getViewId(context, "guestTryToPlay"));
    fastRegisterButton = (Button) rootView.findViewById(ResourceUtil.getViewId(context, "fastRegister"));
    guestPlayText = (TextView) rootView.findViewById(ResourceUtil.getViewId(context, "txtGuestPlay"));
    historyLayout = (LinearLayout) rootView.findViewById(ResourceUtil.getViewId(context, "linHistory"));
    loginQuestionText = (TextView) rootView.findViewById(ResourceUtil.getViewId(context, "txtLoginQuestion"));
    // Divider and large one-key button are looked up here; only the large button changes
    // visibility, toggled by the two mode methods.
    lineView = rootView.findViewById(ResourceUtil.getViewId(context, "view_line"));// 中间分割线
    oneKeyLoginView = rootView.findViewById(ResourceUtil.getViewId(context, "btn_one_login_big"));// 一键登录的大按钮
    
    agreementText = (TextView) rootView.findViewById(ResourceUtil.getViewId(context, "txtAgreement"));
    policyText = (TextView) rootView.findViewById(ResourceUtil.getViewId(context, "txtPolicy"));
    agreementCheckBox = (CheckBox) rootView.findViewById(ResourceUtil.getViewId(context, "cb_agreement"));
    agreementLayout = (LinearLayout) rootView.findViewById(ResourceUtil.getViewId(context, "ll_agreement"));
    
    otherLoginLayout =
        (LinearLayout) rootView.findViewById(ResourceUtil.getViewId(context, "ll_other_login"));
    tapLoginButton = (ImageView) rootView.findViewById(ResourceUtil.getViewId(context, "iv_other_login_tap"));
    wechatLoginButton =
        (ImageView) rootView.findViewById(ResourceUtil.getViewId(context, "iv_other_login_wechat"));
    qqLoginButton = (ImageView) rootView.findViewById(ResourceUtil.getViewId(context, "iv_other_login_qq"));
    otherAgreementCheckBox =
        (CheckBox) rootView.findViewById(ResourceUtil.getViewId(context, "cb_other_agreement"));
    otherPolicyText = (TextView) rootView.findViewById(ResourceUtil.getViewId(context, "tv_other_policy"));
    otherAgreementText =
        (TextView) rootView.findViewById(ResourceUtil.getViewId(context, "tv_other_agreement"));
    qqLoginIcon = rootView.findViewById(ResourceUtil.getViewId(context, "img_third_qq"));
    wechatLoginIcon = rootView.findViewById(ResourceUtil.getViewId(context, "img_third_wechat"));
    otherLoginContainer =
        (LinearLayout) rootView.findViewById(ResourceUtil.getViewId(context, "ll_login_other_login"));// 第三方登录入口
    
    // Each third-party entry exists twice, as an icon in the account-mode row and as an image
    // button in the one-key block; both copies are shown only when the matching id in GameConfig
    // is non-empty, and the same rule repeats for QQ and TapTap below.
    if (TextUtils.isEmpty(GameConfig.wechatAppId)) {
      wechatLoginIcon.setVisibility(View.GONE);
      wechatLoginButton.setVisibility(View.GONE);
    } else {
      wechatLoginIcon.setVisibility(View.VISIBLE);
      wechatLoginButton.setVisibility(View.VISIBLE);
    }
    
    if (TextUtils.isEmpty(GameConfig.qqAppId)) {
      qqLoginIcon.setVisibility(View.GONE);
      qqLoginButton.setVisibility(View.GONE);
    } else {
      qqLoginIcon.setVisibility(View.VISIBLE);
      qqLoginButton.setVisibility(View.VISIBLE);
    }
    
    tapLoginIcon = rootView.findViewById(ResourceUtil.getViewId(context, "img_third_tap"));
    if (TextUtils.isEmpty(GameConfig.tapClientId)) {
    	tapLoginIcon.setVisibility(View.GONE);
      tapLoginButton.setVisibility(View.GONE);
    } else {
      // The TapTap SDK is initialised only when a client id is configured, and its entries are
      // visible only in that case, so loginWithTap is reached only after this init.
      TapLoginHelper.init(context, GameConfig.tapClientId);
    	tapLoginIcon.setVisibility(View.VISIBLE);
      tapLoginButton.setVisibility(View.VISIBLE);
    }
    
    if (TextUtils.isEmpty(GameConfig.oneLoginAppId)) {
      oneKeyRegisterView.setVisibility(View.GONE);
    } else {
      // A configured one-login app id both initialises the OneLogin SDK and makes one-key mode the
      // starting screen; without it the panel stays in the layout's own account mode.
      OneLoginHelper.with().init(context, GameConfig.oneLoginAppId);
      oneKeyRegisterView.setVisibility(View.VISIBLE);
      // 如果是一键登录，则显示的是一键登录的UI
      showOneKeyMode();
      
    }
    // 2. 绑定事件
    bindListeners();
    // 3. 载入记住的账号
    loadHistory();
  }
  
  // 载入记住的账号：填入历史列表，并选中最近一个
  private void loadHistory() {
    // Asks SdkApi for the remembered accounts; on code 0 with a non-empty list it adds one
    // clickable row per record to historyLayout and preselects the first record. Any other code or
    // an empty list returns without touching the account fields.
    SdkApi.fetchListInfo(viewController.getContext(), 2, new ICallback<List<AccountRecord>>() {
      @Override
      public void onCallback(int resultCode, String resultDesc, List<AccountRecord> records) {
        if (resultCode != 0 || records.isEmpty()) {
          return;
        }
        // record is final so each row's click listener captures its own entry; tapping a row fills
        // both fields and closes the list.
        for (final AccountRecord record : records) {
          TextView item = new TextView(viewController.getContext());
          item.setText(record.getAccountName());
          item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              selectHistory(record);
              historyLayout.setVisibility(View.GONE);
            }
          });
          historyLayout.addView(item);
        }
        // The first record in the returned list is the one shown when the screen opens.
        selectHistory(records.get(0));
      }
    });
  }
  
  // 选中记住的账号：密码框显示占位，并打上账号摘要标记
  private void selectHistory(AccountRecord record) {
    // The order of the last two steps is required: setting the placeholder text fires the password
    // watcher, which clears the tag, so the digest tag must be applied afterwards. For example,
    // choosing alice leaves the field showing ******** tagged with md5Base64 of alice, which
    // loginWithPassword later compares with the digest of the typed account.
    accountHolder = record;
    passwordTag = Md5Util.md5Base64(record.getAccountName().getBytes());
    accountEdit.setText(record.getAccountName());
    passwordEdit.setText("********");
    passwordEdit.setTag(passwordTag);
  }
  
  /**
   * Switches to one-key mode: hides the account and password rows, the login button, the agreement
   * row and the icon row, shows the large one-key button and the third-party block with its own
   * checkbox, and updates the controller title. The toggle's label becomes the account-login text,
   * which its click handler reads back to know this mode is active.
   */
  private void showOneKeyMode() {
    oneKeyLoginButton.setText("账号登录");
    accountPassLayout.setVisibility(View.GONE);
    loginButton.setVisibility(View.GONE);
    oneKeyLoginView.setVisibility(View.VISIBLE);
    agreementLayout.setVisibility(View.GONE);
    otherLoginContainer.setVisibility(View.GONE);
    otherLoginLayout.setVisibility(View.VISIBLE);
    notifyTitle("登录游戏");
  }
  
  /**
   * Casts the controller to UserCenterController to update the title; if the cast or the call
   * throws, the exception is printed and the title stays as it was.
   */
  private void notifyTitle(String title) {
    try {
      ((UserCenterController) viewController).updateTitle(title);
    } catch (Exception e) {
      e.printStackTrace();
    }
    
  }
  
  /**
   * Inverse of showOneKeyMode; the toggle's label becomes the one-key text, so the next toggle
   * click runs the agreement check and one-key login instead of switching modes.
   */
  private void showAccountMode() {
    oneKeyLoginButton.setText("一键登录");
    accountPassLayout.setVisibility(View.VISIBLE);
    loginButton.setVisibility(View.VISIBLE);
    oneKeyLoginView.setVisibility(View.GONE);
    agreementLayout.setVisibility(View.VISIBLE);
    otherLoginContainer.setVisibility(View.VISIBLE);
    otherLoginLayout.setVisibility(View.GONE);
    notifyTitle("账号登录");
  }
  
  // 绑定事件
  private void bindListeners() {
    // ========== 账号 ==========
    // 账号USERNAME输入框的 单击事件
    accountEdit.setOnTouchListener(this);
    // 为账号输入框，设置文本改变监听
    accountEdit.addTextChangedListener(new TextWatcher() {
      
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {}
      
      // The account clear icon follows two sources: this watcher for text changes while the field
      // is focused, and the focus listener below for focus changes; INVISIBLE rather than GONE
      // keeps the field width steady.
      @Override
      public void afterTextChanged(Editable s) {
        // 如果账号USERNAME输入框，有焦点，并且输入框内容大于0，那么设置清除按钮可见
        if (accountEdit.isFocused() && s.length() > 0) {
          accountClearButton.setVisibility(View.VISIBLE);
        } else {
          // 否则，设置清除按钮不可见
          accountClearButton.setVisibility(View.INVISIBLE);
        }
      }
    });
    // 账号USERNAME输入框，设置焦点改变监听
    accountEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
      
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // 如果账号USERNAME输入框，有焦点，并且输入框内容大于0，那么设置清除按钮可见
        if (hasFocus && accountEdit.getText().length() > 0) {
          accountClearButton.setVisibility(View.VISIBLE);
        } else {
          // 否则，设置清除按钮不可见
          accountClearButton.setVisibility(View.INVISIBLE);
        }
      }
    });
    // 账号USERNAME输入框后面的x的点击事件
    accountClearButton.setOnClickListener(new OnClickListener() {
      
      // Clearing the account also clears the password, which through the password watcher drops
      // the history tag, so the next press of login goes through loginWithAccount.
      @Override
      public void onClick(View v) {
        // 清空账号USERNAME输入框内容
        accountEdit.setText("");
        // 清空密码PASSWORD输入框内容
        passwordEdit.setText("");
      }
    });
    // 焦点持有者 设置焦点改变监听
    focusHolderEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
      
      // Runs when focus leaves the sink after the arrow opened the list, for example when the user
      // taps another field; the list closes and the arrow icon is reset.
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // 如果焦点持有者失去焦点，恢复账号USERNAME倒头按钮并隐藏历史纪录
        if (!hasFocus) {
          accountArrowButton.setImageResource(ResourceUtil.getDrawableId(viewController.getContext(),
              "bdp_account_icon_unfold_selector"));
          historyLayout.setVisibility(View.GONE);
        }
      }
    });
    // 显示账号USERNAME那个倒头按钮
    accountArrowButton.setOnClickListener(new OnClickListener() {
      
      // Opening the list moves focus to the sink so that any later focus change closes it again;
      // closing only swaps the icon and hides the list.
      @Override
      public void onClick(View v) {
        // 如果账号USERNAME历史纪录本来可见
        if (historyLayout.getVisibility() == View.VISIBLE) {
          // 那么 设置账号USERNAME那个倒头按钮显示，并且隐藏历史纪录
          accountArrowButton.setImageResource(ResourceUtil.getDrawableId(viewController.getContext(),
              "bdp_account_icon_unfold_selector"));
          historyLayout.setVisibility(View.GONE);
        } else {
          // 反之，设置账号USERNAME那个倒头按钮隐藏，并且显示历史纪录
          accountArrowButton.setImageResource(ResourceUtil.getDrawableId(viewController.getContext(),
              "bdp_account_icon_fold_selector"));
          historyLayout.setVisibility(View.VISIBLE);
          // 并且获取焦点
          focusHolderEdit.requestFocus();
        }
      }
    });
    
    // ========== 密码 ==========
    // 密码PASSWORD输入框，的 单击事件
    passwordEdit.setOnTouchListener(this);
    // 密码PASSWORD输入框，的文本监听
    passwordEdit.addTextChangedListener(new TextWatcher() {
      
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {}
      
      // Any change to the password text, including programmatic setText calls, removes the history
      // tag, so a history login stays possible only while the placeholder placed by selectHistory
      // is untouched.
      @Override
      public void afterTextChanged(Editable s) {
        // 根据输入内容长度，选择是否显示清除按钮
        if (passwordEdit.isFocused() && s.length() > 0) {
          passwordClearButton.setVisibility(View.VISIBLE);
        } else {
          passwordClearButton.setVisibility(View.INVISIBLE);
        }
        // 清除密码摘要标记
        passwordEdit.setTag(null);
      }
    });
    // 密码PASSWORD输入框，的 焦点改变监听
    passwordEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
      
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // 如果密码PASSWORD有焦点，并且输入框内容大于0，那么就显示密码清除
        if (hasFocus && passwordEdit.getText().length() > 0) {
          passwordClearButton.setVisibility(View.VISIBLE);
        } else {
          passwordClearButton.setVisibility(View.INVISIBLE);
        }
      }
    });
    // 密码PASSWORD输入框，的编辑动作监听
    passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      
      // Returning true consumes the keyboard action, so it only hides the keyboard and never
      // starts a login.
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 隐藏软键盘
        viewController.getViewControllerManager().hideSoftInput();
        // 消费该编辑动作
        return true;
      }
    });
    // 密码PASSWORD输入框，清除按钮的点击监听
    passwordClearButton.setOnClickListener(new OnClickListener() {
      
      @Override
      public void onClick(View v) {
        // 设置密码PASSWORD输入框内容为空
        passwordEdit.setText("");
      }
    });
    // 点击事件
    findPasswordText.setOnClickListener(new OnClickListener() {
      // Opens the account help controller with login set to true, the same argument the password
      // button of the login tips dialog passes.
      @Override
      public void onClick(View v) {
        // 点击统计
        TagRecorder.onTag(viewController.getActivity(), StringTable.get(10));
        Bundle args = new Bundle();
        args.putBoolean("login", true);
        viewController.showNextFromController(new AccountHelpController(viewController.manager),
            args);
      }
    });
    
    passwordToggleButton.setOnClickListener(new OnClickListener() {
      
      // Switching the input type toggles masking; the typeface is set again afterwards so the face
      // does not change with the mode, and passwordTag is reapplied as the field's tag after the
      // switch.
      @Override
      public void onClick(View v) {
        // 如果已经用户点击显示了要显示密码眼睛
        if (passwordVisible) {
          // 设置密码文本展示为点点点
          passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
              | InputType.TYPE_TEXT_VARIATION_PASSWORD);
          passwordVisible = false;
          passwordToggleButton.setImageResource(ResourceUtil.getDrawableId(viewController.getActivity(),
              "bdp_account_icon_pwd_hidden"));
        } else {
          // 否则，设置密码可见
          passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
              | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
          passwordVisible = true;
          passwordToggleButton.setImageResource(ResourceUtil.getDrawableId(viewController.getActivity(),
              "bdp_account_icon_pwd_shown"));
        }
        // 保持字体不变
        passwordEdit.setTypeface(Typeface.SANS_SERIF);
        // 保持密码摘要标记
        passwordEdit.setTag(passwordTag);
      }
    });
    
    // ========== 验证码 ==========
    // 验证码单击事件
    verifyCodeEdit.setOnTouchListener(this);
    // 验编辑监听
    verifyCodeEdit.addTextChangedListener(new TextWatcher() {
      
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {}
      
      @Override
      public void afterTextChanged(Editable s) {
        // 如果验证码输入框，正在编辑， 并且输入框有内容，则显示 验证码输入框 清除按钮
        if (verifyCodeEdit.isFocused() && s.length() > 0) {
          verifyCodeClearButton.setVisibility(View.VISIBLE);
        } else {
          verifyCodeClearButton.setVisibility(View.INVISIBLE);
        }
      }
    });
    // 验证码焦点监听
    verifyCodeEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
      
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // 对 验证码的 清除按钮的显示与隐藏
        if (hasFocus && verifyCodeEdit.getText().length() > 0) {
          verifyCodeClearButton.setVisibility(View.VISIBLE);
        } else {
          verifyCodeClearButton.setVisibility(View.INVISIBLE);
        }
      }
    });
    // 删除验证码输入框里边的内容
    verifyCodeClearButton.setOnClickListener(new OnClickListener() {
      
      @Override
      public void onClick(View v) {
        // 清空验证码输入框内容
        verifyCodeEdit.setText("");
      }
    });
    // 验证码图片 刷新验证码的按钮的点击事件
    verifyCodeRefresh.setOnClickListener(new OnClickListener() {
      
      // Both the refresh icon and the captcha image itself reload the captcha through
      // refreshCaptcha.
      @Override
      public void onClick(View v) {
        // 刷新验证码图片
        refreshCaptcha();
      }
    });
    // 验证码图片按钮的点击事件
    verifyCodeImage.setOnClickListener(new OnClickListener() {
      
      @Override
      public void onClick(View v) {
        // 刷新验证码图片
        refreshCaptcha();
      }
    });
    
    // ========== 按钮 ==========
    // 登录按钮的 点击事件
    loginButton.setOnTouchListener(this);
    // Password login requires the agreement checkbox; when it is unchecked only a hint toast
    // appears and no statistics or request are sent.
    loginButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // 【不同意协议，需要提示】
        if (!agreementCheckBox.isChecked()) {
          ToastUtil.show(viewController.getContext(),
              ResourceUtil.getStringId(viewController.getContext(), "bdp_account_agreement_hint"));
        } else {
          // 点击统计
          TagRecorder.onTag(viewController.getActivity(), StringTable.get(3));
          loginWithPassword();
        }
      }
    });
    // 快速注册
    fastRegisterButton.setOnClickListener(new OnClickListener() {
      
      @Override
      public void onClick(View v) {
        // 点击统计
        TagRecorder.onTag(viewController.getActivity(), StringTable.get(9));
        // 跳转到快速注册
        viewController.showNextFromController(new FastRegisterController(viewController.manager), null);
      }
    });
    
    // 游客试玩
    OnClickListener guestPlayButtonClickListener = new OnClickListener() {
      // Shared by the guest button and the guest text link. After the agreement check it records
      // two statistics, shows the loading status and calls SdkApi.guestLogin with the app id
      // turned into a string.
      @Override
      public void onClick(View arg0) {
        // 【不同意协议，需要提示】
        if (!agreementCheckBox.isChecked()) {
          ToastUtil.show(viewController.getContext(),
              ResourceUtil.getStringId(viewController.getContext(), "bdp_account_agreement_hint"));
        } else {
          // 点击统计
          TagRecorder.onTag(viewController.getActivity(), StringTable.get(8));
          TagRecorder.onTag(viewController.getContext(), StatTag.create(103).setSuccess(
              true));
          // 弹出登录等待
          viewController.loadStatusShow(ResourceUtil.getStringId(viewController.getContext(),
              "bdp_dialog_loading_login"));
          // 请求游客
          SdkApi.guestLogin(
              viewController.getContext(), "" + RequestConfig.getDefault()
                  .getAppId(), new ICallback<Object>() {
                @Override
                public void onCallback(int resultCode, String resultDesc, Object extraData) {
                  // Every guest result is recorded, with success set to whether the code is 0,
                  // before the loading status is hidden.
                  TagRecorder.onTag(viewController.getContext(), StatTag.create(104).setSuccess(resultCode == 0));
                  // 隐藏进度条
                  viewController.loadStatusHide();
                  // 获取上下文
                  Context context = viewController.getContext();
                  // 【请求成功】
                  if (resultCode == 0) {
                    // Success repeats the steps of completeLogin inline: loginend is posted, the
                    // account is saved, then the activity finishes with code 0 and the login
                    // message.
                    SdkEvent event = SdkEvent.create(context, "loginend");
                    EventCenter.getInstance().post(event, null);
                    // 保持账号
                    UserAccount user = (UserAccount) extraData;
                    AccountManager.getInstance().saveUserAccount(context, user);
                    // 关闭登录界面
                    viewController.setFinishActivityCallbackResult(0,
                        context.getString(ResourceUtil.getStringId(context, "bdp_passport_login")), user);
                  } else {
                    // 【请求失败】
                    
                    // 游客登录统计
                    TagRecorder.onTag(viewController.getActivity(), StringTable.get(64));
                    // 这里是提示：登录错误了
                    ToastUtil.show(viewController.getContext(), resultDesc);
                  }
                }
              });
        }
      }
    };
    // The same listener object serves both guest entries, so only their visibility differs between
    // layouts.
    guestPlayButton.setOnClickListener(guestPlayButtonClickListener);
    guestPlayText.setOnClickListener(guestPlayButtonClickListener);
    // 根据显示情况，进行不同条件展示
    if (!ChannelUtil.isAlternateLayout(viewController.getContext())) {
      // 游客是否能使用
      if (SdkSettings.getInstance().isGuestLoginEnabled()) {
        // Outside the alternate layout the guest entry is the button; inside it, the text link.
        // Both are hidden when the guest switch in SdkSettings is off.
        guestPlayButton.setVisibility(View.VISIBLE);
        guestPlayText.setVisibility(View.GONE);
      } else {
        // 关闭游客开关后，隐藏游客入口
        guestPlayButton.setVisibility(View.GONE);
        guestPlayText.setVisibility(View.GONE);
      }
    } else {
      // The alternate layout always shows the mode toggle, even when GameConfig.oneLoginAppId is
      // empty.
      oneKeyRegisterView.setVisibility(View.VISIBLE);
      if (SdkSettings.getInstance().isGuestLoginEnabled()) {
        guestPlayButton.setVisibility(View.GONE);
        guestPlayText.setVisibility(View.VISIBLE);
      } else {
        guestPlayButton.setVisibility(View.GONE);
        guestPlayText.setVisibility(View.GONE);
      }
    }
    
    // The toggle's own label picks the branch: while it reads the account-login text the click
    // only switches to account mode; otherwise it acts like the large one-key button, gated by the
    // agreement checkbox.
    oneKeyRegisterView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // 如果是账号登录，点击，那么就切换为账号模式
        if (TextUtils.equals(oneKeyLoginButton.getText().toString(), "账号登录")) {
          showAccountMode();
        } else {
          // 如果用户没有选中同意
          if (!agreementCheckBox.isChecked()) {
            // 那么直接提示
            ToastUtil.show(viewController.getContext(),
                ResourceUtil.getStringId(viewController.getContext(), "bdp_account_agreement_hint"));
          } else {
            // 否则通过一键登录
            oneKeyLogin();
          }
        }
      }
    });
    // Policy and agreement links open in WebActivity only when their URL is configured; with an
    // empty URL the tap does nothing. The two links in the third-party block below follow the same
    // rule.
    policyText.setOnClickListener(new OnClickListener() {
      
      @Override
      public void onClick(View v) {
        if (!TextUtils.isEmpty(GameConfig.privacyPolicyUrl)) {
          WebActivity.open(viewController.getContext(), null, GameConfig.privacyPolicyUrl, false);
        }
      }
    });
    agreementText.setOnClickListener(new OnClickListener() {
      
      @Override
      public void onClick(View v) {
        if (!TextUtils.isEmpty(GameConfig.userAgreementUrl)) {
          WebActivity.open(viewController.getContext(), null, GameConfig.userAgreementUrl, false);
        }
      }
    });
    otherPolicyText.setOnClickListener(new OnClickListener() {
      
      @Override
      public void onClick(View v) {
        if (!TextUtils.isEmpty(GameConfig.privacyPolicyUrl)) {
          WebActivity.open(viewController.getContext(), null, GameConfig.privacyPolicyUrl, false);
        }
      }
    });
    otherAgreementText.setOnClickListener(new OnClickListener() {
      
      @Override
      public void onClick(View v) {
        if (!TextUtils.isEmpty(GameConfig.userAgreementUrl)) {
          WebActivity.open(viewController.getContext(), null, GameConfig.userAgreementUrl, false);
        }
      }
    });
    // One-way mirror: ticking the box in the third-party block updates agreementCheckBox, the box
    // every login path checks, so the agreement given in one-key mode carries over to account
    // mode.
    otherAgreementCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        agreementCheckBox.setChecked(isChecked);
      }
    });
    // Large one-key button: same agreement gate as the toggle, then oneKeyLogin.
    oneKeyLoginView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!agreementCheckBox.isChecked()) {
          ToastUtil.show(viewController.getContext(),
              ResourceUtil.getStringId(viewController.getContext(), "bdp_account_agreement_hint"));
        } else {
          oneKeyLogin();
        }
      }
    });
    // ready becomes true here, before the third-party listeners below are attached.
    markReady();
    // ========== 第三方登录 ==========
    qqLoginIcon.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // 「qq登陆按钮」的点击事件
        loginWithQq();
      }
    });
    // QQ, WeChat and TapTap each have an icon and a button bound to the same method, and that
    // method performs its own agreement check.
    qqLoginButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        loginWithQq();
      }
    });
    wechatLoginIcon.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        loginWithWechat();
      }
    });
    wechatLoginButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        loginWithWechat();
      }
    });
    tapLoginIcon.setOnClickListener(new OnClickListener() {
    	@Override
    	public void onClick(View view) {
        // 「tap登陆按钮」的点击事件
    		loginWithTap();
    	}
    });
    tapLoginButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        loginWithTap();
      }
    });
  }
  
  /*
   * ===============================================================================================
   * 第三方登录
   * ===============================================================================================
   */
  // 「QQ登录」
  private void loginWithQq() {
    // QQ login in two steps: BDPWXPaySDK.qqAuth returns an auth code and an aid, then
    // SdkApi.qqLogin exchanges them for a UserAccount. The loading status shown here is hidden
    // again in each handled branch.
    if (!agreementCheckBox.isChecked()) {
      ToastUtil.show(viewController.getContext(),
          ResourceUtil.getStringId(viewController.getContext(), "bdp_account_agreement_hint"));
    } else {
      viewController.loadStatusShow(ResourceUtil.getStringId(viewController.getContext(),
          "bdp_dialog_loading_login"));
      BDPWXPaySDK.qqAuth(viewController.getActivity(), "qq", new IAuthCallback() {
        
        @Override
        public void onCallback(int resultCode, String resultDes, String authCode, String aid) {
          LogUtil.d("login", "resultCode===" + resultCode);
          LogUtil.d("login", "resultCode===" + resultDes);
          // The auth code itself is never written to the log; only whether it is null.
          LogUtil.d("login", "resultCode===" + (authCode == null ? "null" : "***"));
          switch (resultCode) {
            // Only code 0 continues to the server login; codes 1, 2 and 3 just hide the loading
            // status, and any other code leaves it shown.
            case 0:
              SdkApi.qqLogin(viewController.getActivity(), authCode, aid,
                  new ICallback<Object>() {
                    
                    @Override
                    public void onCallback(int resultCode, String resultDesc, Object extraData) {
                      viewController.loadStatusHide();
                      if (resultCode == 0) {
                        UserAccount user = (UserAccount) extraData;
                        completeLogin(user);
                        // After a successful login, a bind status of "1" additionally shows the
                        // server message as a toast.
                        if (user.getBindStatus().equals("1")) {
                          ToastUtil.show(viewController.getContext(), resultDesc);
                        }
                      } else if (resultCode == 20) {
                        ToastUtil.show(viewController.getContext(), resultDesc);
                      } else {
                        ToastUtil.show(viewController.getContext(), resultDesc);
                      }
                    }
                  });
              break;
            case 1:
            case 2:
              viewController.loadStatusHide();
              break;
            case 3:
              viewController.loadStatusHide();
              break;
          }
        }
      });
    }
  }
  
  // 「微信登录」
  private void loginWithWechat() {
    // 【不同意协议，需要提示】
    if (!agreementCheckBox.isChecked()) {
      ToastUtil.show(viewController.getContext(),
          ResourceUtil.getStringId(viewController.getContext(), "bdp_account_agreement_hint"));
    } else {
      // 弹出登录等待框
      viewController.loadStatusShow(ResourceUtil.getStringId(viewController.getContext(),
          "bdp_dialog_loading_login"));
      // Same two-step shape as the QQ flow: BDPWXPaySDK.auth yields an auth code,
      // SdkApi.startCodeTask turns it into a UserAccount, and codes 1 to 3 only hide the loading
      // status.
      BDPWXPaySDK.auth(viewController.getActivity(), "wx", new IAuthCallback() {
        
        @Override
        public void onCallback(int resultCode, String resultDes, String authCode, String aid) {
          LogUtil.d("result", "resultCode===" + resultCode);
          LogUtil.d("result", "resultDes===" + resultDes);
          LogUtil.d("result", "authCode===" + (authCode == null ? "null" : "***"));
          switch (resultCode) {
            case 0:
              // 登录
              SdkApi.startCodeTask(viewController.getActivity(), authCode, new ICallback<Object>() {
                
                @Override
                public void onCallback(int resultCode, String resultDesc, Object extraData) {
                  LogUtil.d("result", "resultCode===" + resultDesc);
                  LogUtil.d("result", "resultDesc===" + resultDesc);
                  viewController.loadStatusHide();
                  if (resultCode == 0) {
                    UserAccount user = (UserAccount) extraData;
                    completeLogin(user);
                    // As with QQ, a bind status of "1" shows the server message after login
                    // completes.
                    if (user.getBindStatus().equals("1")) {
                      ToastUtil.show(viewController.getContext(), resultDesc);
                    }
                  } else if (resultCode == 20) {
                    ToastUtil.show(viewController.getContext(), resultDesc);
                  } else {
                    ToastUtil.show(viewController.getContext(), resultDesc);
                  }
                }
              });
              break;
            case 1:
            case 2:
              viewController.loadStatusHide();
              break;
            case 3:
              viewController.loadStatusHide();
              break;
          }
        }
      });
    }
  }
  
  // 「tap登录」
  private void loginWithTap() {
    // 【不同意协议，需要提示】
    if (!agreementCheckBox.isChecked()) {
      ToastUtil.show(viewController.getContext(),
          ResourceUtil.getStringId(viewController.getContext(), "bdp_account_agreement_hint"));
    } else {
      // 弹出登录等待框
      viewController.loadStatusShow(ResourceUtil.getStringId(viewController.getContext(),
          "bdp_dialog_loading_login"));

      // A fresh callback is registered on each tap, before startTapLogin is called, so it is in
      // place when the TapTap result arrives. On success the access token is serialised to JSON
      // and sent to SdkApi.tapLogin; cancel and error only log and hide the loading status.
      TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
        @Override
        public void onLoginSuccess(AccessToken accessToken) {
          LogUtil.d("result", "TapTap authorization succeed");
          // 登录
          SdkApi.tapLogin(viewController.getActivity(), accessToken.toJsonString(),new ICallback<Object>() {

            @Override
            public void onCallback(int resultCode, String resultDesc, Object extraData) {
              LogUtil.d("result", "resultCode===" + resultDesc);
              LogUtil.d("result", "resultDesc===" + resultDesc);
              viewController.loadStatusHide();
              if (resultCode == 0) {
                UserAccount user = (UserAccount) extraData;
                completeLogin(user);
                if (user.getBindStatus().equals("1")) {
                  ToastUtil.show(viewController.getContext(), resultDesc);
                }
              } else if (resultCode == 20) {
                ToastUtil.show(viewController.getContext(), resultDesc);
              } else {
                ToastUtil.show(viewController.getContext(), resultDesc);
              }
            }
          });
        }

        @Override
        public void onLoginCancel() {
          LogUtil.d("result", "TapTap authorization cancelled");
          viewController.loadStatusHide();
        }

        @Override
        public void onLoginError(AccountGlobalError error) {
          LogUtil.d("result", "TapTap authorization failed. cause: " + error.getMessage());
          viewController.loadStatusHide();
        }
      });
      // Requests the public_profile scope from TapTap.
      TapLoginHelper.startTapLogin(viewController.getActivity(), "public_profile");
    }
  }

  /* ========== 登录相关 ========== */

  // 使用密码登录
  private void loginWithPassword() {
    // 统计点击密码登录
    TagRecorder.onTag(viewController.getContext(), StatTag.create(99).setSuccess(true));
    // 获取用户名
    final String originAccount =
        TextUtil.trimSpaces(accountEdit.getEditableText()
            .toString());
    // 账号的MD5摘要，用于与密码框的标记比较
    String md5Account = Md5Util.md5Base64(originAccount
        .getBytes());
    // 获取密码摘要标记
    Object tag = passwordEdit.getTag();
    // History login is chosen only when all three hold: a record is selected, the trimmed account
    // text equals its name, and the password tag equals the digest of that text. For example,
    // after choosing alice and pressing login the tag matches md5Base64 of alice and the stored
    // login info is sent; if the password was edited the tag is null, and if the account was
    // changed to bob the names differ, so both cases go to loginWithAccount.
    boolean logedWithHistory = false;
    // 如果账号历史不为空，并且历史账号与输入的账号相同，并且摘要标记一致
    // 则，使用历史记录登录
    if (accountHolder != null && originAccount.equals(accountHolder.getAccountName()) && md5Account.equals(tag)) {
      logedWithHistory = true;
    }
    // ========== 校验
    // 历史账号正确
    if (logedWithHistory) {
      // 本地账号登录
      viewController.loadStatusShow(ResourceUtil.getStringId(viewController.getContext(),
          "bdp_dialog_loading_login"));
      // 登录账号
      SdkApi.startListTask(
          viewController.getContext(), originAccount, accountHolder
              .getLoginInfo(), new ICallback<Object>() {
            
            // Sends the record's stored login info rather than any typed password; the result is
            // recorded with success equal to code 0 before the loading status is hidden.
            @Override
            public void onCallback(int resultCode, String resultDesc, Object extraData) {
              // 账号密码登录跟踪
              TagRecorder.onTag(viewController.getContext(), StatTag.create(100).setSuccess(
                  resultCode == 0));
              // 隐藏加载框
              viewController.loadStatusHide();
              // 【登陆成功】
              if (resultCode == 0) {
                // Success runs the same steps as completeLogin: post loginend, save the account,
                // finish with code 0.
                Context context = viewController.getContext();
                SdkEvent event = SdkEvent.create(context, "loginend");
                EventCenter.getInstance().post(event, null);
                // 本地保存账号
                UserAccount user = (UserAccount) extraData;
                AccountManager.getInstance().saveUserAccount(context, user);
                viewController.setFinishActivityCallbackResult(0,
                    context.getString(ResourceUtil.getStringId(context, "bdp_passport_login")), user);
              } else if (resultCode == 21) {
                // 账号密码登录失败，
                TagRecorder.onTag(viewController.getActivity(), StringTable.get(6));
                // 创建一个异常提醒对话框
                DialogFactory.Builder builder = new DialogFactory.Builder(viewController.getActivity());
                // 获取到对话框本身
                final ConfirmDialog dialog = builder.getDialog();
                // 设置标题
                builder.setTitle(
                    viewController.getContext()
                        .getString(ResourceUtil.getStringId(viewController.getContext(), "bdp_account_login_safe_tips")));
                // 设置错误信息提醒
                builder.setMessage(resultDesc);
                // 找回账号按钮
                builder.setFirstButtonListener(new OnClickListener() {
                  
                  // For code 21 the login tips dialog offers two routes into
                  // AccountHelpController: this first button passes kefu, the second passes login,
                  // and each dismisses the dialog after navigating.
                  @Override
                  public void onClick(View v) {
                    // 转去 客服界面
                    Bundle args = new Bundle();
                    args.putBoolean("kefu", true);
                    viewController.showNextFromController(new AccountHelpController(viewController
                        .manager), args);
                    dialog.dismiss();
                  }
                })
                    .setFirstButtonText(
                        viewController.getContext()
                            .getString(ResourceUtil.getStringId(viewController.getContext(), "bdp_account_login_find_account")));
                // 找回密码按钮
                builder.setSecondButtonListener(new OnClickListener() {
                  
                  @Override
                  public void onClick(View v) {
                    // 进入重新设置密码界面
                    Bundle args = new Bundle();
                    args.putBoolean("login", true);
                    viewController.showNextFromController(new AccountHelpController(viewController
                        .manager), args);
                    dialog.dismiss();
                    
                  }
                })
                    .setSecondButtonText(
                        viewController.getContext()
                            .getString(ResourceUtil.getStringId(viewController.getContext(), "bdp_account_login_find_pass")));
                // 显示
                dialog.show();
              } else if (resultCode == 20) {
                // 【帐号冻结】
                ToastUtil.show(viewController.getContext(), resultDesc);
              } else if (resultCode == 2) { // 此处特殊处理，密码错误，清空密码
                // Code 2 clears the placeholder, which also drops the history tag, and blanks the
                // stored auto-login sign, so the next press goes through loginWithAccount with
                // whatever password is then typed.
                passwordEdit.setText("");
                accountHolder.getLoginInfo().setAutoLoginSign("");
                ToastUtil.show(viewController.getContext(), resultDesc);
              } else {
                // 【其他错误】
                ToastUtil.show(viewController.getContext(), resultDesc);
              }
            }
          });
    } else {
      // 正常登陆
      loginWithAccount();
    }
  }
  
  // 标记就绪
  private void markReady() {
    ready = true;
  }
  
  // 账号密码登录
  private void loginWithAccount() {
    // 获取账号
    final String originAccount =
        TextUtil.trimSpaces(accountEdit.getEditableText()
            .toString());
    // 获取密码
    String originPassword =
        passwordEdit.getEditableText().toString();
    // 记录加密密码
    String md5Password = Md5Util.md5Base64(originPassword.getBytes());
    
    // ===== 验证
    // 账号密码都不能为空
    if (InputValidator.hasEmpty(
        viewController.getContext(), new String[]{originAccount, originPassword,}, new int[]{
            ResourceUtil.getStringId(
                viewController.getContext(), "bdp_account_login_hint_account_baidu"),
            ResourceUtil.getStringId(viewController.getContext(), "bdp_account_login_hint_pass"),})) {
      // hasEmpty takes parallel arrays: the trimmed account and the raw password, each paired by
      // index with the hint string shown when it is empty; a true result stops here before any
      // loading status or request. The request below carries the md5Base64 digest of the password,
      // not its raw text.
      return;
    }
    viewController.loadStatusShow(ResourceUtil.getStringId(viewController.getContext(),
        "bdp_dialog_loading_login"));
    // 使用md5加密的密码登录
    SdkApi.startUserInfoTask(viewController.getContext(), originAccount,
        md5Password, new ICallback<Object>() {
          
          @Override
          public void onCallback(int resultCode, String resultDesc, Object extraData) {
            // Result handling: code 0 completes login, 21 opens the login tips dialog, 20 shows
            // the message, 27 starts phone verification, and any other code shows the message and
            // records two statistics.
            TagRecorder.onTag(viewController.getContext(), StatTag.create(100).setSuccess(
                resultCode == 0));
            viewController.loadStatusHide();
            if (resultCode == 0) {
              UserAccount user = (UserAccount) extraData;
              completeLogin(user);
              if (user.getBindStatus().equals("1")) {
                ToastUtil.show(viewController.getContext(), resultDesc);
              }
            } else if (resultCode == 21) { // 账号密码登录失败，
              // Same two-button dialog as the history path: find account passes kefu, find
              // password passes login.
              TagRecorder.onTag(viewController.getActivity(), StringTable.get(6));
              final DialogFactory.Builder builder = new DialogFactory.Builder(viewController.getActivity());
              final ConfirmDialog dialog = builder.getDialog();
              builder.setTitle(
                  viewController.getContext().getString(
                      ResourceUtil.getStringId(viewController.getContext(), "bdp_account_login_safe_tips")));
              builder.setMessage(resultDesc);
              builder.setFirstButtonListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                  // 转去 客服界面
                  Bundle args = new Bundle();
                  args.putBoolean("kefu", true);
                  viewController.showNextFromController(new AccountHelpController(viewController
                      .manager), args);
                  dialog.dismiss();
                }
              }).setFirstButtonText(
                  viewController.getContext().getString(
                      ResourceUtil.getStringId(viewController.getContext(), "bdp_account_login_find_account")));
              builder.setSecondButtonListener(new OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                      Bundle args = new Bundle();
                      args.putBoolean("login", true);
                      viewController.showNextFromController(new AccountHelpController(viewController
                          .manager), args);
                      dialog.dismiss();
                      
                    }
                  })
                  .setSecondButtonText(
                      viewController.getContext().getString(
                          ResourceUtil.getStringId(viewController.getContext(),
                              "bdp_account_login_find_pass")));
              dialog.show();
            } else if (resultCode == 20) { // 【帐号冻结】
              ToastUtil.show(viewController.getContext(), resultDesc);
            } else if (resultCode == 27) { // 需要手机验证
              // Code 27: the precheck fetches the phone number tied to the typed account, which is
              // passed as phoneNum to PhoneVerifyController; that controller's callback completes
              // login on code 0 and shows the message otherwise. A failed precheck only shows a
              // toast.
              SdkApi.startPrecheckTask(viewController.getContext(), originAccount,
                  new ICallback() {
                    
                    @Override
                    public void onCallback(int resultCode, String resultDesc, Object extraData) {
                      if (resultCode == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("phoneNum", ((PhoneNumEntry) extraData).getPhoneNum());
                        // 跳转到手机验证界面
                        viewController.showNextFromController(new PhoneVerifyController(viewController
                            .manager, new ICallback<Object>() {
                          
                          @Override
                          public void onCallback(int resultCode, String resultDesc,
                                                 Object extraData) {
                            if (resultCode == 0) {
                              // 保持帐号
                              UserAccount user = (UserAccount) extraData;
                              completeLogin(user);
                            } else {
                              // 这里是提示：登录错误了
                              ToastUtil.show(viewController.getContext(), resultDesc);
                            }
                          }
                        }), bundle);
                      } else {
                        ToastUtil.show(viewController.getContext(), resultDesc);
                      }
                    }
                  });
            } else { // 【其他错误】
              ToastUtil.show(viewController.getContext(), resultDesc);
              TagRecorder.onTag(viewController.getActivity(),
                  StringTable.get(4));
              TagRecorder.onTag(viewController.getActivity(),
                  StringTable.get(5));
            }
          }
        });
    
  }
  
  // 完成登录操作，关闭登录窗口
  private void completeLogin(UserAccount user) {
    // Shared success tail for the QQ, WeChat, TapTap, typed-account, phone-verify and one-key
    // paths: post loginend, persist the account, then finish the login activity with code 0 and
    // the passport message. The account is saved before the finish call.
    Context context = viewController.getContext();
    SdkEvent event = SdkEvent.create(context, "loginend");
    EventCenter.getInstance().post(event, null);
    // 保存用户信息
    AccountManager.getInstance().saveUserAccount(context, user);
    // 向登陆活动 回调 登陆成功状态码
    viewController.setFinishActivityCallbackResult(0,
        context.getString(ResourceUtil.getStringId(context, "bdp_passport_login")), user);
  }
  
  /**
   * Opens the OneLogin authorization page: a custom title bar whose back and close icons both
   * dismiss the page is registered under title_bar, a theme sized from dialogWidth is built, and
   * requestToken is called. On status 200 the process id, token and optional authcode go with the
   * one-login app id to SdkApi.startPayTask, whose result completes login or shows a message,
   * dismissing the page in every case.
   */
  private void oneKeyLogin() {
    // ===============================================================================================
    // 一键登录
    // ===============================================================================================
    RelativeLayout titleLayout =
        (RelativeLayout) LayoutInflater.from(viewController.getContext()).inflate(
            ResourceUtil.getLayoutId(viewController.getContext(), "bdp_view_titlebar"), null);
    // Wraps content horizontally, fills the height and centres the bar in its parent.
    RelativeLayout.LayoutParams paramsTitle =
        new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    paramsTitle.setMargins(0, 0, 0, 0);
    paramsTitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
    titleLayout.setLayoutParams(paramsTitle);
    // 返回键
    View imgReturn =
        titleLayout.findViewById(ResourceUtil.getViewId(viewController.getContext(),
            "imgBack"));
    // Back and close both only dismiss the auth page; the login screen underneath stays as it was.
    imgReturn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        OneLoginHelper.with().dismissAuthActivity();
      }
    });
    View imgClose =
        titleLayout.findViewById(ResourceUtil.getViewId(viewController.getContext(),
            "imgClose"));
    imgClose.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        OneLoginHelper.with().dismissAuthActivity();
      }
    });
    OneLoginThemeConfig.Builder configBuilder = new OneLoginThemeConfig.Builder();
    // Dialog mode uses dialogWidth by dialogWidth minus 48, and the privacy block is dialogWidth
    // minus 30 wide; the privacy and agreement clauses link to the URLs in GameConfig, and the
    // privacy box starts unchecked.
    OneLoginThemeConfig config =
        configBuilder
            .setDialogTheme(true, dialogWidth, dialogWidth - 48, -24, 0, false, true)
            .setAuthBGImgPath("bdp_bg_login")
            .setAuthNavReturnImgView("gt_one_login_ic_chevron_left_black", 38, 38, true, 0, 6)
            .setLogoImgView("gt_one_login_logo", 60, 60, true, 60, 0, 0)
            .setNumberView(ResourceUtil.getColor(viewController.getContext(), "bdp_color_333333"), 26, 55,
                0, 0)
            .setSwitchView(
                viewController.getActivity().getString(
                    ResourceUtil.getStringId(viewController.getActivity(), "bdp_usercenter_change_accont")),
                ResourceUtil.getColor(viewController.getContext(), "bdp_color_1a9afd"), 14, true, 50, 0, 0)
            .setLogBtnLayout("bdp_one_btn_login", "bdp_one_btn_login", 274, 42, 120, 0, 0)
            .setLogBtnTextView(
                viewController.getActivity().getString(
                    ResourceUtil.getStringId(viewController.getActivity(), "bdp_account_one_key_login")), -1,
                16).setLogBtnLoadingView("", 20, 20, 12)
            .setPrivacyLayout(dialogWidth - 30, 0, 12, 0, true, 48)
            .setPrivacyCheckBox("bdp_ic_agreement_uncheck", "bdp_ic_agreement_checked", false, 12, 12)
            .setPrivacyClauseView(Color.parseColor("#80838A"), Color.parseColor("#FA288A"), 12)
            .setPrivacyClauseTextStrings(
                viewController.getActivity().getString(
                    ResourceUtil.getStringId(viewController.getActivity(), "bdp_account_register_accept")),
                viewController.getActivity().getString(
                    ResourceUtil.getStringId(viewController.getActivity(), "bdp_account_privacy_policy")),
                GameConfig.privacyPolicyUrl,
                "",
                viewController.getActivity().getString(
                    ResourceUtil.getStringId(viewController.getActivity(), "bdp_agreement_and")),
                viewController.getActivity().getString(
                    ResourceUtil.getStringId(viewController.getActivity(), "bdp_account_user_agreement")),
                GameConfig.userAgreementUrl,
                "",
                viewController.getActivity().getString(
                    ResourceUtil.getStringId(viewController.getActivity(), "bdp_agreement_and")),
                "",
                "",
                viewController.getActivity().getString(
                    ResourceUtil.getStringId(viewController.getActivity(), "bdp_agreement_phonenum_login")))
            .setPrivacyAddFrenchQuotes(true).build();
    OneLoginHelper.with()
        .addOneLoginRegisterViewConfig(
            "title_bar",
            new AuthRegisterViewConfig.Builder()
                .setView(titleLayout)
                .setRootViewId(1).build())
        .requestToken(config, new AbstractOneLoginListener() {
          
          @Override
          public void actionAfterStartActivityCalled() {
            // Disables the transition animation when the auth page opens.
            viewController.getActivity().overridePendingTransition(0, 0);
          }
          
          @Override
          public void onLoginLoading() {
            // Relies on onAuthActivityCreate having stored the auth page first, so the loading
            // dialog is shown over that page rather than over the game.
            loadingDialog = new LoadingDialog(activityRef.get());
            loadingDialog.showMessage(ResourceUtil.getStringId(viewController.getContext(),
                "bdp_dialog_loading_login"));
          }
          
          @Override
          public void onAuthActivityCreate(Activity activity) {
            // Held weakly so the panel does not keep the auth page alive after it closes.
            activityRef = new WeakReference<>(activity);
          }
          
          @Override
          public void onResult(JSONObject jsonObject) {
            LogUtil.d("result", "get code result : " + jsonObject.optString("status"));
            // Every result closes the loading dialog first, if one was created.
            if (null != loadingDialog) {
              loadingDialog.close();
            }
            try {
              // Status 200 with process_id and token continues; a missing field makes getString
              // throw and lands in the catch, which shows the failure toast. authcode is read with
              // optString and may be empty.
              if (jsonObject.getInt("status") == 200) {
                String processId = jsonObject.getString("process_id");
                String token = jsonObject.getString("token");
                String authcode = jsonObject.optString("authcode");
                SdkApi.startPayTask(
                    viewController.getActivity(), GameConfig.oneLoginAppId, processId, token, authcode,
                    new ICallback<Object>() {
                      
                      @Override
                      public void onCallback(int resultCode, String resultDesc, Object extraData) {
                        LogUtil.d("result", "resultCode===" + resultDesc);
                        LogUtil.d("result", "resultDesc===" + resultDesc);
                        viewController.loadStatusHide();
                        // The auth page is dismissed on every server result; on success it is
                        // dismissed before completeLogin runs.
                        if (resultCode == 0) {
                          UserAccount user = (UserAccount) extraData;
                          OneLoginHelper.with().dismissAuthActivity();
                          completeLogin(user);
                          if (user.getBindStatus().equals("1")) {
                            ToastUtil.show(viewController.getContext(), resultDesc);
                          }
                        } else if (resultCode == 20) {
                          ToastUtil.show(viewController.getContext(), resultDesc);
                          OneLoginHelper.with().dismissAuthActivity();
                        } else {
                          ToastUtil.show(viewController.getContext(), resultDesc);
                          OneLoginHelper.with().dismissAuthActivity();
                        }
                      }
                    });
              } else {
                // For other statuses the two listed error codes end silently and any other code
                // shows the failure toast; the auth page stays open either way.
                String errorCode = jsonObject.getString("errorCode");
                if (errorCode.equals("-20301")) {
                  // 不提示
                } else if (errorCode.equals("-20302")) {
                  // 不提示
                } else {
                  ToastUtil.show(viewController.getContext(), viewController.getActivity().getString(
                      ResourceUtil.getStringId(viewController.getContext(), "bdp_get_code_failed")));
                }
              }
            } catch (JSONException e) { // 结果解析异常
              ToastUtil.show(viewController.getContext(), viewController.getActivity().getString(
                  ResourceUtil.getStringId(viewController.getContext(), "bdp_get_code_failed")));
            }
          }
        });
  }
  
  /**
   * Asks which kind of account was typed, only while the host activity is not finishing; both
   * choices dismiss the dialog and run the same loginWithAccount.
   */
  private void showLoginTypeDialog() {
    final Activity activity = viewController.getActivity();
    if (!activity.isFinishing()) {
      final ConfirmDialog dialog = new ConfirmDialog(activity);
      dialog.setMessage(activity.getString(ResourceUtil.getStringId(activity, "bdp_account_login_type_confirm")));
      dialog.setNegativeButton(
          activity.getString(ResourceUtil.getStringId(activity, "bdp_account_login_type_confirm_phone")),
          new OnClickListener() {
            
            @Override
            public void onClick(View v) {
              dialog.dismiss();
              loginWithAccount();
            }
          }, ConfirmDialog.ButtonStyle.suggestion);
      dialog.setPositiveButton(
          activity.getString(ResourceUtil.getStringId(activity, "bdp_account_login_type_confirm_username")),
          new OnClickListener() {
            
            @Override
            public void onClick(View v) {
              dialog.dismiss();
              loginWithAccount();
            }
          });
      dialog.show();
    }
  }
  
  /* 验证码 */
  
  // 刷新验证码图片
  private void refreshCaptcha() {
    // Requests a new captcha image from the SAPI account service only when a captcha key exists;
    // otherwise the tap does nothing. onStart clears the typed code and shows the spinner,
    // onSuccess decodes the returned bytes into the image, and onFinish restores the image whether
    // the request succeeded or failed.
    String captchaKey =
        SapiAccountManager.getInstance().getAccountService().getCaptchaKey();
    if (!TextUtils.isEmpty(captchaKey)) {
      SapiAccountManager.getInstance().getAccountService()
          .getCaptcha(new SapiCallback<GetCaptchaResult>() {
            
            @Override
            public void onSuccess(GetCaptchaResult result) {
              LogUtil.i("BaiduPlatformSDK", "pass getCaptcha success");
              Bitmap bitmap = BitmapFactory.decodeByteArray(result.captchaImage, 0,
                  result.captchaImage.length);
              verifyCodeImage.setImageBitmap(bitmap);
            }

            @Override
            public void onFailure(GetCaptchaResult result) {
              LogUtil.i("BaiduPlatformSDK", "pass getCaptcha fail");
            }
            
            @Override
            public void onStart() {
              verifyCodeEdit.setText("");
              setCaptchaLoading(true);
            }
            
            @Override
            public void onFinish() {
              setCaptchaLoading(false);
            }
            
          });
    }
  }
  
  // 设置验证码输入区域是否可见
  private void setVerifyCodeVisible(boolean visible) {
    // GONE removes the whole captcha row from the layout, so the rows below move up.
    if (visible) {
      verifyCodeLayout.setVisibility(View.VISIBLE);
    } else {
      verifyCodeLayout.setVisibility(View.GONE);
    }
  }
  
  // 设置验证码加载状态
  private void setCaptchaLoading(boolean isLoading) {
    // Swaps the image for the spinner; the spinner's background must be an AnimationDrawable,
    // since it is cast to start and stop it. INVISIBLE keeps the image's space so the row does not
    // jump.
    if (isLoading) {
      verifyCodeImage.setVisibility(View.INVISIBLE);
      verifyCodeLoading.setVisibility(View.VISIBLE);
      ((AnimationDrawable) verifyCodeLoading.getBackground()).start();
    } else {
      verifyCodeImage.setVisibility(View.VISIBLE);
      verifyCodeLoading.setVisibility(View.INVISIBLE);
      ((AnimationDrawable) verifyCodeLoading.getBackground()).stop();
    }
  }
  
  /* 登录完成 */
  
  private void onLoginFinished(boolean notCancelled) {
    // Hides the loading status and, unless cancelled, finishes with code 0, the passport message
    // and no user object.
    viewController.loadStatusHide();
    if (notCancelled) {
      Context context = viewController.getContext();
      viewController.setFinishActivityCallbackResult(0,
          context.getString(ResourceUtil.getStringId(context, "bdp_passport_login")), null);
    }
  }
  
  /**
   * Rebuilds the view tree only if rootView is null; the constructor already builds it, so
   * normally the same view is returned. The login page-view event is sent on every call.
   */
  public View getView() {
    if (rootView == null) {
      initViews();
    }
    StatService.onEvent(StatEvent.PV_LOGIN);
    return rootView;
  }
  
  /* 检查 */
  
  protected void reportOperation(StatEvent operation) {
    // Sends the given event on the first call only; later calls do nothing for the life of this
    // panel.
    if (operationUnreported) {
      operationUnreported = false;
      StatService.onEvent(operation);
    }
  }
  
  /* Setter */
  
  public void setListener(LoginListener listener) {
    this.listener = listener;
  }
  
  /* 响应事件 */
  
  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // Returning false leaves the touch to the view's own handling, so focus and clicks still work;
    // the touch only triggers the one-time operation report.
    reportOperation(StatEvent.OP_LOGIN);
    return false;
  }
  
}
