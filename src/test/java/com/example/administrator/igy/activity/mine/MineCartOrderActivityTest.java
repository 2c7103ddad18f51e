/*
 * Checks the buyer's phone-card order list. A card ordered and paid through PhoneCardFlow is
 * listed as shipped, its logistics open, and confirming receipt ends it. A second confirmation of
 * the same order fails, and paging and a refresh answered with an event are checked too. Rows are
 * read from the list's own views through newest and text, so the checks stay on the newest row.
 */
package com.example.administrator.igy.activity.mine;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.igy.Pull;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.home.phonecart.PhoneCardFlow;
import com.example.administrator.igy.activity.play.PhoneSuccessActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.example.administrator.igy.ServerOverride;
import com.example.administrator.igy.http.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Db;
import standin.phone.Phone;

import static com.example.administrator.igy.activity.home.water.AddressFixtures.newMember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MineCartOrderActivityTest {

    /** Orders the first free number of the 移动花卡 and pays it from the balance; returns the number. */
    private static String orderAndPay(Phone phone) {
        // Orders as member 10001, takes the first number offered and reads it from the order
        // screen before submitting, so the caller can match it to the listed row.
        Phone.logIn("10001", "13800000001");
        PhoneCardFlow.numbers(phone, 1);
        phone.row("gv_select_phone", 0);
        String number = ((TextView) phone.find("tv_phone_cart_order_number")).getText().toString();
        PhoneCardFlow.submit(phone, "13800000001");
        PhoneCardFlow.payFromBalance(phone, "666666");
        assertTrue(phone.top() instanceof PhoneSuccessActivity);
        // Completing closes the success screen before the order list is opened.
        phone.tap("tv_play_phone_complete");
        return number;
    }

    /** Row 0 of the order list (the newest order). */
    private static View newest(Phone phone) {
        ListView list = ((PullToRefreshListView) phone.top().findViewById(R.id.lv_cart_order)).getRefreshableView();
        // getChildAt counts header views, so with one header the first order row is child 1; this
        // relies on the list being at its top.
        return list.getChildAt(list.getHeaderViewsCount());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void paidCardIsListedItsShipmentShowsAndConfirmingTheReceiptEndsIt() {
        Phone phone = new Phone();
        String number = orderAndPay(phone);
        phone.open(MineCartOrderActivity.class);
        phone.shown();
        View row = newest(phone);
        assertEquals(number, text(row, R.id.tv_mine_cart_order_phone));
        assertEquals("移动花卡 29元套餐", text(row, R.id.tv_mine_cart_order_title));
        assertEquals("已发货", text(row, R.id.tv_mine_cart_order_state));
        assertTrue(text(row, R.id.tv_item_mine_cart_lognum).startsWith("运单号：SF"));

        row.findViewById(R.id.tv_mine_cart_order_logistics).performClick();
        // settle lets the click's work finish before the top screen is checked.
        phone.settle();
        assertTrue(phone.top() instanceof CartLogisticsActivity);
        assertTrue(phone.shown().contains("广州移动营业厅已发货，快件已由顺丰速运揽收"));
        phone.back();

        newest(phone).findViewById(R.id.tv_mine_cart_confirm).performClick();
        phone.settle();
        phone.shown();
        // The row view is fetched again after the list reloaded following the confirmation.
        row = newest(phone);
        assertEquals("交易成功", text(row, R.id.tv_mine_cart_order_state));
        // Once confirmed, the confirm button is hidden in the row.
        assertEquals(View.GONE, row.findViewById(R.id.tv_mine_cart_confirm).getVisibility());
        row.findViewById(R.id.tv_mine_cart_order_logistics).performClick();
        phone.settle();
        // The logistics of a confirmed order include the signed-for entry.
        assertTrue(phone.shown().contains("已签收，收件人：张三"));
    }

    @Test
    public void confirmingAReceiptAlreadyConfirmedElsewhereFails() {
        Phone phone = new Phone();
        orderAndPay(phone);
        phone.open(MineCartOrderActivity.class);
        phone.shown();
        // This row view belongs to the lower list and keeps its confirm button while the order is
        // confirmed on the upper one.
        View stale = newest(phone);
        // the same list opened again on top confirms the receipt there
        phone.open(MineCartOrderActivity.class);
        phone.shown();
        newest(phone).findViewById(R.id.tv_mine_cart_confirm).performClick();
        phone.shown();
        phone.back();
        // Pressing the old button after going back confirms an order that is already confirmed,
        // and the refusal shows as a toast.
        stale.findViewById(R.id.tv_mine_cart_confirm).performClick();
        phone.settle();
        assertEquals("确认失败", phone.toast());
    }

    @Test
    public void aPullUpAddsTheNextPageAndARefreshAnsweredOtherwiseEndsItsSpinner() {
        Phone phone = new Phone();
        String member = newMember();
        for (int i = 0; i < 11; i++) {
            // Eleven orders of type PHONE_CARD fill page 1 with ten rows and leave one for the
            // pull-up.
            Db.createOrder(member, "", 2900).addProperty("order_type", "PHONE_CARD");
        }
        phone.open(MineCartOrderActivity.class);
        phone.shown();
        assertEquals(10, Pull.rows(phone, "lv_cart_order"));
        phone.pull("lv_cart_order", false);
        phone.shown();
        assertEquals(11, Pull.rows(phone, "lv_cart_order"));

        // Event 500 answers the pull-down; the spinner must stop afterwards.
        try (ServerOverride o = ServerOverride.event(URL.MINECARTORDER_URL, "500")) {
            phone.pull("lv_cart_order", true);
        }
        assertFalse(Pull.refreshing(phone, "lv_cart_order"));
    }
}
