/*
 * Tests the store's offline orders screen and its two tabs: 用户订单 for what members paid at the shop
 * and 商家订单 for purchases the store recorded. Orders are made by direct posts before the screen
 * opens, so both lists come from server data. pause lets loads finish before rows are read by
 * id#row. The second test pages the member tab, switches tabs to check that the other list opens
 * at its first page, then checks that a failed load ends its refresh.
 */
package com.example.administrator.igy.activity.merchant;

import com.example.administrator.igy.ServerOverride;
import com.example.administrator.igy.http.URL;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.phone.Phone;

import static com.example.administrator.igy.activity.merchant.ToolsSteps.CUSTOMER;
import static com.example.administrator.igy.activity.merchant.ToolsSteps.CUSTOMER2;
import static com.example.administrator.igy.activity.merchant.ToolsSteps.MERCHANT;
import static com.example.administrator.igy.activity.merchant.ToolsSteps.center;
import static com.example.administrator.igy.activity.merchant.ToolsSteps.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.phone.Phone.post;

/** The store's offline orders: what members paid at the shop, and the purchases the store recorded. */
@RunWith(RobolectricTestRunner.class)
public class OffOrderActivityTest {

    @Test
    public void bothSidesListTheOrdersJustMade() throws Exception {
        Phone phone = new Phone();
        // the store records a purchase of 卫东 on its other phone and pays it
        JSONObject record = post(URL.SHOPORDERINFO_URL, "member_id", MERCHANT, "store_type", "SHOP_STORE",
                "target_member_id", CUSTOMER, "amount", "1500");
        // Pays the record from the store's balance through channel bnce, using the id and number
        // the first post returned.
        post(URL.THIRDPLAY_URL, "business_type", "COM_PAY_STORE", "order_id", record.getString("order_id"),
                "order_num", record.getString("order_num"), "amount", "1500", "channel", "bnce",
                "subject", "韩记小馆", "body", "", "member_id", MERCHANT);
        // a member pays 88 yuan at the shop
        JSONObject paid = post(URL.SANORDERINFO_URL, "member_id", CUSTOMER2, "store_type", "SHOP_STORE",
                "target_member_id", MERCHANT, "site_order_id", "", "amount", "8800", "discount", "10");
        post(URL.THIRDPLAY_URL, "business_type", "COM_PAY_MEMBER", "order_id", paid.getString("order_id"),
                "order_num", paid.getString("order_num"), "amount", "8800", "channel", "bnce",
                "subject", "韩记小馆", "body", "", "member_id", CUSTOMER2);

        center(phone);
        phone.tap("线下订单");
        assertTrue(phone.top() instanceof OffOrderActivity);
        pause(phone);
        // Each tab holds one order here, so row 0 is the one just made.
        assertEquals("订单编号:" + paid.getString("order_num"), phone.text("tv_off_user_order_ordernum#0"));
        // The payer is the member's phone here; on the store tab it is the store's own
        // 13800000071.
        assertEquals("付款人:13800000073", phone.text("tv_off_user_order_phone#0"));
        assertEquals("88.0元", phone.text("tv_off_user_order_money1#0"));
        assertEquals("79.2元", phone.text("tv_off_user_order_money2#0"));
        assertEquals("交易成功", phone.text("tv_off_order_statu#0"));

        phone.tap("商家订单");
        pause(phone);
        assertEquals("订单编号:" + record.getString("order_num"), phone.text("tv_off_user_order_ordernum#0"));
        assertEquals("订单金额:15.0", phone.text("tv_off_user_order_text1#0"));
        assertEquals("让利比:10%", phone.text("tv_off_user_order_time#0"));
        assertEquals("付款人:13800000071", phone.text("tv_off_shops_order_text2#0"));
        assertEquals("交易成功", phone.text("tv_off_order_statu#0"));
    }

    /** Eleven members paid at the shop (two pages): after paging on, 商家订单 opens at its first page. */
    @Test
    public void theOtherTabOpensAtItsFirstPageAndAFailedLoadEnds() throws Exception {
        Phone phone = new Phone();
        // One store record, then eleven member payments of 100 cents each; with ten rows on page
        // 1, the member tab spans two pages.
        JSONObject record = post(URL.SHOPORDERINFO_URL, "member_id", MERCHANT, "store_type", "SHOP_STORE",
                "target_member_id", CUSTOMER, "amount", "1500");
        for (int i = 0; i < 11; i++) {
            post(URL.SANORDERINFO_URL, "member_id", CUSTOMER2, "store_type", "SHOP_STORE",
                    "target_member_id", MERCHANT, "site_order_id", "", "amount", "100", "discount", "10");
        }
        center(phone);
        phone.tap("线下订单");
        pause(phone);
        phone.row("lv_off_order", 9); // the last row of page 1 shows
        // Pulling from the bottom (false) loads page 2 of the member tab before the switch.
        phone.pull("lv_off_order", false);
        phone.tap("商家订单");
        pause(phone);
        // The store tab must show its own record, not a page 2 carried over from the other tab.
        assertEquals("订单编号:" + record.getString("order_num"), phone.text("tv_off_user_order_ordernum#0"));

        // While the member list fails, switching back shows 加载失败, and a pull-down is tried too.
        try (ServerOverride o = ServerOverride.failing(URL.OFFORDERUSER_URL)) {
            phone.tap("用户订单");
            assertTrue(phone.texts(), phone.texts().contains("加载失败"));
            phone.pull("lv_off_order", true);
        }
        // After the override closes, the list must not be left refreshing.
        assertFalse(((PullToRefreshListView) phone.find("lv_off_order")).isRefreshing());
    }
}
