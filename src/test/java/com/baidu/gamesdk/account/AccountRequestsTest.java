/*
 * Exercises account requests that are built with each request class's create factory and sent
 * directly through send, without an SdkApi task. Each answer is checked with ok. Where server.omit
 * has first removed a named field, the answer is checked with missing for that field instead.
 * Logins from login supply the token the requests carry, and AccountManager keeps the token that a
 * login request returns.
 */
package com.baidu.gamesdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The account requests a game queues itself with RequestDispatcher (no SdkApi entry). */
public class AccountRequestsTest extends StubServerTest {
    private static final String PHONE = "13900000000";

    @Test
    public void platformTokenLogin() {
        // The platform-token login yields an account whose auto-login token has type 0, and the
        // returned access token becomes the one AccountManager reports.
        UserAccount account = (UserAccount) ok(send(BaiduTokenLoginRequest.create(context, "platform-token")));
        assertEquals(0, account.getAutoLoginToken().getType());
        assertEquals(account.getAccessToken(), AccountManager.getInstance().getToken());
        server.omit(3, "AccountID");
        // With AccountID omitted, the same login must be reported by missing.
        missing("AccountID", send(BaiduTokenLoginRequest.create(context, "platform-token")));
    }

    @Test
    public void tokenChecksAndUserInfo() {
        String token = login("vera", "secret").getAccessToken();
        ok(send(AccessTokenRequest.create(context, token)));
        ok(send(TokenVerifyRequest.create(context, token)));
        // An unrecognized token gets code 25 from both the verify request and the access-token
        // request, while the logged-in token passes both.
        assertEquals(25, send(TokenVerifyRequest.create(context, "unknown")).code);
        assertEquals(25, send(AccessTokenRequest.create(context, "unknown")).code);
        assertEquals("vera", ok(send(UserInfoRequest.create(context))).getUserName());
        server.omit(23, "UserID");
        missing("UserID", send(UserInfoRequest.create(context)));
    }

    @Test
    public void phoneCheckThenPhonePassword() {
        String token = login("wade", "secret").getAccessToken();
        server.omit(9, "IsSetPwd");
        // Each PhoneCheckRequest is built with its own smsCode call; the omitted IsSetPwd makes
        // the first send fail, and the repeat reports IsSetPwd "1".
        missing("IsSetPwd", send(PhoneCheckRequest.create(context, PHONE, smsCode(PHONE, "0"), token)));
        assertEquals("1", ok(send(PhoneCheckRequest.create(context, PHONE, smsCode(PHONE, "0"), token))).getIsSetPwd());
        ok(send(PhonePasswordRequest.create(context, PHONE, "phonepass", token)));
        server.omit(10, "ResultCode");
        missing("ResultCode", send(PhonePasswordRequest.create(context, PHONE, "phonepass", token)));
        Result<Object> r = new Result<Object>();
        // After PhonePasswordRequest, startOrderQueryTask given the phone number and phonepass
        // answers with wade's account.
        SdkApi.startOrderQueryTask(context, PHONE, "phonepass", "", r);
        assertEquals("wade", ((UserAccount) ok(r.await())).getUserName());
    }

    @Test
    public void renameUserAndRedDot() {
        String token = login("xena", "secret").getAccessToken();
        server.omit(17, "Result");
        missing("Result", send(ChangeUserNameRequest.create(context, "xena2", "secret", token)));
        assertEquals("0", ok(send(ChangeUserNameRequest.create(context, "xena2", "secret", token))).getResultCode());
        // Once this succeeds, xena3 with newpass logs in through startUserInfoTask below, and
        // RedDotRequest then carries that new token.
        ok(send(UserNameLoginRequest.create(context, "xena3", "newpass", token)));
        server.omit(11, "ResultCode");
        missing("ResultCode", send(UserNameLoginRequest.create(context, "xena3", "newpass", token)));
        Result<Object> r = new Result<Object>();
        SdkApi.startUserInfoTask(context, "xena3", "newpass", r);
        String newToken = ((UserAccount) ok(r.await())).getAccessToken();
        assertEquals("0", ok(send(RedDotRequest.create(context, newToken))).getRedDotItem().optString("Message"));
        server.omit(5, "RedDotItem");
        missing("RedDotItem", send(RedDotRequest.create(context, newToken)));
    }

    @Test
    public void credentialsAndTokensGoOverHttps() {
        // The SendVerifyCodeRequest factories take an Activity rather than the plain context, so
        // one is built here.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ApiRequest<?>[] requests = {CaptchaLoginRequest.create(context, "a", "p", ""),
                UserNameLoginRequest.create(context, "a", "p", "t"), AccessTokenRequest.create(context, "t"),
                PaymentChannelRequest.create(context), SendVerifyCodeRequest.createForUnbind(activity, "", "t", ""),
                BindAccountRequest.createBindAccount(context, "t", "a"), PhoneBindRequest.create(context, "1", "2", "t"),
                UserNameBindRequest.create(context, "a", "p", "t"), ThirdPartyLoginRequest.create(context, "o", "t"),
                ThirdPartyAuthRequest.create(context, "a", "p", "t", "c")};
        for (ApiRequest<?> request : requests) {
            // The URL is the assertion message, so a failure names the offending request.
            assertTrue(request.getUrl(), request.getUrl().startsWith("https://"));
        }
        assertTrue(GameConfig.PASSPORT_URL.startsWith("https://"));
        assertTrue(GameConfig.CUSTOMER_SERVICE_URL.startsWith("https://"));
    }

    @Test
    public void bindCodeRequestCarriesImageCode() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        SendVerifyCodeRequest request = SendVerifyCodeRequest.createForBind(activity, "", PHONE, "ab12");
        // buildParams with the default RequestConfig must put the image code under VerCode.
        assertEquals("ab12", request.buildParams(RequestConfig.getDefault()).getString("VerCode"));
    }
}
