/*
 * Base for Robolectric tests that run the SDK against PlatformStubServer. Before each test it
 * starts a server on a free local port, points GameConfig's sandbox URL and app key and
 * RequestConfig's app id at it, and logs out. It then runs the PassportInitRequest handshake until
 * it succeeds; after each test the server stops. The send, smsCode and login helpers go through
 * RequestDispatcher or SdkApi and block on a Result. Results are only delivered on the main
 * looper, so every wait idles that looper. The WeChat helpers fake an installed WeChat and its
 * answers through the open SDK's own message channel.
 */
package com.baidu.gamesdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.gamesdk.ICallback;
import com.baidu.gamesdk.stub.PlatformStubServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the stand-in server, points the SDK at it and runs the handshake, as the SDK's init would. */
@RunWith(RobolectricTestRunner.class)
public abstract class StubServerTest {
    protected PlatformStubServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port. url() reads the port the server actually bound,
        // so the sandbox URL below is correct.
        server = new PlatformStubServer(0);
        server.start();
        GameConfig.sandboxEnabled = true;
        GameConfig.sandboxUrl = server.url();
        GameConfig.appKey = "test-app-key";
        RequestConfig.getDefault().setAppId(1001);
        // Starts every test logged out, whatever an earlier test left in AccountManager.
        AccountManager.getInstance().setCurrentAccount(null);
        Result<Void> init = send(PassportInitRequest.create(context));
        // The server answers 1002 with its public key when the Sign was not made with its own key,
        // so the init is sent once more. Any other failing code, on either try, fails the
        // assertion with the server's text as the message.
        if (init.code == 1002) {
            init = send(PassportInitRequest.create(context));
        }
        assertEquals(init.desc, 0, init.code);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected <T> Result<T> send(ApiRequest<T> request) {
        Result<T> result = new Result<T>();
        RequestDispatcher.getInstance().enqueue(request, result);
        // await idles the main looper until the callback has fired. A request whose callback never
        // comes fails the test after about five seconds.
        return result.await();
    }

    /** Asserts the request succeeded and returns what it brought. */
    protected static <T> T ok(Result<T> r) {
        // r.desc is the assertion message, so a failure shows the server's or the SDK's text.
        assertEquals(r.desc, 0, r.code);
        return r.data;
    }

    /** Asserts the request failed because the answer lacked the field. */
    protected static void missing(String field, Result<?> r) {
        // Pairs with PlatformStubServer.omit, which removes one field from the next successful
        // answer to a command.
        assertEquals(-2, r.code);
        assertEquals("missing field: " + field, r.desc);
    }

    /** Asks SdkApi.startPayment for an SMS code for the phone; returns the code the server sent. */
    protected String smsCode(String phone, String operate) {
        // startPayment needs an Activity, so a throwaway one is built for it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Result<Void> r = new Result<Void>();
        assertTrue(SdkApi.startPayment(activity, phone, operate, r));
        assertEquals(r.await().desc, 0, r.code);
        // The server keeps only the latest code per phone, a six-digit number from 100000 to
        // 999999. The code is removed again once checkCode accepts it.
        return server.lastSmsCode(phone);
    }

    /** Registers a user and logs in with SdkApi.startUserInfoTask; returns the account the game got. */
    protected UserAccount login(String name, String password) {
        // The server stores the Base64 MD5 form of the password and accepts either that form or
        // plain text on login.
        server.addUser(name, password);
        Result<Object> r = new Result<Object>();
        SdkApi.startUserInfoTask(context, name, password, r);
        r.await();
        assertEquals(r.desc, 0, r.code);
        // The callback is typed Object, so the account is cast here.
        return (UserAccount) r.data;
    }

    /** The app's text for the string resource of that name. */
    protected String string(String name) {
        return ResourceUtil.getString(context, name);
    }

    protected static void idle() {
        // Runs every task already queued on the main looper, including ones that tasks post while
        // it runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, while background threads do their work. */
    protected static void waitFor(BooleanSupplier condition) {
        // The condition is tested before each round, so one that already holds costs no idling.
        // Otherwise up to 1000 rounds of idle plus a 5 ms sleep run, which is about five seconds,
        // giving background threads time to post their results.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt during the sleep is turned into a test failure instead of being
                // ignored.
                throw new AssertionError(e);
            }
        }
        assertTrue("condition never held", condition.getAsBoolean());
    }

    /** Once the screen has closed, hands its result to the launcher, as the game's onActivityResult does. */
    protected static <T> Result<T> gameGets(Activity game, ActivityResultHandler launcher, int requestCode,
                                            Activity screen, Result<T> result) {
        // The result code and intent are only final once the screen has called finish. Both are
        // then read from its shadow and handed to the launcher.
        waitFor(screen::isFinishing);
        launcher.onActivityResult(game, requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return result.await();
    }

    /** Marks WeChat installed: signed as the WeChat SDK checks, with the open-API level and pay entry it reads. */
    protected void installWeChat() throws Exception {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // WX_APP_SIGNATURE is private in the WeChat SDK, so reflection reads it. This way the fake
        // package carries exactly the signature the SDK compares.
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        wx.signatures = new Signature[] {new Signature((String) cert.get(null))};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.applicationInfo.metaData = new Bundle();
        // Build here is the WeChat open SDK's class, not android.os.Build. Its SDK_INT is the
        // open-API level written into the fake WeChat's meta-data.
        wx.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "WXPayEntry");
        shadowOf(context.getPackageManager()).installPackage(wx);
    }

    /**
     * Plays WeChat: it sends the answer for the app id to this app, to the class named
     * (null: WeChat's default, the app's .wxapi.WXEntryActivity).
     */
    protected void weChatSends(BaseResp resp, String appId, String targetClassName) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.targetClassName = targetClassName;
        args.content = "weixin://sendresp?appid=" + appId;
        args.bundle = bundle;
        // The message is sent through a context whose package name is WeChat's, so the app sees it
        // as coming from WeChat.
        Context weChat = new ContextWrapper(context) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        assertTrue(MMessageActV2.send(weChat, args));
    }

    /** A callback that records what came back; await() idles the main looper until it did. */
    protected static class Result<T> implements ICallback<T> {
        public int code;
        public String desc;
        public T data;
        /**
         * volatile, so that await's polling loop sees the flag that onCallback sets.
         */
        private volatile boolean done;

        @Override
        public void onCallback(int resultCode, String resultDesc, T extraData) {
            // Callbacks must arrive on the main thread; a callback delivered from a worker thread
            // fails the test here.
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            code = resultCode;
            desc = resultDesc;
            data = extraData;
            done = true;
        }

        public Result<T> await() {
            waitFor(() -> done);
            return this;
        }
    }
}
