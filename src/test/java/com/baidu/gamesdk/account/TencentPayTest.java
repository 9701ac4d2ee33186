/*
 * Pay-screen tests for the Tencent channels. Each test adds a channel to the server's list, opens
 * the pay screen for an order, picks the channel by its title and then plays the outside party:
 * WeChat, the browser behind a WebView, or QQ wallet. It then checks the code and order serial or
 * text the game got. The LastWebView shadow records the WebView that last loaded a URL.
 * pageRedirects fetches that URL from the server itself and hands the redirect target to the
 * WebView's client, so no page is rendered. The QQ test drives QQPayActivity directly and reads
 * the broadcast it sends.
 */
package com.baidu.gamesdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.baidu.gamesdk.pay.channel.qqwallet.QQPayActivity;
import com.baidu.mgame.onesdk.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/** WeChat QR, wallet and H5 pay and the Tencent WAP page from SdkApi.startPayScreen; QQ wallet's return. */
@Config(shadows = TencentPayTest.LastWebView.class)
public class TencentPayTest extends PayTestBase {

    /** Remembers the WebView that last loaded a page (the H5 one is never on screen). */
    @Implements(WebView.class)
    public static class LastWebView extends ShadowWebView {
        /**
         * Static so the test can reach it. It survives between tests, so noWebView clears it
         * before each one.
         */
        static WebView last;
        @RealObject
        WebView real;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // Set before calling super, which still records the URL for getLastLoadedUrl.
            last = real;
            super.loadUrl(url);
        }

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            last = real;
            super.loadUrl(url, headers);
        }
    }

    @Before
    public void noWebView() {
        LastWebView.last = null;
    }

    private void channel(String name, String title) throws Exception {
        // The channel name serves as both id and name, with the same 100 to 100000 range as the
        // server's built-in channels.
        server.channels().put(new JSONObject().put("ChannelId", name).put("ChannelName", name).put("Title", title)
                .put("MinMoney", 100).put("MaxMoney", 100000));
    }

    /** Plays the browser: the page the last WebView loaded redirects, and the WebView's client gets the address. */
    private String pageRedirects() throws Exception {
        // Clearing last after taking it makes a second call wait for a new page load, as
        // tencentWapPaidAndUnpaid needs.
        waitFor(() -> LastWebView.last != null);
        WebView web = LastWebView.last;
        LastWebView.last = null;
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        // Redirects are not followed, so the 302 status and Location header stay readable. The
        // server's /h5/ page redirects only when the Referer equals its base URL and answers 403
        // otherwise. The WebView's extra headers are therefore copied onto the request.
        c.setInstanceFollowRedirects(false);
        Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
        // loadUrl without headers leaves null here, which is treated as no headers.
        for (String name : headers == null ? new String[0] : headers.keySet().toArray(new String[0])) {
            c.setRequestProperty(name, headers.get(name));
        }
        assertEquals(302, c.getResponseCode());
        String location = c.getHeaderField("Location");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, location));
        return location;
    }

    /** Plays WeChat: it answers the pay request with a PayResp to the class the request named. */
    private void weChatAnswers(Intent request, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // The answer goes to the app id and callback class that the pay request itself carried.
        weChatSends(resp, request.getStringExtra("_wxapi_payreq_appid"),
                request.getStringExtra("_wxapi_payoptions_callback_classname"));
        // Building WXEntryActivity from the intent the message started runs the SDK's handling of
        // the PayResp.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
    }

    @Test
    public void weChatQrWithPickedAmount() throws Exception {
        channel("WeixinQrPay", "WeChat QR");
        // Opened with amount 0; the amount is then picked on the screen with pickAmount.
        open("wxqr-1", 0);
        click("WeChat QR");
        pickAmount("6");
        // After the QR dialog shows, its back button ends the screen with CODE_PAY_SUBMIT and the
        // order serial.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayQrDialog);
        click(string("bdp_paycenter_back"));
        assertEquals(SdkApi.CODE_PAY_SUBMIT, gameGets().code);
        assertEquals("wxqr-1", result.data);
    }

    @Test
    public void weChatQrOverTheLimit() throws Exception {
        channel("WeixinQrPay", "WeChat QR");
        // The server refuses WeChat orders whose PayMoney is over 100000 with code 386102 and the
        // text that appears as a toast here.
        open("wxqr-2", 200000);
        click("WeChat QR");
        waitFor(() -> "The amount is over the WeChat limit".equals(ShadowToast.getTextOfLatestToast()));
        screen.onBackPressed();
        assertEquals(SdkApi.CODE_PAY_CANCEL, gameGets().code);
    }

    @Test
    public void weChatWallet() throws Exception {
        // This is the counterpart of weChatWalletOffersTheInstall. With WeChat installed, the
        // screen starts WeChat instead of showing the install view.
        installWeChat();
        channel("WeixinWallet", "WeChat");
        open("wx-1", 600);
        click("WeChat");
        Intent request = started(i -> "com.tencent.mm".equals(i.getComponent().getPackageName()));
        assertEquals(5, request.getIntExtra("_wxapi_command_type", 0));
        weChatAnswers(request, BaseResp.ErrCode.ERR_OK);
        assertEquals(SdkApi.CODE_PAY, gameGets().code);
        assertEquals("wx-1", result.data);
    }

    @Test
    public void weChatWalletOffersTheInstall() throws Exception {
        channel("WeixinWallet", "WeChat");
        open("wx-2", 600);
        click("WeChat");
        // Without WeChat, the screen shows its not-installed view. Its install button opens the
        // upgrade link ending in /weixin.apk that the server sends with code 386101.
        waitFor(() -> view(string("bdp_paycenter_weixin_app_not_installed")) != null);
        click(string("bdp_paycenter_weixin_app_install"));
        started(i -> Intent.ACTION_VIEW.equals(i.getAction()) && i.getDataString().endsWith("/weixin.apk"));
        screen.onBackPressed();
        assertEquals(SdkApi.CODE_PAY_CANCEL, gameGets().code);
    }

    @Test
    public void weChatH5WithPickedAmount() throws Exception {
        installWeChat();
        channel("WeixinPayH5", "WeChat H5");
        open("h5-1", 0);
        click("WeChat H5");
        pickAmount("6");
        String weixin = pageRedirects();
        assertTrue(weixin.startsWith("weixin://wap/pay?"));
        started(i -> weixin.equals(i.getDataString()));
        assertEquals(SdkApi.CODE_PAY_SUBMIT, gameGets().code);
        assertEquals("h5-1", result.data);
    }

    @Test
    public void weChatH5WithoutWeChat() throws Exception {
        channel("WeixinPayH5", "WeChat H5");
        open("h5-2", 600);
        click("WeChat H5");
        // Without WeChat, the server rejects the H5 order with 386101. Its text reaches the game
        // as the failure description.
        assertEquals(SdkApi.CODE_PAY_FAIL, gameGets().code);
        assertEquals("WeChat is missing or too old to pay", result.desc);
    }

    @Test
    public void tencentWapPaidAndUnpaid() throws Exception {
        channel("TencentWap", "Tenpay");
        // The order is marked paid before it exists, so the WAP page redirects with status=1.
        // wap-2 is never marked, so it gets status=0 and the description "Not paid".
        server.markPaid("wap-1");
        open("wap-1", 600);
        click("Tenpay");
        pageRedirects();
        assertEquals(SdkApi.CODE_PAY, gameGets().code);
        assertEquals("wap-1", result.data);

        // The same test opens a second pay screen after the first one has returned its result.
        open("wap-2", 600);
        click("Tenpay");
        pageRedirects();
        assertEquals(SdkApi.CODE_PAY_FAIL, gameGets().code);
        assertEquals("Not paid", result.desc);
    }

    private PayStatus qqAnswers() {
        // Only create() runs. Each call builds a fresh activity from a qwallet1001 link, and the
        // status is taken from the last broadcast the application recorded.
        Robolectric.buildActivity(QQPayActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("qwallet1001://pay"))).create();
        List<Intent> sent = shadowOf((Application) context).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(QQPayActivity.ACTION, last.getAction());
        return (PayStatus) last.getSerializableExtra(QQPayActivity.RESULT_STATUS_KEY);
    }

    @Test
    public void qqWalletReturn() {
        QQPayConfig.appId = "1001";
        // The asserts show that the mark covers one answer only: the first call succeeds, the next
        // unmarked one is a cancel, and with no app id the answer is a failure.
        OpenApiFactory.markPaid();
        assertEquals(PayStatus.success, qqAnswers());
        assertEquals(PayStatus.cancel, qqAnswers());
        QQPayConfig.appId = null;
        assertEquals(PayStatus.fail, qqAnswers());
    }
}
