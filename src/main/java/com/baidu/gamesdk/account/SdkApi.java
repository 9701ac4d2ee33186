/*
 * Gathers the account, login, pay and real-name operations into static methods, most of which
 * build one request object and send it in one of two ways. The TaskHandle methods wrap the request
 * in a RequestNetTask with the callback and run it on a new NetTaskRunner, which is started before
 * it is returned. The boolean methods queue the request on the RequestDispatcher singleton and
 * return whether it was queued. The token-guarded ones first read the stored token from the
 * AccountManager singleton and return false without sending anything when it is empty. Local
 * account reads and writes go through BackgroundTask, and the screen openers start
 * UserCenterActivity through a CallbackActivityLauncher.
 */
package com.baidu.gamesdk.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.gamesdk.ICallback;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Static entry points that build account requests and hand them to a task runner or the request dispatcher.
 */
public class SdkApi {
    public static final int DEFAULT_TYPE = 2;
    /**
     * Result codes handed to callbacks; the screen openers below say which of the login and pay
     * codes, and their cancel, fail and submit variants, each one reports.
     */
    public static final int CODE_BIND = 33100;
    public static final int CODE_EXIT = 36100;
    public static final int CODE_LOGIN = 32100;
    public static final int CODE_LOGIN_CANCEL = 32101;
    public static final int CODE_LOGOUT = 34100;
    public static final int CODE_LOGOUT_CANCEL = 34101;
    public static final int CODE_PAY = 42100;
    public static final int CODE_PAY_CANCEL = 42101;
    public static final int CODE_PAY_FAIL = 42102;
    public static final int CODE_PAY_SUBMIT = 42103;
    public static final int CODE_PROFILE = 37100;
    public static final int CODE_PROFILE_ALT = 37101;
    public static final int CODE_QUERY = 35100;
    public static final int CODE_REAL_NAME_CANCEL = 38101;
    public static final int CODE_REGISTER = 41100;
    public static final int CODE_REGISTER_CANCEL = 41101;
    public static final int CODE_SHARE = 37103;
    public static final int CODE_UPDATE = 53003;
    /**
     * Unlike the constants around it, this is a mutable static that starts at 2, so a change by
     * any caller is seen by every other caller in the process.
     */
    public static int defaultMode = 2;
    public static final String KEY_TYPE_FIVE = "5";
    public static final String KEY_TYPE_FOUR = "4";
    public static final String KEY_TYPE_ONE = "1";
    public static final String KEY_TYPE_THREE = "3";
    public static final int MODE_DEBUG = 2;
    public static final int STATUS_OK = 1;
    /**
     * Mutable and shared process-wide like defaultMode; as an int field with no initializer it
     * starts at 0.
     */
    public static int sessionState;
    public static final int TYPE_ACCOUNT = 1;
    public static final int TYPE_ALL = 2;
    public static final int TYPE_NONE = 0;

    /**
     * Runs a task the caller has already built; the runner is started before it is returned, so
     * the handle refers to work that is already under way.
     */
    public static <T> TaskHandle startTask(Context context, NetTask task) {
        NetTaskRunner runner = new NetTaskRunner(context, task);
        runner.start();
        return runner;
    }

    public static void queryString(Context context, int type, ICallback<String> callback) {
        // The application context is passed rather than the caller's, so no activity is handed to
        // the provider, and the callback goes through Callbacks.wrap like most callbacks here.
        new SdkInfoProvider().queryString(context.getApplicationContext(), type, Callbacks.wrap(callback));
    }

    /**
     * Builds a BdussLoginRequest from the two strings in order and sends it by the task pattern
     * the other TaskHandle methods share.
     */
    public static TaskHandle startAccountTask(Context context, String first, String second, ICallback<Object> callback) {
        BdussLoginRequest request = BdussLoginRequest.create(context, first, second);
        RequestNetTask task = new RequestNetTask<>(context, request, callback);
        NetTaskRunner runner = new NetTaskRunner(context, task);
        runner.start();
        return runner;
    }

