/*
 * Exercises SdkApi task starters that check local state first. Each one returns false when there
 * is no token, or when the account is not a guest, and returns true once its condition holds.
 * Results arrive in a Result, and done waits for one and requires code 0. Several tests follow up
 * with a later call, such as a login with the new password or a reuse of an old token, to show
 * that the server state changed.
 */
package com.baidu.gamesdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The token- and guest-guarded account jobs, real name and the other requests of SdkApi. */
public class AccountTest extends StubServerTest {

    /**
     * Waits for the task and fails, using the description as the message, unless the code is 0. It
     * returns the same Result so that callers can read data or desc inline.
     */
    private static <T> Result<T> done(Result<T> r) {
        r.await();
        assertEquals(r.desc, 0, r.code);
        return r;
    }

    @Test
    public void changePasswordNeedsToken() {
        Result<Void> r = new Result<Void>();
        // Refused before any login because there is no token; after login, the same Result is
        // reused for the accepted call.
        assertFalse(SdkApi.startBindPhoneTask(context, "secret", "newpass", r));
        login("jack", "secret");
        assertTrue(SdkApi.startBindPhoneTask(context, "secret", "newpass", r));
        assertEquals("ok", done(r).desc);
        Result<Object> again = new Result<Object>();
        // Logging in with newpass shows the password was changed on the server.
        SdkApi.startUserInfoTask(context, "jack", "newpass", again);
        done(again);
    }

    @Test
    public void tokenActions() {
        Result<Void> r = new Result<Void>();
        // Logout is refused without a token, while after login the pay call is accepted.
        assertFalse(SdkApi.startLogoutTask(context, "logout", "", r));
        String token = login("kate", "secret").getAccessToken();
        assertTrue(SdkApi.startPayTaskExt(context, "pay", "1", "a", "b", r));
        done(r);
        r = new Result<Void>();
        assertTrue(SdkApi.startLogoutTask(context, "logout", "", r));
        done(r);
        Result<Object> gone = new Result<Object>();
        // After logout, the old token is answered with code 25.
        SdkApi.startTokenTask(context, "kate", token, gone);
        assertEquals(25, gone.await().code);
    }

    @Test
    public void refreshAndNotify() {
        Result<RefreshResult> refresh = new Result<RefreshResult>();
        assertFalse(SdkApi.startRefreshTask(context, refresh));
        String token = login("liam", "secret").getAccessToken();
        assertTrue(SdkApi.startRefreshTask(context, refresh));
        // The refreshed token differs from the login token and replaces it in AccountManager.
        assertFalse(token.equals(done(refresh).data.getAccessToken()));
        assertEquals(refresh.data.getAccessToken(), AccountManager.getInstance().getToken());
        Result<Void> notify = new Result<Void>();
        assertTrue(SdkApi.startNotifyTask(context, "hello", notify));
        done(notify);
    }

    @Test
    public void guestOnlyEntriesRefuseOthers() {
        Result<Void> bind = new Result<Void>();
        Result<Object> submit = new Result<Object>();
        assertFalse(SdkApi.startRealNameTask(context, "newname", bind));
        login("mia", "secret");
        // A normal logged-in account is refused by every guest-only entry, and startSubmitExtTask
        // also refuses an empty token.
        assertFalse(SdkApi.startRealNameTask(context, "newname", bind));
        assertFalse(SdkApi.startSubmitTask(context, "newname", "pw", "", submit));
        assertFalse(SdkApi.startSubmitExtTask(context, "newname", "pw", "", "", submit));
        // With the current token the call is accepted locally, but the server's answer carries
        // code 25.
        assertTrue(SdkApi.startSubmitExtTask(context, "newname", "pw", "", AccountManager.getInstance().getToken(), submit));
        assertEquals(25, submit.await().code);
    }

    /**
     * Registers a guest on the server, logs in as it with startUserInfoTask and asserts that the
     * account is a guest, which the guest-only entries require.
     */
    private void guestLogin(String name) {
        server.addGuest(name, "secret");
        Result<Object> r = new Result<Object>();
        SdkApi.startUserInfoTask(context, name, "secret", r);
        assertTrue(((UserAccount) done(r).data).isGuest());
    }

    @Test
    public void guestBindsUserName() {
        guestLogin("guest1");
        Result<Void> r = new Result<Void>();
        assertTrue(SdkApi.startRealNameTask(context, "vera", r));
        done(r);
    }

    @Test
    public void guestUpgrades() {
        guestLogin("guest2");
        Result<Object> r = new Result<Object>();
        assertTrue(SdkApi.startSubmitTask(context, "walt", "pw", "", r));
        UserAccount account = (UserAccount) done(r).data;
        assertFalse(account.isGuest());
        assertEquals("walt", account.getUserName());
        // A second guest is used because the first has just been upgraded to walt and is no longer
        // a guest.
        guestLogin("guest3");
        r = new Result<Object>();
        assertTrue(SdkApi.startSubmitExtTask(context, "xena", "pw", "", AccountManager.getInstance().getToken(), r));
        // The ext variant reports the new name through getLoginUserName.
        assertEquals("xena", ((UserAccount) done(r).data).getLoginUserName());
    }

    @Test
    public void unbindWithCallersToken() {
        Result<Void> r = new Result<Void>();
        // Refused with an empty token; the caller's own token from login is accepted.
        assertFalse(SdkApi.startRealNameVerify(context, "nora", "", r));
        String token = login("nora", "secret").getAccessToken();
        assertTrue(SdkApi.startRealNameVerify(context, "nora", token, r));
        done(r);
    }

    @Test
    public void realNameSubmitThenQuery() {
        String token = login("olga", "secret").getAccessToken();
        Result<AuthResult> r = new Result<AuthResult>();
        SdkApi.startRoleTask(context, token, "game", r);
        // Before submission the real-name flag is "0". After startRoleExtTask stores the name and
        // ID card, it reads "1", and the current account is olga.
        assertEquals("0", done(r).data.getRealNameAuth());
        r = new Result<AuthResult>();
        SdkApi.startRoleExtTask(context, token, "Real Name", "110101199001011234", r);
        assertEquals("110101199001011234", done(r).data.getIdCard());
        r = new Result<AuthResult>();
        SdkApi.startRoleTask(context, token, "game", r);
        assertEquals("1", done(r).data.getRealNameAuth());
        assertEquals("olga", r.data.getCurrentAccount().getUserName());
    }

    @Test
    public void detail() {
        String token = login("paul", "secret").getAccessToken();
        Result<DetailResult> r = new Result<DetailResult>();
        SdkApi.startDetailTask(context, token, r);
        assertEquals("paul", done(r).data.getUserName());
    }

    @Test
    public void settings() {
        Result<Object> r = new Result<Object>();
        // The task answers with the value stored for the key, here "en" for "lang".
        SdkApi.startSettingsTask(context, "lang", "en", r);
        assertEquals("en", done(r).data);
    }
}
