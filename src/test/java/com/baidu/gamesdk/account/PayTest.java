/*
 * Runs each pay channel from the pay screen to the result the game's callback gets, with a user
 * logged in before every test. The server's markPaid decides whether an order counts as paid. Paid
 * orders end with CODE_PAY and the serial as data, and unpaid ones end with CODE_PAY_FAIL. Bank
 * card and QR end with CODE_PAY_SUBMIT once their dialog is closed. The wallet tests register the
 * wallet's package, and the server's fast type picks which dialog follows.
 */
package com.baidu.gamesdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.baidu.gamesdk.pay.channel.ali.AliPayActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The pay jobs, from SdkApi.startPayScreen to what the game's callback gets. */
public class PayTest extends PayTestBase {
    /**
     * Only registers the package name with the shadow package manager, which is enough for the
     * screen to take the installed-app path.
     */
    private void installAlipay() {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(context.getPackageManager()).installPackage(alipay);
    }

    @Test
    public void beansNormalAndFast() {
        server.markPaid("bean-1");
        // The price is in cents, so 600 is 6 yuan.
        open("bean-1", 600);
        click("Beans");
        assertEquals(SdkApi.CODE_PAY, gameGets().code);
        assertEquals("bean-1", result.data);

        server.markPaid("bean-2");
        open("bean-2", 600);
        click("Beans (fast)");
        assertEquals(SdkApi.CODE_PAY, gameGets().code);
        assertEquals("bean-2", result.data);
    }

    @Test
    public void beansRefusedWhenUnpaid() {
        open("bean-3", 600);
        click("Beans");
        assertEquals(SdkApi.CODE_PAY_FAIL, gameGets().code);
    }

    @Test
    public void bankCardWithPickedAmount() {
        // A price of 0 makes the screen ask for an amount; 6 yuan is accepted and the
        // supported-bank dialog appears.
        open("card-1", 0);
        click("Bank card");
        pickAmount("6");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BankCardSupportDialog);
        assertNotNull(view(string("bdp_paycenter_credit_support_bank_list")));
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getViewId(context, "bdp_paycenter_dialog_iv_close")).performClick();
        assertEquals(SdkApi.CODE_PAY_SUBMIT, gameGets().code);
        assertEquals("card-1", result.data);
    }

    @Test
    public void bankCardAmountOutOfRange() {
        open("card-2", 0);
        click("Bank card");
        // 5000 is above the 1 to 1000 range the screen allows, so a range toast appears and the
        // screen stays open.
        pickAmount("5000");
        assertEquals(String.format(string("bdp_paycenter_money_range"), 1, 1000), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void directPayPaidAndUnpaid() throws Exception {
        JSONArray channels = server.channels();
        // Empties the server's channel list and leaves one channel with id 10001, so the screen
        // pays without any tap.
        while (channels.length() > 0) {
            channels.remove(0);
        }
        channels.put(new JSONObject().put("ChannelId", "10001").put("ChannelName", "Direct").put("Title", "Direct"));
        server.markPaid("direct-1");
        open("direct-1", 600);
        assertEquals(SdkApi.CODE_PAY, gameGets().code);
        assertEquals("direct-1", result.data);

        open("direct-2", 600);
        assertEquals(SdkApi.CODE_PAY_FAIL, gameGets().code);
    }

    @Test
    public void alipayAppAnswerWithoutTheApp() {
        // Without the wallet installed this channel fails at once, still returning the serial.
        open("ali-1", 600);
        click("Alipay");
        assertEquals(SdkApi.CODE_PAY_FAIL, gameGets().code);
        assertEquals("ali-1", result.data);
    }

    @Test
    public void alipayFastPayConfirmed() {
        installAlipay();
        // Fast type 1 leads to a yes/no confirm; fast type 2 leads to an agreement dialog whose
        // yes opens the wallet app with a deep link and whose no records a decline time for the
        // user.
        server.setAliFastType(1);
        server.markPaid("ali-2");
        open("ali-2", 600);
        click("Alipay");
        click(string("bdp_yes"));
        assertEquals(SdkApi.CODE_PAY, gameGets().code);
        assertEquals("ali-2", result.data);
    }

    @Test
    public void alipayAgreementReturnsThroughAliPayActivity() {
        installAlipay();
        server.setAliFastType(2);
        open("ali-3", 600);
        click("Alipay");
        click(string("bdp_paycenter_alifast_confirm_open_yes"));
        Intent alipay = started(i -> "com.eg.android.AlipayGphone".equals(i.getPackage()));
        assertTrue(alipay.getDataString().startsWith("alipays://platformapi/startapp?appId=20000067&url="));
        // The wallet's answer arrives as a new AliPayActivity with is_success in the data URI; F
        // fails the payment.
        Robolectric.buildActivity(AliPayActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("bdpalipay://pay?is_success=F"))).create();
        assertEquals(SdkApi.CODE_PAY_FAIL, gameGets().code);
        assertEquals("ali-3", result.data);
    }

    @Test
    public void alipayFastPayUnpaidWaitsForTheWallet() {
        installAlipay();
        server.setAliFastType(1);
        open("ali-5", 600);
        click("Alipay");
        click(string("bdp_yes"));
        started(i -> "com.eg.android.AlipayGphone".equals(i.getPackage()));
        // After the app is opened the unpaid order keeps the screen waiting until the wallet
        // answers with is_success=T, which reports CODE_PAY.
        idle();
        assertFalse(screen.isFinishing());
        Robolectric.buildActivity(AliPayActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("bdpalipay://pay?is_success=T"))).create();
        assertEquals(SdkApi.CODE_PAY, gameGets().code);
    }

    @Test
    public void alipayAgreementDeclined() {
        installAlipay();
        server.setAliFastType(2);
        open("ali-4", 600);
        click("Alipay");
        click(string("bdp_paycenter_alifast_confirm_open_no"));
        String userId = AccountManager.getInstance().getCurrentAccount().getUserId();
        assertTrue(AccountStore.getAgreementDeclineTime(context, userId) > 0);
        assertEquals(SdkApi.CODE_PAY_FAIL, gameGets().code);
    }

    @Test
    public void alipayQr() {
        open("qr-1", 600);
        click("Alipay QR");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayQrDialog);
        ImageView qr = ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getViewId(context, "bdp_img_qrpay"));
        // The QR dialog shows a bitmap; going back from it submits the order.
        assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());
        click(string("bdp_paycenter_back"));
        assertEquals(SdkApi.CODE_PAY_SUBMIT, gameGets().code);
        assertEquals("qr-1", result.data);
    }

    @Test
    public void alipayQrNotSentWithoutLogin() {
        open("qr-2", 600);
        waitFor(() -> view("Alipay QR") != null);
        // Clearing the current account after the channel list has loaded makes the QR request fail
        // with a toast, leaving the screen open.
        AccountManager.getInstance().setCurrentAccount(null);
        click("Alipay QR");
        assertEquals(string("bdp_paycenter_request_failed"), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
