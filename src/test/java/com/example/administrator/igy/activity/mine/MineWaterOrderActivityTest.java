/*
 * Checks the water order list: rows built from orders placed through WaterFlow, their state text
 * and logistics button, a refresh that serves altered data, and how refreshes end when they fail.
 * The list loads after a delay, so each test idles the main looper for a second and settles before
 * reading rows. row() turns an order index into the child view currently laid out for it.
 */
package com.example.administrator.igy.activity.mine;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.igy.Pull;
import com.example.administrator.igy.R;
import com.example.administrator.igy.ServerOverride;
import com.example.administrator.igy.activity.home.water.WaterFlow;
import com.example.administrator.igy.activity.home.water.WaterListActivity;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.Db;
import standin.Server;
import standin.phone.Phone;

import static com.example.administrator.igy.activity.home.water.AddressFixtures.newMember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineWaterOrderActivityTest {

    /** Row n of the order list (0 = the newest order), once the delayed load has answered. */
    private static View row(Phone phone, int n) {
        ListView list = ((PullToRefreshListView) phone.find("lv_water_order")).getRefreshableView();
        // getChildAt counts only laid-out children, headers included. With one header and first
        // visible position 0, order 1 is child 2; scrolled to first visible 1, it is child 1. An
        // order scrolled off screen gives null.
        return list.getChildAt(list.getHeaderViewsCount() + n - list.getFirstVisiblePosition());
    }

    private static String text(View row, int id) {
        // The id must name a TextView inside that row, or the cast or lookup throws.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void paidAndUnpaidOrdersAndTheLogisticsOfThePaidOne() throws Exception {
        Phone phone = new Phone();
        // The first order is for 3 and is paid from the balance, so it shows as waiting to be
        // handled.
        WaterFlow.waterList(phone);
        WaterFlow.order(phone, 3);
        WaterFlow.payFromBalance(phone, "666666");
        phone.tap("tv_play_getwater_complete");
        assertTrue(phone.top() instanceof WaterListActivity);
        // The second order, for 1, is left unpaid: the two backs leave payment and return to the
        // water list.
        WaterFlow.order(phone, 1);
        phone.back();
        phone.back();
        assertTrue(phone.top() instanceof WaterListActivity);

        phone.open(MineWaterOrderActivity.class);
        // One second of looper time lets the delayed load run before rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        phone.settle();
        phone.shown();
        // Orders are listed newest first, so row 0 is the unpaid order placed last.
        View unpaid = row(phone, 0);
        assertEquals("等待付款", text(unpaid, R.id.tv_mine_water_order_state));
        assertEquals(View.GONE, unpaid.findViewById(R.id.tv_mine_water_order_logistics).getVisibility());
        View paid = row(phone, 1);
        assertEquals("X3", text(paid, R.id.tv_mine_water_order_num));
        assertEquals("城西便民水站", text(paid, R.id.tv_mine_water_order_store_name));
        assertEquals("18.9L/桶", text(paid, R.id.tv_mine_water_order_standard));
        assertEquals("等待处理", text(paid, R.id.tv_mine_water_order_state));

        // the store has taken the unpaid order: the refreshed list shows it accepted, with its logistics button
        JSONObject orders = Phone.post(URL.MINEWATERORDER_URL, "member_id", CommonMethod.getUid(phone.top()), "pageNum", "1");
        orders.getJSONArray("list").getJSONObject(0).put("order_status", "ACCEPTED");
        try (ServerOverride o = ServerOverride.answer(URL.MINEWATERORDER_URL, req -> Server.ok("加载成功", new JsonParser().parse(orders.toString())))) {
            phone.pull("lv_water_order", true);
        }
        assertEquals("已领取", text(row(phone, 0), R.id.tv_mine_water_order_state));
        assertEquals(View.VISIBLE, row(phone, 0).findViewById(R.id.tv_mine_water_order_logistics).getVisibility());
        // The paid row is looked up again because the refresh rebuilt the list's children.
        paid = row(phone, 1);

        paid.findViewById(R.id.tv_mine_water_order_logistics).performClick();
        phone.settle();
        assertTrue(phone.top() instanceof WaterLogisticsActivity);
        String shown = phone.shown();
        assertTrue(shown, shown.contains("等待处理") && shown.contains("水店：城西便民水站"));
        // The logistics steps run newest first, so the payment step must come before the
        // submission step.
        assertTrue(shown, shown.indexOf("订单已支付，等待水店接单") < shown.indexOf("订单已提交"));
    }

    @Test
    public void aRefreshAnsweredOtherwiseOrFailedEndsItsSpinner() {
        Phone phone = new Phone();
        // One order is written straight into Db, so the list has exactly one row before the
        // refreshes.
        Db.createOrder(newMember(), "COM_PAY_WATER", 1000);
        phone.open(MineWaterOrderActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        phone.settle();
        assertEquals(1, Pull.rows(phone, "lv_water_order"));
        try (ServerOverride o = ServerOverride.event(URL.MINEWATERORDER_URL, "500")) {
            phone.pull("lv_water_order", true);
            // Each pull also needs the delayed load to run before the spinner state is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            phone.settle();
        }
        assertFalse(Pull.refreshing(phone, "lv_water_order"));
        try (ServerOverride o = ServerOverride.failing(URL.MINEWATERORDER_URL)) {
            phone.pull("lv_water_order", true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            phone.settle();
        }
        assertFalse(Pull.refreshing(phone, "lv_water_order"));
    }
}
