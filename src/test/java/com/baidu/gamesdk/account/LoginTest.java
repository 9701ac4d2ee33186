/*
 * Calls the SdkApi log-in jobs one by one against the test server and waits on each result.
 * Successful jobs are checked through account(): code 0, an access token present and that same
 * token installed as AccountManager's current one. Several tests chain jobs, using the sign, token
 * or remembered record from one login as input to the next, and read back the remembered list per
 * login type.
 */
package com.baidu.gamesdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/** The SdkApi log-in jobs against the stand-in server. */
public class LoginTest extends StubServerTest {

    private UserAccount account(Result<Object> r) {
        // Blocks until the job's callback has fired; desc is the assertion message so a failing
        // code shows the server's text.
        r.await();
        assertEquals(r.desc, 0, r.code);
        UserAccount account = (UserAccount) r.data;
        assertNotNull(account.getAccessToken());
        assertEquals(account.getAccessToken(), AccountManager.getInstance().getToken());
        return account;
    }

    @Test
    public void userNameAndPassword() {
        UserAccount account = login("alice", "secret");
        assertEquals("alice", account.getUserName());
        assertEquals("alice", account.getDisplayName());
        // Password logins carry an auto-login token of type 2, the type under which remembered()
        // finds them later.
        assertEquals(2, account.getAutoLoginToken().getType());
    }

    @Test
    public void wrongPasswordAndFrozenUser() throws Exception {
        server.addUser("bob", "secret");
        // Code 21's description comes from the server's message table, while code 20 has no entry
        // there and shows the SDK's bundled bdp_error text.
        server.messages().put("21", "Wrong password");
        Result<Object> r = new Result<Object>();
        SdkApi.startUserInfoTask(context, "bob", "nope", r);
        assertEquals(21, r.await().code);
        assertEquals("Wrong password", r.desc);
        server.setUserStatus("bob", 20);
        r = new Result<Object>();
        SdkApi.startUserInfoTask(context, "bob", "secret", r);
        assertEquals(20, r.await().code);
        assertEquals(BaseHandler.readJson(context, "bdp_error", false).optString("20"), r.desc);
        // Neither failure sets a current account.
        assertEquals(null, AccountManager.getInstance().getCurrentAccount());
    }

    @Test
    public void userNameAndSavedSign() {
        UserAccount first = login("carol", "secret");
        Result<Object> r = new Result<Object>();
        // The auto-login sign from the first login is enough to log in again without the password.
        SdkApi.startUserInfoAltTask(context, "carol", first.getAutoLoginToken().getAutoLoginSign(), r);
        assertEquals("carol", account(r).getUserName());
    }

    private List<AccountRecord> remembered(int type) {
        Result<List<AccountRecord>> list = new Result<List<AccountRecord>>();
        SdkApi.fetchListInfo(context, type, list);
        return list.await().data;
    }

    @Test
    public void rememberedAccountRefreshedAndInvalidSign() {
        login("dave", "secret");
        Result<Object> r = null;
        // Logging in twice from the remembered record keeps a single entry for the user and
        // replaces its sign with the newest one; nothing appears under type 0.
        for (int i = 0; i < 2; i++) {
            AccountRecord record = remembered(2).get(0);
            r = new Result<Object>();
            SdkApi.startListTask(context, record.getAccountName(), record.getLoginInfo(), r);
            assertEquals("dave", account(r).getUserName());
        }
        assertEquals(1, remembered(2).size());
        assertEquals(account(r).getAutoLoginToken().getAutoLoginSign(), remembered(2).get(0).getLoginInfo().getAutoLoginSign());
        assertTrue(remembered(0).isEmpty());

        // A sign the server does not know gives code 2.
        AccountInfo stale = new AccountInfo();
        stale.setAutoLoginSign("unknown");
        r = new Result<Object>();
        SdkApi.startListTask(context, "dave", stale, r);
        assertEquals(2, r.await().code);
    }