    /**
     * Despite the name, the request built here is a ThirdPartyLoginRequest from the two strings.
     */
    public static TaskHandle startBindTask(Context context, String first, String second, ICallback<Object> callback) {
        ThirdPartyLoginRequest request = ThirdPartyLoginRequest.create(context, first, second);
        RequestNetTask task = new RequestNetTask<>(context, request, callback);
        NetTaskRunner runner = new NetTaskRunner(context, task);
        runner.start();
        return runner;
    }

    /**
     * Sends a PhoneRequest built from the single string.
     */
    public static TaskHandle startPhoneTask(Context context, String first, ICallback<Object> callback) {
        PhoneRequest request = PhoneRequest.create(context, first);
        RequestNetTask task = new RequestNetTask<>(context, request, callback);
        NetTaskRunner runner = new NetTaskRunner(context, task);
        runner.start();
        return runner;
    }

    /**
     * Sends a SendSmsRequest built from the single string.
     */
    public static TaskHandle startSmsTask(Context context, String first, ICallback<Object> callback) {
        SendSmsRequest request = SendSmsRequest.create(context, first);
        RequestNetTask task = new RequestNetTask<>(context, request, callback);
        NetTaskRunner runner = new NetTaskRunner(context, task);
        runner.start();
        return runner;
    }

    /**
     * Despite the name, the four strings go in order into a ThirdPartyAuthRequest; no pay request
     * is built here.
     */
    public static TaskHandle startPayTask(Context context, String first, String second, String third, String fourth, ICallback<Object> callback) {
        ThirdPartyAuthRequest request = ThirdPartyAuthRequest.create(context, first, second, third, fourth);
        RequestNetTask task = new RequestNetTask<>(context, request, callback);
        NetTaskRunner runner = new NetTaskRunner(context, task);
        runner.start();
        return runner;
    }

    /**
     * Sends a PhoneLoginRequest built from the two strings.
     */
    public static TaskHandle startVerifyTask(Context context, String first, String second, ICallback<Object> callback) {
        PhoneLoginRequest request = PhoneLoginRequest.create(context, first, second);
        RequestNetTask task = new RequestNetTask<>(context, request, callback);
        NetTaskRunner runner = new NetTaskRunner(context, task);
        runner.start();
        return runner;
    }

    /**
     * Sends a CodeRequest built from the single string.
     */
    public static TaskHandle startCodeTask(Context context, String first, ICallback<Object> callback) {
        CodeRequest request = CodeRequest.create(context, first);
        RequestNetTask task = new RequestNetTask<>(context, request, callback);
        NetTaskRunner runner = new NetTaskRunner(context, task);
        runner.start();
        return runner;
    }

    /**
     * Builds the same SendSmsRequest as startSmsTask from the one string, so both methods send the
     * same request.
     */
    public static TaskHandle startRegisterTask(Context context, String first, ICallback<Object> callback) {
        SendSmsRequest request = SendSmsRequest.create(context, first);
        RequestNetTask task = new RequestNetTask<>(context, request, callback);
        NetTaskRunner runner = new NetTaskRunner(context, task);
        runner.start();
        return runner;
    }

    /**
     * Opens the login screen. The game hands its onActivityResult to the returned handler, which then
     * calls back (0, text, UserAccount) after a login, or CODE_LOGIN_CANCEL when the player backs out.
     */
    public static ActivityResultHandler startLogin(Activity activity, ICallback<UserAccount> callback) {
        // Passes no extras, unlike the real-name, bean-detail and pay openers, which each put
        // their own keys in a Bundle.
        return openUserCenter(activity, callback, null);
    }

    /** Starts the screens' host activity with these extras; its result goes to the callback. */
    private static CallbackActivityLauncher openUserCenter(Activity activity, ICallback<?> callback, Bundle extras) {
        // The launcher keeps the callback and the extras; a null callback, as from
        // startBeanDetail, is passed through as it is.
        CallbackActivityLauncher launcher = new CallbackActivityLauncher(callback, UserCenterActivity.class, extras);
        // The launch happens before the launcher is returned, so the caller gets a handler whose
        // screen is already starting and only has to forward onActivityResult to it.
        launcher.launch(activity);
        return launcher;
    }

