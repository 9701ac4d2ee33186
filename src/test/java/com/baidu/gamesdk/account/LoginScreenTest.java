package com.baidu.gamesdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamesdk.WebActivity;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The game opens the login screen through SdkApi.startLogin; the player types and taps. */
public class LoginScreenTest extends StubServerTest {
    private Activity game;
    private ActivityResultHandler launcher;
    private ShadowActivity.IntentForResult started;
    private UserCenterActivity screen;
    private final Result<UserAccount> result = new Result<UserAccount>();

    private void open() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        launcher = SdkApi.startLogin(game, result);
        started = shadowOf(game).getNextStartedActivityForResult();
        screen = Robolectric.buildActivity(UserCenterActivity.class, started.intent).setup().get();
        idle();
    }

    private <V extends View> V view(String id) {
        return screen.findViewById(ResourceUtil.getId(screen, id));
    }

    private void type(String id, String text) {
        this.<TextView>view(id).setText(text);
    }

    private void tap(String id) {
        view(id).performClick();
        idle();
    }

    private void agree() {
        if (!this.<CheckBox>view("cb_agreement").isChecked()) {
            tap("cb_agreement");
        }
    }

    private void signIn(String name, String password) {
        type("edtAccount", name);
        type("edtPass", password);
        agree();
        tap("btnLogin");
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the background work the player started has shown its outcome. */
    private void until(BooleanSupplier outcome) {
        for (int i = 0; i < 500 && !outcome.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no outcome", outcome.getAsBoolean());
    }

    /** The screen has closed: hand its result to the launcher, as the game's onActivityResult does. */
    private Result<UserAccount> gameGets() {
        until(() -> screen.isFinishing());
        ShadowActivity shadow = shadowOf(screen);
        launcher.onActivityResult(game, started.requestCode, shadow.getResultCode(), shadow.getResultIntent());
        return result.await();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private String string(String name) {
        return screen.getString(ResourceUtil.getString(screen, name));
    }

    @Test
    public void accountPasswordLogin() {
        server.addUser("alice", "pw1");
        open();
        signIn("alice", "");
        assertEquals(string("bdp_account_login_hint_pass"), toast());
        assertFalse(screen.isFinishing());
        signIn("alice", "pw1");
        Result<UserAccount> r = gameGets();
        assertEquals(0, r.code);
        assertEquals("alice", r.data.getUserName());
        assertEquals("alice", AccountManager.getInstance().getCurrentAccount().getUserName());
    }

    @Test
    public void wrongPasswordShowsTipAndFrozenShowsToast() throws Exception {
        server.addUser("bob", "pw");
        open();
        signIn("bob", "nope");
        until(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals(string("bdp_account_login_safe_tips"), ((TextView) tip.findViewById(ResourceUtil.getId(screen, "txtDialogTitle"))).getText().toString());
        server.setUserStatus("bob", 20);
        server.messages().put("20", "This account is frozen");
        signIn("bob", "pw");
        until(() -> toast() != null);
        assertEquals("This account is frozen", toast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void phoneVerificationLogsIn() {
        server.addUser("carol", "pw");
        server.setUserPhone("carol", "13800000000");
        server.setUserStatus("carol", 27);
        open();
        signIn("carol", "pw");
        until(() -> view("txtPhoneNum") != null);
        assertEquals("13800000000", this.<TextView>view("txtPhoneNum").getText().toString());
        tap("btnGetCode");
        until(() -> server.lastSmsCode("13800000000") != null);
        type("edtVerifyCode", server.lastSmsCode("13800000000"));
        tap("btnVerify");
        Result<UserAccount> r = gameGets();
        assertEquals(0, r.code);
        assertEquals("carol", r.data.getUserName());
    }

    @Test
    public void rememberedAccountLogsInAgain() {
        server.addUser("dave", "pw");
        open();
        signIn("dave", "pw");
        assertEquals(0, gameGets().code);
        open();
        until(() -> this.<TextView>view("edtAccount").length() > 0);
        assertEquals("dave", this.<TextView>view("edtAccount").getText().toString());
        agree();
        tap("btnLogin");
        assertEquals(0, gameGets().code);
    }

    @Test
    public void unknownRememberedAccountClearsPassword() {
        SdkApi.saveValue(context, 2, "erin");
        AccountInfo info = new AccountInfo();
        info.setType(2);
        info.setAutoLoginSign("stale");
        SdkApi.storeData(context, info);
        open();
        until(() -> this.<TextView>view("edtAccount").length() > 0);
        assertEquals("erin", this.<TextView>view("edtAccount").getText().toString());
        agree();
        tap("btnLogin");
        until(() -> this.<TextView>view("edtPass").length() == 0);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void showHideAndClearFields() {
        open();
        type("edtAccount", "frank");
        type("edtPass", "secret");
        TextView pass = view("edtPass");
        tap("imgPasswordShow");
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pass.getInputType());
        assertEquals(ResourceUtil.getDrawable(screen, "bdp_account_icon_pwd_shown"),
                shadowOf(this.<ImageView>view("imgPasswordShow").getDrawable()).getCreatedFromResId());
        tap("imgPasswordShow");
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pass.getInputType());
        tap("imgPassDel");
        assertEquals("", pass.getText().toString());
        type("edtPass", "secret");
        tap("imgAccountDel");
        assertEquals("", this.<TextView>view("edtAccount").getText().toString());
        assertEquals("", pass.getText().toString());
    }

    @Test
    public void guestPlay() {
        open();
        assertEquals(View.VISIBLE, view("guestTryToPlay").getVisibility());
        agree();
        tap("guestTryToPlay");
        Result<UserAccount> r = gameGets();
        assertEquals(0, r.code);
        assertTrue(r.data.isGuest());
    }

    @Test
    public void guestPlayHiddenWhenSettingsSayNo() throws Exception {
        server.settings().put("isOpenTourists", "0");
        send(PassportInitRequest.create(context));
        open();
        assertEquals(View.GONE, view("guestTryToPlay").getVisibility());
    }

    @Test
    public void fastRegister() {
        open();
        tap("fastRegister");
        tap("btnSendSms");
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:10690000", sms.getDataString());
        tap("btnRegister");
        Result<UserAccount> r = gameGets();
        assertEquals(0, r.code);
        assertEquals("2", r.data.getLoginType());
    }

    @Test
    public void findPasswordAndCustomerService() {
        server.addUser("gina", "pw");
        open();
        tap("txtFindPass");
        assertEquals(string("bdp_account_login_find_pass"), this.<TextView>view("txtTitle").getText().toString());
        assertEquals(GameConfig.CUSTOMER_SERVICE_URL, shadowOf(this.<WebView>view("webHelp")).getLastLoadedUrl());
        screen.onBackPressed();
        signIn("gina", "bad");
        until(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(screen, "btnDialogNegative")).performClick();
        assertEquals(string("bdp_account_login_find_account"), this.<TextView>view("txtTitle").getText().toString());
    }

    @Test
    public void agreementMustBeTickedAndOpensPages() {
        open();
        type("edtAccount", "hank");
        type("edtPass", "pw");
        tap("btnLogin");
        assertEquals(string("bdp_account_agreement_hint"), toast());
        assertFalse(screen.isFinishing());
        GameConfig.userAgreementUrl = "http://agreement.example/user";
        GameConfig.privacyPolicyUrl = "http://agreement.example/privacy";
        tap("txtAgreement");
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        ViewGroup content = web.findViewById(android.R.id.content);
        assertEquals(GameConfig.userAgreementUrl, shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
        tap("txtPolicy");
        assertEquals(GameConfig.privacyPolicyUrl, shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void backingOutCancels() {
        open();
        screen.onBackPressed();
        Result<UserAccount> r = gameGets();
        assertEquals(SdkApi.CODE_LOGIN_CANCEL, r.code);
    }
}
