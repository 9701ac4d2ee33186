/*
 * Drives two SDK screens the way a game would. A host Activity is built, the SdkApi call opens the
 * screen, and show from ScreenTestBase takes over; type, tap and view then act on widgets by their
 * resource names. For the real-name screen, the outcome is read both from what the game receives
 * through gameGets and from the server via readBack. For bean records, the list, its paging toasts
 * and the expandable rows are checked.
 */
package com.baidu.gamesdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.gamesdk.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The game opens the real-name screen (SdkApi.startRealNameAuth) and the bean records (SdkApi.startBeanDetail). */
public class AuthBeanScreenTest extends ScreenTestBase<AuthResult> {

    /**
     * The tip may carry HTML, and null is also passed, for a screen without a tip link.
     */
    private void openAuth(String tip) {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        launcher = SdkApi.startRealNameAuth(game, tip, result);
        show();
    }

    private void openBeans() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkApi.startBeanDetail(game);
        show();
    }

    private void submit(String name, String idCard) {
        type("edtRealName", name);
        type("edtIdCard", idCard);
        tap("btnSubmit");
    }

    /**
     * Asks the server directly with startRoleTask, so the check does not rely on what the screen
     * reported.
     */
    private AuthResult readBack(UserAccount user) {
        Result<AuthResult> r = new Result<AuthResult>();
        SdkApi.startRoleTask(context, user.getAccessToken(), "", r);
        assertEquals(r.await().desc, 0, r.code);
        return r.data;
    }

    @Test
    public void validNameAndIdCardReachTheGameAndTheServer() {
        UserAccount user = login("amy", "pw");
        openAuth("Read the <a href=\"http://help.example/realname\">rules</a>");
        // A two-character name and an 18-character ID card pass the screen's checks.
        submit("张三", "11010519491231002X");
        Result<AuthResult> r = gameGets();
        assertEquals(r.desc, 0, r.code);
        assertEquals("1", r.data.getRealNameAuth());
        assertEquals("张三", r.data.getRealName());
        AuthResult back = readBack(user);
        assertEquals("1", back.getRealNameAuth());
        assertTrue(back.getAuthInfo(), back.getAuthInfo().contains("11010519491231002X"));
    }

    @Test
    public void badNameOrIdCardShowsItsToastAndSendsNothing() {
        UserAccount user = login("ben", "pw");
        openAuth(null);
        // A one-character name gets the wrong-name toast and a 10-character ID card gets the
        // wrong-ID toast; the screen stays open and the server still holds flag "0".
        submit("张", "11010519491231002X");
        assertEquals(string("bdp_account_authenticate_wrong_name"), toast());
        submit("张三", "1101051949");
        assertEquals(string("bdp_account_authenticate_wrong_id"), toast());
        assertFalse(screen.isFinishing());
        assertEquals("0", readBack(user).getRealNameAuth());
    }

    @Test
    public void tipLinkOpensWebPageAndCloseCancels() {
        login("cai", "pw");
        openAuth("Read the <a href=\"http://help.example/realname\">rules</a>");
        TextView tips = view("txtTips");
        ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class)[0].onClick(tips);
        assertEquals(WebActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Closing delivers the cancel code with the cancel string to the game.
        view("imgClose").performClick();
        Result<AuthResult> r = gameGets();
        assertEquals(SdkApi.CODE_REAL_NAME_CANCEL, r.code);
        assertEquals(string("bdp_account_authenticate_cancel"), r.desc);
    }

    @Test
    public void twoPagesOfBeanRecordsAndOneExpanded() throws Exception {
        login("dan", "pw");
        // Adds 25 records with amounts 1 to 25; only the last one, item 24, has type 1.
        for (int i = 0; i < 25; i++) {
            server.addBeanRecord("dan", "item " + i, i == 24 ? 1 : 2, String.valueOf(i + 1));
        }
        openBeans();
        ListView list = view("alsv_baidu_bean");
        // The first page holds 20 rows; drawing row 19 leads to the next page, bringing the count
        // to 25.
        waitFor(() -> list.getCount() == 20);
        list.getAdapter().getView(19, null, list);
        waitFor(() -> list.getCount() == 25);
        // Drawing the last row asks for more, and with nothing left the no-more-page toast
        // appears.
        list.getAdapter().getView(24, null, list);
        waitFor(() -> string("bdp_amazing_loading_no_more_page").equals(toast()));
        BeanRecord first = (BeanRecord) list.getItemAtPosition(0);
        // The record added last is listed first.
        assertEquals("item 24", first.getName());
        list.getChildAt(0).performClick();
        idle();
        View row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(ResourceUtil.getViewId(screen, "lin_detail")).getVisibility());
        // item 24 was added with amount 25 and type 1, and its expanded row shows "+25".
        assertEquals("+25", ((TextView) row.findViewById(ResourceUtil.getViewId(screen, "txt_bean"))).getText().toString());
        assertEquals(first.getOrderNo(), ((TextView) row.findViewById(ResourceUtil.getViewId(screen, "txt_order_no"))).getText().toString());
        view("bdp_paycenter_iv_close").performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyMonthShowsEmptyText() {
        // With no records, the empty text replaces the list and no toast is shown.
        login("eve", "pw");
        openBeans();
        waitFor(() -> view("txt_empty").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view("alsv_baidu_bean").getVisibility());
        assertNull(toast());
        view("bdp_paycenter_btn_back").performClick();
        assertTrue(screen.isFinishing());
    }
}