    /**
     * Opens the real-name screen over the game's activity; htmlMsg (may hold links) shows as its tip. The
     * game hands its onActivityResult to the returned handler; the callback then gets startRoleExtTask's
     * answer (0, text, AuthResult), or CODE_REAL_NAME_CANCEL when the player closes the screen.
     */
    public static ActivityResultHandler startRealNameAuth(Activity activity, String htmlMsg, ICallback<AuthResult> callback) {
        Bundle extras = new Bundle();
        // The tip text rides in the extras under the activity's own key, so the host activity can
        // tell this screen from the others.
        extras.putString(UserCenterActivity.KEY_AUTH_MSG, htmlMsg);
        return openUserCenter(activity, callback, extras);
    }

    /** Opens the current account's bean records of this month; back and close just close the screen. */
    public static void startBeanDetail(Activity activity) {
        Bundle extras = new Bundle();
        // Only the flag is set, and no callback is given, so nothing is reported back when the
        // screen closes.
        extras.putBoolean(UserCenterActivity.KEY_BEAN_DETAIL, true);
        openUserCenter(activity, null, extras);
    }

    /**
     * Sends a GuestLoginRequest built from the app id string.
     */
    public static TaskHandle guestLogin(Context context, String appId, ICallback<Object> callback) {
        GuestLoginRequest request = GuestLoginRequest.create(context, appId);
        RequestNetTask task = new RequestNetTask<>(context, request, callback);
        NetTaskRunner runner = new NetTaskRunner(context, task);
        runner.start();
        return runner;
    }

    /**
     * Sends a QqLoginRequest built from the auth code and aid in that order.
     */
    public static TaskHandle qqLogin(Context context, String authCode, String aid, ICallback<Object> callback) {
        QqLoginRequest request = QqLoginRequest.create(context, authCode, aid);
        RequestNetTask task = new RequestNetTask<>(context, request, callback);
        NetTaskRunner runner = new NetTaskRunner(context, task);
        runner.start();
        return runner;
    }

    /**
     * Sends a TapLoginRequest built from the single token string.
     */
    public static TaskHandle tapLogin(Context context, String tapToken, ICallback<Object> callback) {
        TapLoginRequest request = TapLoginRequest.create(context, tapToken);
        RequestNetTask task = new RequestNetTask<>(context, request, callback);
        NetTaskRunner runner = new NetTaskRunner(context, task);
        runner.start();
        return runner;
    }

    /**
     * Despite the name, the three strings go in order into a CaptchaLoginRequest.
     */
    public static TaskHandle startOrderTask(Context context, String first, String second, String third, ICallback<Object> callback) {
        CaptchaLoginRequest request = CaptchaLoginRequest.create(context, first, second, third);
        RequestNetTask task = new RequestNetTask<>(context, request, callback);
        NetTaskRunner runner = new NetTaskRunner(context, task);
        runner.start();
        return runner;
    }

    /**
     * Despite the name, the three strings go in order into a PhonePasswordLoginRequest.
     */
    public static TaskHandle startOrderQueryTask(Context context, String first, String second, String third, ICallback<Object> callback) {
        PhonePasswordLoginRequest request = PhonePasswordLoginRequest.create(context, first, second, third);
        RequestNetTask task = new RequestNetTask<>(context, request, callback);
        NetTaskRunner runner = new NetTaskRunner(context, task);
        runner.start();
        return runner;
    }

