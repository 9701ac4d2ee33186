/*
 * Login-screen tests for WeChat, QQ, TapTap and one-key sign-in, plus the captcha refresh. Each
 * sign-in first fails or is cancelled, and the test checks that the screen stays open with no
 * dialog showing. It then signs in successfully and checks that the game's account has the same
 * user name as AccountManager's current one. WeChat is played end to end: the screen's
 * ProxyAuthActivity sends the auth request, WeChat's answer reaches WXEntryActivity, and the
 * proxy's result is handed back to the screen by the test.
 */
package com.baidu.gamesdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mgame.onesdk.wxapi.WXEntryActivity;
import com.baidu.platformsdk.wxpay.ProxyAuthActivity;
import com.baidu.sapi2.SapiAccountManager;
import com.geetest.onelogin.OneLoginHelper;
import com.taptap.sdk.TapLoginHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Third-party and one-key sign-in from the login screen, each with a failure the screen survives. */
public class ThirdPartyLoginTest extends LoginScreenBase {
    private ProxyAuthActivity proxy;
    private Intent proxyIntent;

    @After
    public void clearIds() {
        // GameConfig's ids are static, so they are cleared after each test so that they do not
        // switch sign-in buttons on for the next one.
        GameConfig.wechatAppId = GameConfig.qqAppId = GameConfig.tapClientId = GameConfig.oneLoginAppId = null;
    }

    private void loggedIn() {
        Result<UserAccount> r = gameGets();
        assertEquals(r.desc, 0, r.code);
        assertEquals(r.data.getUserName(), AccountManager.getInstance().getCurrentAccount().getUserName());
    }

    /** A failed or cancelled sign-in hides the loading dialog and leaves the screen open. */
    private void stillOpen() {
        // Passes when no dialog was ever shown or the latest one is hidden.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }

    /** Taps WeChat: the screen starts ProxyAuthActivity, which sends the auth request to WeChat. */
    private void tapWeChat() {
        tap("img_third_wechat");
        // The proxy intent is kept so that receiveResult can match the result to this start.
        proxyIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        proxy = Robolectric.buildActivity(ProxyAuthActivity.class, proxyIntent).setup().get();
        Intent toWeChat = shadowOf(proxy).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", toWeChat.getStringExtra("_wxapi_sendauth_req_scope"));
    }

    /** Plays WeChat: it answers SendAuth.Resp to the app's .wxapi.WXEntryActivity; the proxy's result goes back. */
    private void weChatAnswers(int errCode) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "wx-code-1";
        // A null target sends the answer to WeChat's default entry class in this app.
        weChatSends(resp, GameConfig.wechatAppId, null);
        Intent answer = shadowOf(proxy).getNextStartedActivity();
        // The answer's component is a manifest alias whose targetActivity must be WXEntryActivity.
        assertEquals(WXEntryActivity.class.getName(),
                context.getPackageManager().getActivityInfo(answer.getComponent(), 0).targetActivity);
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        idle();
        assertTrue(proxy.isFinishing());
        // Activities built separately in Robolectric do not pass results to each other. The
        // proxy's code and intent are therefore delivered to the screen here.
        shadowOf(screen).receiveResult(proxyIntent, shadowOf(proxy).getResultCode(), shadowOf(proxy).getResultIntent());
    }

    @Test
    public void weChatLogin() throws Exception {
        GameConfig.wechatAppId = "wx-app";
        installWeChat();
        open();
        agree();
        tapWeChat();
        weChatAnswers(BaseResp.ErrCode.ERR_COMM);
        // For ERR_COMM the proxy returns resultCode 1, and the screen must survive it.
        assertEquals(1, shadowOf(proxy).getResultIntent().getIntExtra("resultCode", -1));
        stillOpen();
        tapWeChat();
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        loggedIn();
    }

    @Test
    public void qqLogin() {
        GameConfig.qqAppId = "qq-app";
        open();
        agree();
        // Set before the first tap, so that tap's sign-in is cancelled and the second tap signs
        // in.
        Tencent.cancelNext = true;
        tap("img_third_qq");
        stillOpen();
        tap("img_third_qq");
        loggedIn();
    }

    @Test
    public void tapLogin() {
        GameConfig.tapClientId = "tap-client";
        open();
        agree();
        TapLoginHelper.cancelNext = true;
        tap("img_third_tap");
        stillOpen();
        tap("img_third_tap");
        loggedIn();
    }

    @Test
    public void oneKeyLogin() {
        GameConfig.oneLoginAppId = "onekey-app";
        open();
        // With a one-key app id set, the account and password section is hidden.
        assertEquals(View.GONE, view("linAccountPass").getVisibility());
        // The agreement box is ticked before the one-key button is tapped.
        tap("cb_other_agreement");
        OneLoginHelper.failNext = true;
        tap("btn_one_login_big");
        // A failed one-key attempt shows the bdp_get_code_failed text as a toast.
        assertEquals(string("bdp_get_code_failed"), toast());
        stillOpen();
        tap("btn_one_login_big");
        loggedIn();
    }

    @Test
    public void captchaRefreshShowsImage() {
        open();
        ImageView image = view("imgVerifycode");
        SapiAccountManager.failNext = true;
        tap("imgChangeVerifycode");
        // After a failed refresh, no image is set and the loading indicator is hidden again.
        assertNull(image.getDrawable());
        assertEquals(View.INVISIBLE, view("imgVerifycodeLoading").getVisibility());
        // Clicked without idling, so the pending state can be checked: loading is visible and the
        // image is hidden until the looper runs.
        view("imgChangeVerifycode").performClick();
        assertEquals(View.VISIBLE, view("imgVerifycodeLoading").getVisibility());
        assertEquals(View.INVISIBLE, image.getVisibility());
        idle();
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.INVISIBLE, view("imgVerifycodeLoading").getVisibility());
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 0);
    }
}
