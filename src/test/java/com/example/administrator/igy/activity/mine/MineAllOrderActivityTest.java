/*
 * Follows a mall order through the buyer's order list. An unpaid order is paid from its row, and a
 * paid one is shipped, tracked, confirmed and reviewed. Refreshes and comments that the server
 * answers with an event or fails on are also checked. Orders are created and paid through MallFlow
 * before the buyer logs in, and the list is reopened after each change so its first row shows the
 * newest state. The shipping step opens ShipmentsActivity directly with the order_id and user_id
 * extras.
 */
package com.example.administrator.igy.activity.mine;

import android.content.Intent;
import android.widget.TextView;

import com.example.administrator.igy.Pull;
import com.example.administrator.igy.ServerOverride;
import com.example.administrator.igy.activity.merchant.ShipmentsActivity;
import com.example.administrator.igy.activity.play.TopshopsSuccessActivity;
import com.example.administrator.igy.activity.topshops.TopShopsCommentActivity;
import com.example.administrator.igy.activity.topshops.TopShopsPlayActivity;
import com.example.administrator.igy.http.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.phone.Phone;

import static com.example.administrator.igy.activity.topshops.MallFlow.BUYER;
import static com.example.administrator.igy.activity.topshops.MallFlow.createOrder;
import static com.example.administrator.igy.activity.topshops.MallFlow.logIn;
import static com.example.administrator.igy.activity.topshops.MallFlow.pay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MineAllOrderActivityTest {

    /** A text of the first (newest) order row. */
    private static String first(Phone phone, String id) {
        // Reads the first view found with this id, which the tests treat as the newest order's
        // row.
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void anUnpaidMallOrderIsListedAndPaidFromTheList() throws Exception {
        Phone phone = new Phone();
        // gg:1 is the spec shown as 500ml; gg:2 below shows 750ml.
        createOrder("g4", "gg:1", 1, "wa91");
        logIn(BUYER);
        phone.open(MineAllOrderActivity.class);
        // phone.shown is called before the rows are read; its returned text is not used here.
        phone.shown();
        assertEquals("草本洗发水", first(phone, "tv_mine_all_order_title"));
        assertEquals("等待付款", first(phone, "tv_mine_all_order_state"));
        assertEquals("规格:500ml", first(phone, "tv_mine_all_order_type"));
        assertEquals("¥ 53.9", first(phone, "tv_mine_all_order_money"));

        // The continue button on an unpaid row opens the payment screen with the same total.
        phone.tap("tv_mine_all_order_continue");
        assertTrue(phone.top() instanceof TopShopsPlayActivity);
        assertTrue(phone.shown().contains("¥ 53.9"));
        phone.tap("rl_play_yu_e");
        phone.type("et_play_password", "666666");
        phone.tap("tv_play_confirm");
        assertTrue(phone.top() instanceof TopshopsSuccessActivity);
        // Reopening the list shows the order moved to 等待发货 after payment.
        phone.open(MineAllOrderActivity.class);
        phone.shown();
        assertEquals("等待发货", first(phone, "tv_mine_all_order_state"));
    }

    @Test
    public void aShippedOrderIsTrackedReceivedAndReviewed() throws Exception {
        Phone phone = new Phone();
        JSONObject order = createOrder("g4", "gg:2", 1, "wa92");
        pay(order);
        logIn(BUYER);

        // the store ships it (ShopsOrderActivity's "发货" opens this screen)
        Intent ship = new Intent(RuntimeEnvironment.getApplication(), ShipmentsActivity.class);
        ship.putExtra("order_id", order.getString("order_id"));
        ship.putExtra("user_id", BUYER);
        phone.open(ship);
        phone.shown();
        phone.tap("rl_shipsments_type");
        phone.tap("顺丰速运");
        phone.type("et_shipment_number", "SF1001");
        phone.tap("tv_shipments_commit");

        phone.open(MineAllOrderActivity.class);
        phone.shown();
        assertEquals("已发货", first(phone, "tv_mine_all_order_state"));
        assertEquals("规格:750ml", first(phone, "tv_mine_all_order_type"));
        // The tracking line names the courier chosen and the number SF1001 typed above.
        phone.tap("tv_mine_all_order_logistics");
        assertTrue(phone.top() instanceof TopshopsLogisticsActivity);
        assertTrue(phone.shown().contains("【顺丰速运】商家已发货，运单号SF1001"));
        phone.back();

        // Confirming receipt moves the order to 交易成功, and the comment button is then tapped.
        phone.tap("tv_mine_all_order_confirm");
        phone.shown();
        assertEquals("交易成功", first(phone, "tv_mine_all_order_state"));
        phone.tap("tv_mine_all_order_comment");
        assertTrue(phone.top() instanceof CommentActivity);
        // An empty comment is refused and the screen stays; the fourth star is tapped before the
        // second commit.
        phone.tap("tv_comment_commit");
        assertTrue(phone.texts().contains("评论不能为空"));
        phone.shown();
        phone.type("et_comment", "洗完头发很顺滑");
        phone.tap("img_comment_xingxing4");
        phone.tap("tv_comment_commit");
        assertTrue(phone.texts().contains("评价成功"));
        // Dismissing the success dialog returns to the list, where the review button no longer
        // shows.
        phone.tap("我知道了");
        assertTrue(phone.top() instanceof MineAllOrderActivity);
        assertFalse(phone.shown().contains("去评价"));

        // The review appears on product g4's review page together with the reviewer's name.
        Intent reviews = new Intent(RuntimeEnvironment.getApplication(), TopShopsCommentActivity.class);
        reviews.putExtra("goods_id", "g4");
        phone.open(reviews);
        String shown = phone.shown();
        assertTrue(shown.contains("洗完头发很顺滑"));
        assertTrue(shown.contains("郑十"));
    }

    @Test
    public void aRefreshAnsweredOtherwiseEndsItsSpinnerAndTheNextPullLoads() throws Exception {
        Phone phone = new Phone();
        createOrder("g4", "gg:1", 1, "wa91");
        logIn(BUYER);
        phone.open(MineAllOrderActivity.class);
        phone.shown();
        // An answer of event 500 ends the pull-down without new data; the spinner must stop, and a
        // normal pull afterwards shows the order again.
        try (ServerOverride o = ServerOverride.event(URL.ALLORDER_URL, "500")) {
            phone.pull("rcy_mine_all_order", true);
        }
        assertFalse(Pull.refreshing(phone, "rcy_mine_all_order"));
        phone.pull("rcy_mine_all_order", true);
        assertEquals("草本洗发水", first(phone, "tv_mine_all_order_title"));
    }

    @Test
    public void aCommentAnsweredOtherwiseOrFailedShowsWhy() {
        Phone phone = new Phone();
        logIn(BUYER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
        // The overrides below answer the commit, first with event 500 and then with a failure.
        intent.putExtra("order_id", "none");
        phone.open(intent);
        phone.type("et_comment", "很好");
        try (ServerOverride o = ServerOverride.event(URL.COMMENTCOMMIT_URL, "500")) {
            phone.tap("tv_comment_commit");
        }
        // An event answer shows as 事件 followed by its code, while a failed request shows the
        // network message.
        assertTrue(phone.texts().contains("事件500"));
        try (ServerOverride o = ServerOverride.failing(URL.COMMENTCOMMIT_URL)) {
            phone.tap("tv_comment_commit");
        }
        assertTrue(phone.texts().contains("请检查网络"));
    }
}