    /**
     * Queued on the dispatcher rather than run as a task; it returns true in every case, so the
     * result only says that the request was queued, and the outcome arrives later through the
     * wrapped callback.
     */
    public static boolean startPayment(Activity activity, String first, String second, ICallback<Void> callback) {
        // An empty string is passed ahead of first and second, in the same argument order that
        // createWithOperate takes.
        SendVerifyCodeRequest request = SendVerifyCodeRequest.createWithOperate(activity, "", first, second);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    /**
     * Opens the pay screen for the game's order (priceCent 0: the player picks the amount). The game hands
     * its onActivityResult to the returned handler; the callback then gets (CODE_PAY, text, order serial)
     * when paid, or CODE_PAY_CANCEL, CODE_PAY_FAIL, CODE_PAY_SUBMIT.
     */
    public static ActivityResultHandler startPayScreen(Activity activity, String orderSerial, String productName,
                                                       long priceCent, String extraParams, ICallback<String> callback) {
        // The keys belong to PayActivityController, but the screen is still opened through
        // openUserCenter, so the same host activity reads them; the price is stored as a long of
        // cents.
        Bundle extras = new Bundle();
        extras.putString(PayActivityController.KEY_ORDER_SERIAL, orderSerial);
        extras.putString(PayActivityController.KEY_PRODUCT_NAME, productName);
        extras.putLong(PayActivityController.KEY_PRICE_CENT, priceCent);
        extras.putString(PayActivityController.KEY_EXTRA_PARAMS, extraParams);
        return openUserCenter(activity, callback, extras);
    }

    /**
     * Despite the name, it queues a CaptchaImageRequest built from the single string and always
     * returns true.
     */
    public static boolean startQueryPayment(Context context, String first, ICallback<Object> callback) {
        CaptchaImageRequest request = CaptchaImageRequest.create(context, first);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    /**
     * Sends an AccountLoginRequest made by loginWithPassword from the two strings.
     */
    public static TaskHandle startUserInfoTask(Context context, String first, String second, ICallback<Object> callback) {
        AccountLoginRequest request = AccountLoginRequest.loginWithPassword(context, first, second);
        RequestNetTask task = new RequestNetTask<>(context, request, callback);
        NetTaskRunner runner = new NetTaskRunner(context, task);
        runner.start();
        return runner;
    }

    /**
     * Same as startUserInfoTask, except that the request is made by loginWithAutoSign.
     */
    public static TaskHandle startUserInfoAltTask(Context context, String first, String second, ICallback<Object> callback) {
        AccountLoginRequest request = AccountLoginRequest.loginWithAutoSign(context, first, second);
        RequestNetTask task = new RequestNetTask<>(context, request, callback);
        NetTaskRunner runner = new NetTaskRunner(context, task);
        runner.start();
        return runner;
    }

    /**
     * Builds a SessionLoginRequest from the earlier LoginResult and the string;
     * startSessionAltTask builds exactly the same request.
     */
    public static TaskHandle startSessionTask(Context context, LoginResult loginResult, String first, ICallback<Object> callback) {
        SessionLoginRequest request = SessionLoginRequest.create(context, loginResult, first);
        RequestNetTask task = new RequestNetTask<>(context, request, callback);
        NetTaskRunner runner = new NetTaskRunner(context, task);
        runner.start();
        return runner;
    }

    /**
     * Sends a TokenRequest made by create; startTokenRefreshTask differs only in using
     * createRefresh.
     */
    public static TaskHandle startTokenTask(Context context, String first, String second, ICallback<Object> callback) {
        TokenRequest request = TokenRequest.create(context, first, second);
        RequestNetTask task = new RequestNetTask<>(context, request, callback);
        NetTaskRunner runner = new NetTaskRunner(context, task);
        runner.start();
        return runner;
    }

    public static TaskHandle startTokenRefreshTask(Context context, String first, String second, ICallback<Object> callback) {
        // createRefresh in place of create is the only difference from startTokenTask.
        TokenRequest request = TokenRequest.createRefresh(context, first, second);
        RequestNetTask task = new RequestNetTask<>(context, request, callback);
        NetTaskRunner runner = new NetTaskRunner(context, task);
        runner.start();
        return runner;
    }

    public static TaskHandle startSessionAltTask(Context context, LoginResult loginResult, String first, ICallback<Object> callback) {
        // Identical to startSessionTask, down to the factory and its arguments.
        SessionLoginRequest request = SessionLoginRequest.create(context, loginResult, first);
        RequestNetTask task = new RequestNetTask<>(context, request, callback);
        NetTaskRunner runner = new NetTaskRunner(context, task);
        runner.start();
        return runner;
    }

    /**
     * Sends an AutoLoginRequest built from the string and the stored AccountInfo.
     */
    public static TaskHandle startListTask(Context context, String first, AccountInfo accountInfo, ICallback<Object> callback) {
        AutoLoginRequest request = AutoLoginRequest.create(context, first, accountInfo);
        RequestNetTask task = new RequestNetTask<>(context, request, callback);
        NetTaskRunner runner = new NetTaskRunner(context, task);
        runner.start();
        return runner;
    }

    public static TaskHandle startDetailTask(Context context, String first, ICallback<DetailResult> callback) {
        // The third factory argument is passed as null, and the callback is typed to DetailResult
        // rather than Object.
        DetailRequest request = DetailRequest.create(context, first, null);
        RequestNetTask task = new RequestNetTask<>(context, request, callback);
        NetTaskRunner runner = new NetTaskRunner(context, task);
        runner.start();
        return runner;
    }

    public static TaskHandle startSettingsTask(Context context, String first, String second, ICallback<Object> callback) {
        // The fourth factory argument is passed as null.
        SettingsRequest request = SettingsRequest.create(context, first, second, null);
        RequestNetTask task = new RequestNetTask<>(context, request, callback);
        NetTaskRunner runner = new NetTaskRunner(context, task);
        runner.start();
        return runner;
    }

    public static boolean isInitialized(Context context) {
        // The context is not passed on; the answer comes only from the AccountManager singleton.
        return AccountManager.getInstance().isInitialized();
    }

    public static boolean isSdkReady(Context context) {
        // Unlike isInitialized, this passes the context on to AccountManager.
        return AccountManager.getInstance().isReady(context);
    }

    /**
     * Starts the SDK: runs the session handshake, once more after 1002 (the server's public key is then
     * stored), and on success checks the error texts for the game's version, schedules the heartbeat and
     * keep-alive alarms and preloads the logos. The callback gets the handshake's result.
     */
    public static void init(Context context, long appId, String appKey, final ICallback<Void> callback) {
        // The callback below keeps this application context, so a retry or a late result holds no
        // reference to the caller's activity.
        final Context appContext = context.getApplicationContext();
        // The app id and key are set before the handshake request is created and queued.
        RequestConfig.getDefault().setAppId(appId);
        GameConfig.appKey = appKey;
        RequestDispatcher.getInstance().enqueue(PassportInitRequest.create(appContext), new ICallback<Void>() {
            // The flag lives on this one callback instance, and the retry queues the same
            // instance, so it survives into the second attempt.
            private boolean retried;

            @Override
            public void onCallback(int resultCode, String resultDesc, Void extraData) {
                // Trace: the first 1002 sets the flag and queues the handshake again without
                // telling the caller; if the second answer is also 1002, the flag is already set,
                // so that answer falls through and reaches the callback.
                if (resultCode == 1002 && !retried) {
                    retried = true;
                    // Passing this, rather than a new callback, is what carries the retried flag
                    // into the second round.
                    RequestDispatcher.getInstance().enqueue(PassportInitRequest.create(appContext), this);
                    return;
                }
                // Only code 0 triggers the setup steps; any other code, including a second 1002,
                // skips them and goes straight to the caller.
                if (resultCode == 0) {
                    new ErrorCodeMapper().checkForUpdate(appContext, String.valueOf(AppInfoUtil.getVersionCode(appContext)));
                    KeepAliveAlarm.startAlarms(appContext);
                    LogoImagePreloader.preloadLogos(appContext);
                }
                // A null callback is allowed; the setup steps above still run on success.
                if (callback != null) {
                    callback.onCallback(resultCode, resultDesc, extraData);
                }
            }
        });
    }

    /**
     * Runs storeData on a BackgroundTask with no callback given, so the caller gets no result from
     * this save.
     */
    public static void loadAsync(final Context context, final AccountInfo accountInfo) {
        new BackgroundTask<>(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SdkApi.storeData(context, accountInfo);
                return null;
            }
        }, null).execute();
    }

