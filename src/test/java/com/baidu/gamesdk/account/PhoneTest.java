/*
 * Checks the SMS-code and phone jobs of SdkApi against the test server. smsCode fetches a real
 * code for a fixed number, with a different second argument per job. Binding the phone, or logging
 * in by phone, makes the account count as verified.
 */
package com.baidu.gamesdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** SMS codes and the phone jobs of SdkApi against the stand-in server. */
public class PhoneTest extends StubServerTest {
    private static final String PHONE = "13800000000";

    private BaseEntry bindPhone() {
        Result<BaseEntry> r = new Result<BaseEntry>();
        // Binding uses a code fetched with second argument "1"; on failure the server's desc is
        // the assertion message.
        SdkApi.startPopupAltTask(context, PHONE, smsCode(PHONE, "1"), r);
        assertEquals(r.await().desc, 0, r.code);
        return r.data;
    }

    @Test
    public void sendSmsCode() {
        assertTrue(smsCode(PHONE, "0").length() > 0);
        assertEquals(string("bdp_account_bind_phone_verifycode_get"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneAndSmsCode() {
        String code = smsCode(PHONE, "0");
        Result<Object> r = new Result<Object>();
        // A wrong code gives 26; the real one logs in as a user named after the phone and marks it
        // verified.
        SdkApi.startVerifyTask(context, PHONE, "000", r);
        assertEquals(26, r.await().code);
        r = new Result<Object>();
        SdkApi.startVerifyTask(context, PHONE, code, r);
        assertEquals(r.await().desc, 0, r.code);
        assertEquals(PHONE, ((UserAccount) r.data).getUserName());
        assertTrue(SdkApi.isAccountVerified(context));
    }

    @Test
    public void bindPhoneThenPhonePasswordAndBoundPhone() {
        login("henry", "secret");
        // A password login starts unverified and becomes verified after binding; phone and
        // password then log in as the same user, and the precheck job returns the bound number.
        assertFalse(SdkApi.isAccountVerified(context));
        assertEquals("0", bindPhone().getResultCode());
        assertTrue(SdkApi.isAccountVerified(context));

        Result<Object> r = new Result<Object>();
        SdkApi.startOrderQueryTask(context, PHONE, "secret", "", r);
        assertEquals(r.await().desc, 0, r.code);
        assertEquals("henry", ((UserAccount) r.data).getUserName());
        assertTrue(SdkApi.isAccountVerified(context));

        Result<PhoneNumEntry> phone = new Result<PhoneNumEntry>();
        SdkApi.startPrecheckTask(context, "henry", phone);
        assertEquals(PHONE, phone.await().data.getPhoneNum());
    }

    @Test
    public void verifyPhoneCode() {
        Result<BaseEntry> r = new Result<BaseEntry>();
        SdkApi.startPopupTask(context, PHONE, smsCode(PHONE, "4"), r);
        assertEquals("success", r.await().data.getResult());
    }

    @Test
    public void bindUserNameAndPassword() {
        login("ivan", "secret");
        Result<BaseEntry> r = new Result<BaseEntry>();
        // Binding a new user name and password lets the password job log in with them afterwards.
        SdkApi.startPopupExtTask(context, "ivan2", "newpass", r);
        assertEquals(r.await().desc, 0, r.code);

        Result<Object> again = new Result<Object>();
        SdkApi.startUserInfoTask(context, "ivan2", "newpass", again);
        assertEquals(again.await().desc, 0, again.code);
    }
}
