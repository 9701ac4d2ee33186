/*
 * Plays the login screen end to end against the test server. Each test seeds users, settings or
 * saved accounts, then opens the screen, types and taps. It then checks the toast, the dialog or
 * the result the game's callback receives. Failed attempts must leave the screen open, successful
 * ones end with code 0, and backing out reports the cancel code.
 */
package com.baidu.gamesdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamesdk.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The game opens the login screen through SdkApi.startLogin; the player types and taps. */
public class LoginScreenTest extends LoginScreenBase {
    @Test
    public void accountPasswordLogin() {
        server.addUser("alice", "pw1");
        open();
        // An empty password is rejected with the password hint toast, and the screen stays open so
        // the second sign-in can reuse it.
        signIn("alice", "");
        assertEquals(string("bdp_account_login_hint_pass"), toast());
        assertFalse(screen.isFinishing());
        signIn("alice", "pw1");
        Result<UserAccount> r = gameGets();
        assertEquals(0, r.code);
        assertEquals("alice", r.data.getUserName());
        // A successful login also becomes the account AccountManager holds, not just the
        // callback's data.
        assertEquals("alice", AccountManager.getInstance().getCurrentAccount().getUserName());
    }

    @Test
    public void wrongPasswordShowsTipAndFrozenShowsToast() throws Exception {
        server.addUser("bob", "pw");
        open();
        signIn("bob", "nope");
        // A wrong password is answered asynchronously, so the test polls until a ConfirmDialog is
        // the latest dialog rather than reading it at once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals(string("bdp_account_login_safe_tips"), ((TextView) tip.findViewById(ResourceUtil.getViewId(screen, "txtDialogTitle"))).getText().toString());
        // Status 20 plus its message entry makes the server reject even the right password; the
        // screen shows that message as a toast and stays open.
        server.setUserStatus("bob", 20);
        server.messages().put("20", "This account is frozen");
        signIn("bob", "pw");
        waitFor(() -> toast() != null);
        assertEquals("This account is frozen", toast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void phoneVerificationLogsIn() {
        server.addUser("carol", "pw");
        server.setUserPhone("carol", "13800000000");
        // Status 27 with a bound phone makes the password step lead to a verification view showing
        // that number; the code typed is read back from the server's last SMS for it.
        server.setUserStatus("carol", 27);
        open();
        signIn("carol", "pw");
        waitFor(() -> view("txtPhoneNum") != null);
        assertEquals("13800000000", this.<TextView>view("txtPhoneNum").getText().toString());
        tap("btnGetCode");
        waitFor(() -> server.lastSmsCode("13800000000") != null);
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
        // Reopening after a successful login prefills the account field from what was remembered,
        // so only agreeing and tapping login are needed.
        open();
        waitFor(() -> this.<TextView>view("edtAccount").length() > 0);
        assertEquals("dave", this.<TextView>view("edtAccount").getText().toString());
        agree();
        tap("btnLogin");
        assertEquals(0, gameGets().code);
    }

    @Test
    public void unknownRememberedAccountClearsPassword() {
        // Seeds a remembered type-2 account with a sign the server does not know; logging in with
        // it empties the password field without closing the screen.
        SdkApi.saveValue(context, 2, "erin");
        AccountInfo info = new AccountInfo();
        info.setType(2);
        info.setAutoLoginSign("stale");
        SdkApi.storeData(context, info);
        open();
        waitFor(() -> this.<TextView>view("edtAccount").length() > 0);
        assertEquals("erin", this.<TextView>view("edtAccount").getText().toString());
        agree();
        tap("btnLogin");
        waitFor(() -> this.<TextView>view("edtPass").length() == 0);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void showHideAndClearFields() {
        open();
        type("edtAccount", "frank");
        type("edtPass", "secret");
        TextView pass = view("edtPass");
        // Each tap on the eye icon flips the password field between the visible and hidden
        // password input types and changes its drawable.
        tap("imgPasswordShow");
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pass.getInputType());
        assertEquals(ResourceUtil.getDrawableId(screen, "bdp_account_icon_pwd_shown"),
                shadowOf(this.<ImageView>view("imgPasswordShow").getDrawable()).getCreatedFromResId());
        tap("imgPasswordShow");
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pass.getInputType());
        tap("imgPassDel");
        assertEquals("", pass.getText().toString());
        type("edtPass", "secret");
        // Clearing the account also empties the password field, checked by retyping a password
        // first.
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
        // The setting only takes effect through the init request, so that request is sent again
        // before the screen opens and the guest entry is gone.
        server.settings().put("isOpenTourists", "0");
        send(PassportInitRequest.create(context));
        open();
        assertEquals(View.GONE, view("guestTryToPlay").getVisibility());
    }

    @Test
    public void fastRegister() {
        open();
        // Fast registration hands off to the SMS app with a SENDTO intent, then the register
        // button completes a login whose login type is "2".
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
        // The find-password page is a web view loading the customer service URL; going back
        // returns to the login form.
        assertEquals(GameConfig.CUSTOMER_SERVICE_URL, shadowOf(this.<WebView>view("webHelp")).getLastLoadedUrl());
        screen.onBackPressed();
        signIn("gina", "bad");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        // The negative button of the wrong-password dialog opens the find-account page.
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getViewId(screen, "btnDialogNegative")).performClick();
        assertEquals(string("bdp_account_login_find_account"), this.<TextView>view("txtTitle").getText().toString());
    }

    @Test
    public void agreementMustBeTickedAndOpensPages() {
        open();
        type("edtAccount", "hank");
        type("edtPass", "pw");
        // Without the tick, login is refused with the agreement toast and the screen stays open.
        tap("btnLogin");
        assertEquals(string("bdp_account_agreement_hint"), toast());
        assertFalse(screen.isFinishing());
        GameConfig.userAgreementUrl = "http://agreement.example/user";
        GameConfig.privacyPolicyUrl = "http://agreement.example/privacy";
        // The agreement link starts WebActivity, built here to check that its first content child
        // loads the user agreement URL; the policy link passes its URL as the "url" extra.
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
        // Backing out before any login finishes the screen and gives the game the cancel code.
        screen.onBackPressed();
        Result<UserAccount> r = gameGets();
        assertEquals(SdkApi.CODE_LOGIN_CANCEL, r.code);
    }
}