    public static void storeData(Context context, AccountInfo accountInfo) {
        // Runs on the calling thread; loadAsync is the variant that moves the same save onto a
        // background task.
        AccountManager.getInstance().saveAccountInfo(context, accountInfo);
    }

    public static void saveValue(Context context, int type, String value) {
        // TextUtils.isEmpty treats null and an empty string the same way, so either one returns
        // without saving anything.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        AccountManager.getInstance().saveValue(context, type, value);
    }

    public static void fetchLocalInfo(final Context context, ICallback<AccountRecord> callback) {
        // The local record is loaded on a background task, and its result goes to the wrapped
        // callback.
        new BackgroundTask<>(new Callable<AccountRecord>() {
            @Override
            public AccountRecord call() throws Exception {
                return AccountManager.getInstance().loadLocalInfo(context);
            }
        }, Callbacks.wrap(callback)).execute();
    }

    public static void fetchRemoteInfo(final Context context, ICallback<AccountRecord> callback) {
        // Same shape as fetchLocalInfo, but the record comes from loadRemoteInfo.
        new BackgroundTask<>(new Callable<AccountRecord>() {
            @Override
            public AccountRecord call() throws Exception {
                return AccountManager.getInstance().loadRemoteInfo(context);
            }
        }, Callbacks.wrap(callback)).execute();
    }

