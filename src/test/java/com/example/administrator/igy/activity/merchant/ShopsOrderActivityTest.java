/*
 * Drives the store owner's mall-order screen end to end. Orders and payments are made by posting
 * straight to the server. The merchant center is then opened on a Phone, and the list, the
 * shipment form and the buyer's logistics screen are checked through view ids and shown texts. The
 * two static helpers must run in order, since pay reads order_id, order_num and total_price from
 * the JSON that order returned. The second test relies on a page size of ten, so twelve orders
 * span two pages.
 */
package com.example.administrator.igy.activity.merchant;

import android.content.Intent;
import android.widget.ListView;

import com.example.administrator.igy.ServerOverride;

import com.example.administrator.igy.activity.mine.TopshopsLogisticsActivity;
import com.example.administrator.igy.http.URL;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.phone.Phone;

import static com.example.administrator.igy.activity.merchant.ToolsSteps.CUSTOMER;
import static com.example.administrator.igy.activity.merchant.ToolsSteps.center;
import static com.example.administrator.igy.activity.merchant.ToolsSteps.logIn;
import static com.example.administrator.igy.activity.merchant.ToolsSteps.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.phone.Phone.post;

/** The brand store's mall orders, and shipping one. */
@RunWith(RobolectricTestRunner.class)
public class ShopsOrderActivityTest {

    /** 卫东's unpaid order of the store's tea (g71) in this quantity. */
    private static JSONObject order(String quantity) throws Exception {
        // Posts to the order-creation URL as CUSTOMER with address wa72 and empty properties; the
        // returned JSON is what pay and the logistics intent read later.
        return post(URL.TOPSHOPSCREAT_URL, "goods_id", "g71", "member_id", CUSTOMER, "address_id", "wa72",
                "properties", "", "quantity", quantity);
    }

    /** 卫东 pays the order from the balance. */
    private static void pay(JSONObject order) throws Exception {
        // The amount sent is the order's own total_price, so the balance is charged what the
        // server priced; channel bnce with business_type BUY_SHOP selects the balance payment.
        post(URL.THIRDPLAY_URL, "business_type", "BUY_SHOP", "order_id", order.getString("order_id"),
                "order_num", order.getString("order_num"), "amount", order.getString("total_price"), "channel", "bnce",
                "subject", "爱公益商城", "body", "", "member_id", CUSTOMER);
    }

    @Test
    public void theStoreShipsAPaidOrderWhoseBuyerThenSeesTheTrackingNumber() throws Exception {
        Phone phone = new Phone();
        // 卫东 buys two boxes of the store's tea and pays
        JSONObject order = order("2");
        // The order is paid before the merchant looks at it, and row 0 is expected to read 等待发货
        // below.
        pay(order);

        center(phone);
        phone.tap("线上店铺");
        phone.tap("商城订单");
        assertTrue(phone.top() instanceof ShopsOrderActivity);
        // pause lets the list request return and its rows bind before any row text is read.
        pause(phone);
        assertEquals("桂花乌龙茶 200g", phone.text("tv_item_shops_order_title#0"));
        assertEquals("共2件", phone.text("tv_item_shops_order_num1#0"));
        // The total 146.0 is for the quantity 2 ordered above, which the row shows as 共2件.
        assertEquals("¥ 146.0", phone.text("tv_item_shops_order_money1#0"));
        assertEquals("收件人: 卫东", phone.text("tv_item_shops_order_name#0"));
        assertEquals("地址: 浙江省宁波市海曙区中山东路1号", phone.text("tv_item_shops_order_address#0"));
        assertEquals("等待发货", phone.text("tv_item_shops_order_status#0"));

        phone.tap("tv_shops_order_affirm");
        assertTrue(phone.top() instanceof ShipmentsActivity);
        pause(phone);
        phone.type("et_shipment_number", "YT7001");
        // A commit with a tracking number but no courier is refused with a prompt and the form
        // stays open, so the courier is chosen and commit is pressed again.
        phone.tap("tv_shipments_commit");
        assertTrue(phone.texts().contains("请选择快递公司"));
        phone.tap("rl_shipsments_type");
        phone.tap("圆通速递");
        phone.tap("tv_shipments_commit");
        // A successful commit returns to the order list, whose row 0 now reads 已发货.
        assertTrue(phone.top() instanceof ShopsOrderActivity);
        assertTrue(phone.texts().contains("发货成功"));
        assertEquals("已发货", phone.text("tv_item_shops_order_status#0"));

        // the buyer's logistics screen
        logIn(CUSTOMER);
        // Logging in as the buyer switches the saved member before the logistics screen opens with
        // the order_id extra; the expected line joins the courier chosen and the number typed on
        // the shipment form.
        Intent logistics = new Intent(RuntimeEnvironment.getApplication(), TopshopsLogisticsActivity.class);
        logistics.putExtra("order_id", order.getString("order_id"));
        phone.open(logistics);
        pause(phone);
        assertTrue(phone.texts().contains("【圆通速递】商家已发货，运单号YT7001"));
    }

    /** Twelve orders (two pages): a refused pull-up loads page 2 on the next pull; shipping lists page 1 again. */
    @Test
    public void aRefusedPullUpAndAShippingAfterPagingOnKeepThePages() throws Exception {
        Phone phone = new Phone();
        // order keeps only the last of the twelve created, and only that one is paid, so it is the
        // newest row that gets shipped later.
        JSONObject order = null;
        for (int i = 0; i < 12; i++) {
            order = order("1");
        }
        pay(order);
        center(phone);
        phone.tap("线上店铺");
        phone.tap("商城订单");
        pause(phone);
        PullToRefreshListView pulled = (PullToRefreshListView) phone.find("lv_top_shops_order");
        ListView list = pulled.getRefreshableView();
        // Bringing row 9, the last of page 1, into view puts the list at its end, so the pull-up
        // that follows asks for page 2.
        phone.row("lv_top_shops_order", 9);
        // While the override answers the list URL with event 500, the pull-up is refused. The
        // spinner must still stop, and the page must not advance, so the next pull after this
        // block loads page 2.
        try (ServerOverride o = ServerOverride.event(URL.SHOPSORDER_URL, "500")) {
            phone.pull("lv_top_shops_order", false);
            assertFalse(pulled.isRefreshing());
        }
        pause(phone);
        phone.pull("lv_top_shops_order", false);
        pause(phone);
        // More than ten rows means page 2 was appended to page 1.
        assertTrue(rows(list) > 10);

        phone.row("lv_top_shops_order", 0);
        phone.tap("tv_shops_order_affirm#0");
        phone.type("et_shipment_number", "YT7002");
        phone.tap("rl_shipsments_type");
        phone.tap("圆通速递");
        phone.tap("tv_shipments_commit");
        assertTrue(phone.top() instanceof ShopsOrderActivity);
        // After shipping, the list reloads from page 1, so exactly ten rows remain even though
        // twelve orders exist.
        assertEquals(10, rows(list));
        assertEquals("已发货", phone.text("tv_item_shops_order_status#0"));
    }

    /**
     * Counts only order rows: getCount includes header and footer views, so a count of 12 with one
     * header and one footer gives 10.
     */
    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
