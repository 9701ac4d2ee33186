/*
 * Sends cash-side requests directly and checks their parsed answers, a missing field and a failed
 * connection. An order is created, marked paid on the server, found again in the consumed-order
 * page and converted into a PayOrder.
 */
package com.baidu.gamesdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

/** The cash-host requests a game queues itself: activities, the raw answer, the order pages. */
public class CashRequestsTest extends StubServerTest {

    @Test
    public void activitiesAndRawJson() {
        String token = login("yara", "secret").getAccessToken();
        ActivityResult activities = ok(send(ActivityRequest.create(context, token)));
        assertEquals("stub activity", activities.getActivities().get(0).getName());
        server.omit(308, "ActionType");
        missing("ActionType", send(ActivityRequest.create(context, token)));
        JSONObject raw = ok(send(RawJsonRequest.create(context)));
        assertTrue(raw.has("ServerTime"));
        // Pointing sandboxUrl at port 1 of the local host makes the connection fail, which send
        // reports as code -1 with the net-error text.
        GameConfig.sandboxUrl = "http://127.0.0.1:1/game/call";
        Result<JSONObject> down = send(RawJsonRequest.create(context));
        assertEquals(-1, down.code);
        assertEquals(string("bdp_request_net_error"), down.desc);
    }

    @Test
    public void orderPageAndPayOrder() {
        String token = login("zoe", "secret").getAccessToken();
        // The channel name travels with the order and comes back as the consumed order's pay name.
        PayChannelInfo<Void> channel = new PayChannelInfo<Void>();
        channel.setName("Alipay QR");
        CashOrderRequest order = CashOrderRequest.create(context, channel, RequestConfig.getDefault());
        order.setOrderSerial("S-1");
        order.setPayMoney(600);
        ok(send(order));
        server.markPaid("S-1");

        ConsumeOrderPage page = ok(send(ConsumeOrderPageRequest.create(context, token, "", "", 10, 1)));
        assertEquals(1, page.getTotalPage());
        ConsumeOrder consumed = page.getOrderList().get(0);
        assertEquals("S-1", consumed.getCashOrderSerial());
        assertEquals("Alipay QR", consumed.getPayName());
        CashOrderInfo info = new CashOrderInfo();
        info.setItemName(consumed.getItemName());
        info.setAmount(consumed.getAmount());
        // The page's status string is parsed to an int, and toPayOrder maps the paid status to
        // Success and gives the amount 600 back as "600".
        info.setStatus(Integer.parseInt(consumed.getOrderStatus()));
        PayOrder payOrder = info.toPayOrder();
        assertEquals(PayOrder.OrderStatus.Success, payOrder.getStatus());
        assertEquals("600", payOrder.getAmount());
        server.omit(303, "TotalPage");
        missing("TotalPage", send(ConsumeOrderPageRequest.create(context, token, "", "", 10, 1)));
    }
}