    @Test
    public void bduss() {
        Result<Object> r = new Result<Object>();
        // A platform name and session value log in with an auto-login token of type 0.
        SdkApi.startAccountTask(context, "platform-name", "bduss-1", r);
        UserAccount account = account(r);
        assertEquals("platform-name", account.getLoginUserName());
        assertEquals("bduss-1", account.getBduss());
        assertEquals(0, account.getAutoLoginToken().getType());
    }

    @Test
    public void thirdPartyOpenIdAndToken() {
        Result<Object> r = new Result<Object>();
        SdkApi.startBindTask(context, "open-id", "third-token", r);
        account(r);
    }

    @Test
    public void carrierOneKey() {
        Result<Object> r = new Result<Object>();
        SdkApi.startPayTask(context, "app", "process", "carrier-token", "auth", r);
        account(r);
    }

    @Test
    public void userNamePasswordAndCaptcha() {
        server.addUser("erin", "secret");
        Result<Object> captcha = new Result<Object>();
        // Asking for a captcha returns true and delivers raw image bytes; the login then fails
        // with 26 for a wrong captcha and succeeds with an empty one, remembering the user under
        // type 2.
        assertTrue(SdkApi.startQueryPayment(context, "0", captcha));
        assertEquals('P', ((byte[]) captcha.await().data)[1]);
        Result<Object> r = new Result<Object>();
        SdkApi.startOrderTask(context, "erin", "secret", "wrong", r);
        assertEquals(26, r.await().code);
        r = new Result<Object>();
        SdkApi.startOrderTask(context, "erin", "secret", "", r);
        assertEquals("erin", account(r).getLoginUserName());
        assertEquals("erin", remembered(2).get(0).getAccountName());
    }

    @Test
    public void upstreamSms() {
        Result<Object> r = new Result<Object>();
        // Registering from an SMS body and then logging in with the same body yields the same
        // user.
        SdkApi.startRegisterTask(context, "sms body", r);
        String name = account(r).getUserName();
        r = new Result<Object>();
        SdkApi.startSmsTask(context, "sms body", r);
        assertEquals(name, account(r).getUserName());
    }

    @Test
    public void storedTokenExchange() {
        UserAccount first = login("frank", "secret");
        // Exchanging a stored token yields a new one that becomes AccountManager's token while
        // name and type carry over; the alternate exchange accepts the new token with an empty
        // extra argument.
        LoginResult token = new LoginResult();
        token.setAccessToken(first.getAccessToken());
        token.setUserName("frank");
        token.setType(2);
        Result<Object> r = new Result<Object>();
        SdkApi.startSessionTask(context, token, null, r);
        LoginResult result = (LoginResult) r.await().data;
        assertEquals(r.desc, 0, r.code);
        assertEquals(AccountManager.getInstance().getToken(), result.getAccessToken());
        assertEquals("frank", result.getUserName());
        assertEquals(2, result.getType());

        token.setAccessToken(result.getAccessToken());
        r = new Result<Object>();
        SdkApi.startSessionAltTask(context, token, "", r);
        assertEquals("frank", ((LoginResult) r.await().data).getUserName());
    }

    @Test
    public void tokenLoginAndRefresh() {
        UserAccount first = login("gina", "secret");
        Result<Object> r = new Result<Object>();
        SdkApi.startTokenTask(context, "gina", first.getAccessToken(), r);
        String token = account(r).getAccessToken();
        r = new Result<Object>();
        // Refreshing issues a different token and leaves nothing remembered under type 0; the old
        // token is then rejected with code 25.
        SdkApi.startTokenRefreshTask(context, "gina", token, r);
        assertTrue(!token.equals(account(r).getAccessToken()));
        assertTrue(remembered(0).isEmpty());
        r = new Result<Object>();
        SdkApi.startTokenTask(context, "gina", token, r);
        assertEquals(25, r.await().code);
    }

    @Test
    public void wechatCode() {
        Result<Object> r = new Result<Object>();
        SdkApi.startCodeTask(context, "wx-code", r);
        // The code login creates a user whose name starts with wx_.
        assertTrue(account(r).getUserName().startsWith("wx_"));
    }

    @Test
    public void phoneToken() {
        Result<Object> r = new Result<Object>();
        SdkApi.startPhoneTask(context, "phone-token", r);
        account(r);
    }
}
