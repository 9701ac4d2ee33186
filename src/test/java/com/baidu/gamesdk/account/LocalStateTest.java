/*
 * Checks what SdkApi answers from the SDK's own state and what AccountStore still holds when read
 * again. This covers the current account, its token and red dot, local and remote account records,
 * saved values, the session id, and a UserAccount passed through a Parcel. Calls that save in the
 * background are followed by waitFor polling until the result appears.
 */
package com.baidu.gamesdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.util.List;

import org.junit.Test;

/** What SdkApi answers from the SDK's own state, and what it keeps across a fresh read. */
public class LocalStateTest extends StubServerTest {

    @Test
    public void currentUserTokenAndSession() {
        // Before login there is no user, no token and no verification.
        assertNull(SdkApi.getCurrentUser(context));
        assertFalse(SdkApi.hasToken(context, null, null));
        assertFalse(SdkApi.isAccountVerified(context));
        UserAccount account = login("quinn", "secret");
        assertEquals("quinn", SdkApi.getCurrentUser(context).getUserName());
        assertEquals(account.getAccountId(), SdkApi.getCurrentAccount(context).getAccountId());
        assertTrue(SdkApi.hasToken(context, null, null));
        assertTrue(SdkApi.hasSession(context, null, null, null));
        // A plain login leaves the account unverified.
        assertFalse(SdkApi.isAccountVerified(context));
    }

    @Test
    public void storedAccountFoundByFreshRead() {
        UserAccount account = login("rita", "secret");
        // AccountStore reads the stored account anew, and it matches the login's token and
        // auto-login, with red dot "0".
        UserAccount stored = AccountStore.getCurrentAccount(context);
        assertEquals(account.getAccessToken(), stored.getAccessToken());
        assertEquals("0", stored.getRedDot());
        assertTrue(stored.isSameAutoLogin(account));

        Result<AccountRecord> local = new Result<AccountRecord>();
        SdkApi.fetchLocalInfo(context, local);
        assertEquals("rita", local.await().data.getAccountName());
        Result<List<AccountRecord>> list = new Result<List<AccountRecord>>();
        // With one account stored, the list has exactly one entry.
        SdkApi.fetchListInfo(context, 2, list);
        assertEquals(1, list.await().data.size());
        Result<Boolean> state = new Result<Boolean>();
        SdkApi.checkState(context, 0, state);
        // checkState with 0 answers false here.
        assertFalse(state.await().data);
    }

    @Test
    public void logoutKeepsAccountWithoutToken() {
        login("sam", "secret");
        Result<Void> r = new Result<Void>();
        SdkApi.startLogoutAsync(context, r);
        // Logout empties the stored token to "" but keeps the account and its user name.
        assertEquals(0, r.await().code);
        assertFalse(SdkApi.hasToken(context, null, null));
        assertEquals("", AccountStore.getCurrentAccount(context).getAccessToken());
        assertEquals("sam", AccountStore.getCurrentAccount(context).getUserName());
    }

    @Test
    public void storeAndSaveValues() throws Exception {
        // The value saved under key 0 is read back by queryString with the same key and later
        // appears as the remote record's account name.
        SdkApi.saveValue(context, 0, "platform-user");
        Result<String> name = new Result<String>();
        SdkApi.queryString(context, 0, name);
        assertEquals("platform-user", name.await().data);

        final AccountInfo info = new AccountInfo();
        info.setAccountId("42");
        info.setAutoLoginSign("sign");
        SdkApi.loadAsync(context, info);
        // loadAsync works in the background, so the test waits until the remote info exists before
        // fetching it.
        waitFor(() -> AccountManager.getInstance().loadRemoteInfo(context) != null);
        Result<AccountRecord> remote = new Result<AccountRecord>();
        SdkApi.fetchRemoteInfo(context, remote);
        assertEquals("platform-user", remote.await().data.getAccountName());
        assertTrue(remote.data.getLoginInfo().isSameAccount(info));

        UserAccount account = login("tina", "secret");
        account.setNickname("Tina");
        SdkApi.saveAccount(context, account);
        // saveAccount also writes in the background, and the new nickname appears in the stored
        // account once it finishes.
        waitFor(() -> "Tina".equals(AccountStore.getCurrentAccount(context).getNickname()));
    }

    @Test
    public void sessionIdAndUrl() {
        Result<String> sid = new Result<String>();
        SdkApi.fetchSessionId(context, sid);
        // A 32-character session id is available without a login.
        assertEquals(32, sid.await().data.length());
        String token = login("uma", "secret").getAccessToken();
        Result<String> url = new Result<String>();
        SdkApi.fetchUrl(context, url);
        // The URL is the customer-service URL with the current token appended.
        assertEquals(GameConfig.CUSTOMER_SERVICE_URL + token, url.data);
    }

    /**
     * Writes the account into a Parcel, rewinds to position 0 and reads it back with CREATOR.
     */
    private static UserAccount parcelled(UserAccount account) {
        Parcel parcel = Parcel.obtain();
        account.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return UserAccount.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void accountPassedThroughParcel() {
        UserAccount account = login("vic", "secret");
        account.setBindStatus("1");
        account.setVerifyStatus("1");
        UserAccount back = parcelled(account);
        // The red dot, bind and verify status and the auto-login data survive the round trip.
        assertEquals("0", back.getRedDot());
        assertEquals("1", back.getBindStatus());
        assertEquals("1", back.getVerifyStatus());
        assertTrue(back.isSameAutoLogin(account));
        // A blank account round-trips with a null login type and does not match the logged-in
        // account's auto-login.
        UserAccount fresh = parcelled(new UserAccount());
        assertNull(fresh.getLoginType());
        assertFalse(fresh.isSameAutoLogin(account));
    }
}
