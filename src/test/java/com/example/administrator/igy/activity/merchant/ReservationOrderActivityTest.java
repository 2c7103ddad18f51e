/*
 * Tests 订座管理, where the store confirms or refuses table reservations that members posted for
 * tomorrow. Reservations are made by direct posts before the screen opens. answer() drives a row's
 * button, the note popup and its confirm button. In the first test the second booking shows at row
 * 0. The second test checks that a pull whose load answers another event or fails still ends its
 * refresh header, and that the next pull loads.
 */
package com.example.administrator.igy.activity.merchant;

import android.widget.TextView;

import com.example.administrator.igy.ServerOverride;
import com.example.administrator.igy.http.URL;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import standin.phone.Phone;

import static com.example.administrator.igy.activity.merchant.ToolsSteps.CUSTOMER;
import static com.example.administrator.igy.activity.merchant.ToolsSteps.CUSTOMER2;
import static com.example.administrator.igy.activity.merchant.ToolsSteps.MERCHANT;
import static com.example.administrator.igy.activity.merchant.ToolsSteps.center;
import static com.example.administrator.igy.activity.merchant.ToolsSteps.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.phone.Phone.post;

/** 订座管理: the store handles the table reservations members made. */
@RunWith(RobolectricTestRunner.class)
public class ReservationOrderActivityTest {

    /** Taps a row's button, writes the note in the popup and taps its button. */
    private static void answer(Phone phone, int row, String button, String note, String confirm, String text) {
        // The buttons belong to a row and are addressed as id#row; the popup's note and confirm
        // ids are not.
        phone.tap(button + "#" + row);
        phone.type(note, text);
        phone.tap(confirm);
    }

    /**
     * The phone is 1380000 plus the member id without its first character, so 10072 gives
     * 13800000072. The arrival is tomorrow's date plus the given time, so each booking lies in the
     * future.
     */
    private static void book(String memberId, String name, String time, String seats, String remark) throws Exception {
        post(URL.RESERVATIONCREAT, "booker_name", name, "phone", "1380000" + memberId.substring(1),
                "arrive_time", LocalDate.now().plusDays(1) + " " + time, "member_id", memberId, "site_num", seats,
                "remark", remark, "shop_id", MERCHANT);
    }

    @Test
    public void acceptOneReservationAndRefuseAnotherWithANote() throws Exception {
        Phone phone = new Phone();
        book(CUSTOMER, "卫东", "12:00", "2", "靠窗");
        book(CUSTOMER2, "小白", "18:00", "4", "");
        center(phone);
        phone.tap("订座管理");
        assertTrue(phone.top() instanceof ReservationOrderActivity);
        pause(phone);
        assertEquals("小白", phone.text("tv_item_mine_reservation_order_name#0"));
        assertEquals("卫东", phone.text("tv_item_mine_reservation_order_name#1"));
        assertEquals("备注： 靠窗", phone.text("tv_item_mine_reservation_order_remark#1"));

        answer(phone, 0, "img_item_reservation_order_jujue", "et_pop_reservation_jujue",
                "tv_pop_reservation_refuse", "");
        // An empty note is refused with 请填写拒绝原因.
        assertTrue(phone.texts().contains("请填写拒绝原因"));
        pause(phone);
        Thread.sleep(3000); // the screen takes one refusal per 3 s of the wall clock
        answer(phone, 0, "img_item_reservation_order_jujue", "et_pop_reservation_jujue",
                "tv_pop_reservation_refuse", "当晚包场");
        assertTrue(phone.texts().contains("提交成功"));
        pause(phone);
        // The refused row shows the refused status and the note as its result.
        assertEquals("订座信息不通过", phone.text("tv_item_mine_reservation_order_statue#0"));
        assertEquals("当晚包场", phone.text("tv_item_mine_reservation_order_result#0"));

        answer(phone, 1, "img_item_reservation_order_queren", "et_pop_reservation",
                "tv_pop_reservation_affirm", "已留靠窗位");
        assertTrue(phone.texts().contains("提交成功"));
        pause(phone);
        // Confirming row 1 marks it 订单已分配 with the note as its result.
        assertEquals("订单已分配", phone.text("tv_item_mine_reservation_order_statue#1"));
        assertEquals("已留靠窗位", phone.text("tv_item_mine_reservation_order_result#1"));
    }

    /** A pull whose load answers another event, or fails, ends; the next pull loads the list. */
    @Test
    public void aPullWhoseLoadIsRefusedOrFailsEnds() throws Exception {
        Phone phone = new Phone();
        book(CUSTOMER, "卫东", "13:00", "2", "");
        center(phone);
        phone.tap("订座管理");
        pause(phone);
        XRecyclerView list = (XRecyclerView) phone.find("rcy_merchant_reservation_order");
        // The refresh header's first child is the text view that says how the refresh ended.
        TextView header = (TextView) list.getDefaultRefreshHeaderView().getChildAt(0);
        try (ServerOverride o = ServerOverride.event(URL.SHOPRESERVATIONORDER, "500")) {
            phone.pull("rcy_merchant_reservation_order", true);
            // Checked inside the override: the event answer still ends the refresh as 刷新完成.
            assertEquals("刷新完成", header.getText().toString());
        }
        try (ServerOverride o = ServerOverride.failing(URL.SHOPRESERVATIONORDER)) {
            phone.pull("rcy_merchant_reservation_order", true);
            assertTrue(phone.texts(), phone.texts().contains("加载失败"));
            // A failed load shows 加载失败 and still ends as 刷新完成.
            assertEquals("刷新完成", header.getText().toString());
        }
        pause(phone);
        // With no override left, the pull loads again and the booking reappears.
        phone.pull("rcy_merchant_reservation_order", true);
        pause(phone);
        assertTrue(phone.texts(), phone.texts().contains("卫东"));
    }
}