    public static void fetchListInfo(final Context context, final int type, ICallback<List<AccountRecord>> callback) {
        // The type is captured as final and passed through to loadInfoList, which builds the list
        // on a background task.
        new BackgroundTask<>(new Callable<List<AccountRecord>>() {
            @Override
            public List<AccountRecord> call() throws Exception {
                return AccountManager.getInstance().loadInfoList(context, type);
            }
        }, Callbacks.wrap(callback)).execute();
    }

    public static UserInfo getCurrentUser(Context context) {
        // Returns null when there is no current account or when it is a guest; the token is not
        // checked, so a guest that holds a token still gets null.
        UserAccount account = AccountManager.getInstance().getCurrentAccount();
        if (account == null) {
            return null;
        }
        if (account.isGuest()) {
            return null;
        }
        return UserInfo.from(account);
    }

    public static boolean hasToken(Context context, String first, ICallback<Void> callback) {
        // Only the stored token decides the answer, which is true when it is neither null nor
        // empty; no request is sent.
        return !TextUtils.isEmpty(AccountManager.getInstance().getToken());
    }

    /**
     * Trace: with no stored token it returns false at once, nothing is queued and the callback is
     * never called; otherwise a TokenActionRequest with the token, first and second is queued and
     * true is returned.
     */
    public static boolean startLogoutTask(Context context, String first, String second, ICallback<Void> callback) {
        String token = AccountManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        TokenActionRequest request = TokenActionRequest.create(context, token, first, second);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    public static boolean startRefreshTask(Context context, ICallback<RefreshResult> callback) {
        // Same guard as startLogoutTask; with a token, a RefreshRequest is queued and its
        // RefreshResult goes to the callback.
        String token = AccountManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        RefreshRequest request = RefreshRequest.create(context, token);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    public static boolean startNotifyTask(Context context, String first, ICallback<Void> callback) {
        // Same guard; with a token, a NotifyRequest carrying the token and the string is queued.
        String token = AccountManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        NotifyRequest request = NotifyRequest.create(context, token, first);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    public static boolean hasSession(Context context, String first, String second, ICallback<Void> callback) {
        // Answers exactly as hasToken does, from the stored token alone.
        return !TextUtils.isEmpty(AccountManager.getInstance().getToken());
    }

    public static boolean startPayTaskExt(Context context, String first, String second, String third, String fourth, ICallback<Void> callback) {
        // Same guard; the extended TokenActionRequest takes the token and then the four strings in
        // order.
        String token = AccountManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        TokenActionRequest request = TokenActionRequest.createExtended(context, token, first, second, third, fourth);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    public static boolean startBindPhoneTask(Context context, String first, String second, ICallback<Void> callback) {
        // Despite the name, with a token it queues a ChangePasswordRequest built from the token,
        // first and second.
        String token = AccountManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        ChangePasswordRequest request = ChangePasswordRequest.create(context, token, first, second);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    public static UserInfo getCurrentAccount(Context context) {
        // Same checks and result as getCurrentUser: null for no account or for a guest.
        UserAccount account = AccountManager.getInstance().getCurrentAccount();
        if (account == null) {
            return null;
        }
        if (account.isGuest()) {
            return null;
        }
        return UserInfo.from(account);
    }

    public static boolean isAccountVerified(Context context) {
        // Guest status is not checked here; the answer is false with no account and otherwise the
        // account's phone-bound flag.
        UserAccount account = AccountManager.getInstance().getCurrentAccount();
        if (account == null) {
            return false;
        }
        return account.isPhoneBound();
    }

    /**
     * Three guards run in order: an account must exist, it must be a guest, and the token must be
     * non-empty; for example, a logged-in non-guest gets false before the token is even read.
     */
    public static boolean startRealNameTask(Context context, String first, ICallback<Void> callback) {
        UserAccount account = AccountManager.getInstance().getCurrentAccount();
        if (account == null) {
            return false;
        }
        if (!account.isGuest()) {
            return false;
        }
        String token = AccountManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        BindAccountRequest request = BindAccountRequest.createBindAccount(context, token, first);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    /**
     * Needs no current account; only an empty second string stops it, since second takes the place
     * that startRealNameTask fills with the stored token.
     */
    public static boolean startRealNameVerify(Context context, String first, String second, ICallback<Void> callback) {
        if (TextUtils.isEmpty(second)) {
            return false;
        }
        // The arguments are passed in reverse order, second before first.
        BindAccountRequest request = BindAccountRequest.createUnbindAccount(context, second, first);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    /**
     * Same three guards as startRealNameTask, so only a guest with a stored token gets a
     * SubmitRequest queued.
     */
    public static boolean startSubmitTask(Context context, String first, String second, String third, ICallback<Object> callback) {
        UserAccount account = AccountManager.getInstance().getCurrentAccount();
        if (account == null) {
            return false;
        }
        if (!account.isGuest()) {
            return false;
        }
        String token = AccountManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        SubmitRequest request = SubmitRequest.create(context, token, first, second, third);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    /**
     * Skips the account checks; fourth goes into the slot where startSubmitTask puts the stored
     * token, and only an empty fourth returns false.
     */
    public static boolean startSubmitExtTask(Context context, String first, String second, String third, String fourth, ICallback<Object> callback) {
        if (TextUtils.isEmpty(fourth)) {
            return false;
        }
        SubmitRequest request = SubmitRequest.create(context, fourth, first, second, third);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    public static TaskHandle startRoleTask(Context context, String first, String second, ICallback<AuthResult> callback) {
        // Sends an AuthInfoRequest built from the two strings, with an AuthResult delivered to the
        // callback.
        AuthInfoRequest request = AuthInfoRequest.create(context, first, second);
        RequestNetTask task = new RequestNetTask<>(context, request, callback);
        NetTaskRunner runner = new NetTaskRunner(context, task);
        runner.start();
        return runner;
    }

    public static TaskHandle startRoleExtTask(Context context, String first, String second, String third, ICallback<AuthResult> callback) {
        // Sends a RealNameAuthRequest built from the three strings, with an AuthResult delivered
        // to the callback.
        RealNameAuthRequest request = RealNameAuthRequest.create(context, first, second, third);
        RequestNetTask task = new RequestNetTask<>(context, request, callback);
        NetTaskRunner runner = new NetTaskRunner(context, task);
        runner.start();
        return runner;
    }

    public static void checkState(final Context context, final int type, ICallback<Boolean> callback) {
        // The state check runs on a background task, and its Boolean goes to the wrapped callback.
        new BackgroundTask<>(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return AccountManager.getInstance().checkState(context, type);
            }
        }, Callbacks.wrap(callback)).execute();
    }

    public static void fetchSessionId(Context context, ICallback<String> callback) {
        // Uses the application context and the wrapped callback, the same as queryString.
        new SdkInfoProvider().querySessionId(context.getApplicationContext(), Callbacks.wrap(callback));
    }

    private static void clearSession(Context context) {
        // With no current account there is nothing to clear and nothing is saved.
        UserAccount account = AccountManager.getInstance().getCurrentAccount();
        if (account == null) {
            return;
        }
        // Only the access token is emptied; the account itself is then saved again, so the stored
        // copy keeps every other field.
        account.setAccessToken("");
        AccountManager.getInstance().saveUserAccount(context, account);
    }

    /**
     * Runs clearSession on a background task and then reports to the wrapped callback.
     */
    public static void startLogoutAsync(final Context context, ICallback<Void> callback) {
        new BackgroundTask<>(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SdkApi.clearSession(context);
                return null;
            }
        }, Callbacks.wrap(callback)).execute();
    }

    public static void saveAccount(final Context context, final UserAccount userAccount) {
        // Saves the given account on a background task, with no callback given.
        new BackgroundTask<>(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                AccountManager.getInstance().saveUserAccount(context, userAccount);
                return null;
            }
        }, null).execute();
    }

    public static void fetchUrl(Context context, ICallback<String> callback) {
        // Unlike queryString and fetchSessionId, this passes the caller's context and the callback
        // as they are, without getApplicationContext or Callbacks.wrap.
        new SdkInfoProvider().queryUrl(context, callback);
    }

    /**
     * Queues a GetPhoneNumRequest built from the single string and returns true in every case.
     */
    public static boolean startPrecheckTask(Context context, String first, ICallback<PhoneNumEntry> callback) {
        GetPhoneNumRequest request = GetPhoneNumRequest.create(context, first);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    /**
     * Builds a PhoneVerifyRequest with the fixed OPERATE_TYPE_4; the runner is started but not
     * returned, unlike the TaskHandle methods, and the result is always true.
     */
    public static boolean startPopupTask(Context context, String first, String second, ICallback<BaseEntry> callback) {
        PhoneVerifyRequest request = PhoneVerifyRequest.create(context, first, second, PhoneVerifyRequest.OPERATE_TYPE_4);
        RequestNetTask task = new RequestNetTask<>(context, request, callback);
        new NetTaskRunner(context, task).start();
        return true;
    }

    /**
     * There is no token guard here, so an empty stored token is still sent in the request, and the
     * method returns true in every case.
     */
    public static boolean startPopupAltTask(Context context, String first, String second, ICallback<BaseEntry> callback) {
        // The stored login token is read at call time and becomes the request's fourth argument.
        PhoneBindRequest request = PhoneBindRequest.create(context, first, second, AccountManager.getInstance().getToken());
        RequestNetTask task = new RequestNetTask<>(context, request, callback);
        new NetTaskRunner(context, task).start();
        return true;
    }

    /**
     * Builds a UserNameBindRequest in place of a PhoneBindRequest; otherwise, like
     * startPopupAltTask, it has no token guard and always returns true.
     */
    public static boolean startPopupExtTask(Context context, String first, String second, ICallback<BaseEntry> callback) {
        // Same shape as startPopupAltTask, with the stored token read at call time.
        UserNameBindRequest request = UserNameBindRequest.create(context, first, second, AccountManager.getInstance().getToken());
        RequestNetTask task = new RequestNetTask<>(context, request, callback);
        new NetTaskRunner(context, task).start();
        return true;
    }
}
