/*
 * Robolectric tests of the table-booking form. They cover reaching the form from a shop page, the
 * server's refusals shown as toasts or as a failure screen, and prompts that close when the slot
 * or booking calls fail. Each test drives a Phone by view ids and texts and logs members in with
 * Phone.logIn. The tests rely on the server's fixed shops, such as 10002 and 30003, and on
 * bookings made earlier in the same test.
 */
package com.example.administrator.igy.activity.bottomshops;

import android.content.Intent;

import com.example.administrator.igy.ServerOverride;
import com.example.administrator.igy.activity.merchant.ReservationOrderActivity;
import com.example.administrator.igy.http.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReservationsActivityTest {

    /**
     * Opens the form directly with the two extras it reads, without going through the shop page.
     */
    private static Intent form(String storeId, String storeName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReservationsActivity.class);
        intent.putExtra("store_id", storeId);
        intent.putExtra("store_name", storeName);
        return intent;
    }

    /** Fills the form, taking the first time the picker offers, and sends it. */
    private static void book(Phone phone, String people, String name, String mobile) {
        phone.type("et_dingzuo_number", people);
        // Tapping the time field opens the picker, and 确定 accepts the first slot it offers, so
        // every booking in a test asks for the same time.
        phone.tap("tv_dingzuo_time");
        phone.tap("确定");
        phone.type("et_dingzuo_name", name);
        phone.type("et_dingzuo_phone", mobile);
        phone.tap("btn_dingzuo_commit");
    }

    @Test
    public void bookATableFromTheShopPageAndTheMerchantSeesIt() {
        Phone phone = new Phone();
        Phone.logIn("10001", "13800000001");
        Intent shop = new Intent(RuntimeEnvironment.getApplication(), ShopsDetailActivity.class);
        shop.putExtra("store_id", "10002");
        shop.putExtra("distance", "0.52");
        phone.open(shop);
        phone.shown();
        phone.tap("tv_reservation_shops_detail");
        assertTrue(phone.screen(), phone.top() instanceof ReservationsActivity);
        // The shop's name, 李四茶庄, reaches the form from the shop page, which was opened with only
        // store_id 10002 and a distance.
        assertTrue(phone.texts().contains("李四茶庄"));

        phone.type("et_dingzuo_remark", "靠窗");
        // The remark is typed before book() commits, so that field is filled when the form is
        // sent.
        book(phone, "4", "王五", "13800000001");
        assertTrue(phone.screen(), phone.top() instanceof ReservationsSuccessActivity);
        phone.tap("tv_reservation_success_complete");
        // Completing the success screen returns to the shop page, not to the form.
        assertTrue(phone.screen(), phone.top() instanceof ShopsDetailActivity);

        // the shop's owner opens the reservations of the shop
        Phone.logIn("10002", "13800000002");
        // Logged in as 10002, the list for store 10002 shows the booking made above under the
        // guest name 王五, marked 新订座信息.
        Intent list = new Intent(RuntimeEnvironment.getApplication(), ReservationOrderActivity.class);
        list.putExtra("store_id", "10002");
        phone.open(list);
        String texts = phone.shown();
        assertTrue(texts, texts.contains("王五"));
        assertTrue(texts, texts.contains("新订座信息"));
    }

    @Test
    public void anEmptyPartyATooLargeOneATimeBookedTwiceOrAFullTimeIsRefused() {
        Phone phone = new Phone();
        Phone.logIn("10001", "13800000001");
        phone.open(form("30003", "小满面馆"));
        // Sent with every field empty, the form is stopped on the missing party count.
        phone.tap("btn_dingzuo_commit");
        assertTrue(phone.texts().contains("亲，没有填写用餐人数"));

        // the shop's only table at that time goes to the first member
        book(phone, "2", "王五", "13800000001");
        assertTrue(phone.screen(), phone.top() instanceof ReservationsSuccessActivity);
        phone.tap("tv_reservation_success_complete");
        // the same time again, then a party larger than any table: the form stays with the server's message
        phone.open(form("30003", "小满面馆"));
        // Same member, same shop and the same first slot again: the server refuses with a toast.
        book(phone, "2", "王五", "13800000001");
        assertEquals("您已预约过该时段，请勿重复预约", phone.toast());

        Phone.logIn("10002", "13800000002");
        phone.open(form("30003", "小满面馆"));
        // A second member asks for 99 people. The refusal keeps the form open, so the next book()
        // fills the same form again.
        book(phone, "99", "李四", "13800000002");
        assertEquals("用餐人数超过店铺可预订的桌位", phone.toast());
        assertTrue(phone.top() instanceof ReservationsActivity);
        // A party of 2 at the slot the first member already took; the only table is gone, so this
        // ends on ReservationDefeatedActivity rather than a toast.
        book(phone, "2", "李四", "13800000002");
        assertTrue(phone.screen(), phone.top() instanceof ReservationDefeatedActivity);
        // the failure screen says 订座失败; back on the form, its "提交中..." prompt has closed
        phone.find("订座失败");
        phone.back();
        assertTrue(phone.top() instanceof ReservationsActivity);
        assertFalse(phone.texts().contains("提交中..."));
    }

    @Test
    public void slotsOrABookingThatGetNoAnswerCloseTheirPrompt() {
        Phone phone = new Phone();
        Phone.logIn("10001", "13800000001");
        // A failed slot request must still close the 正在加载 prompt. The override closes right after,
        // so the next open loads slots normally.
        try (ServerOverride o = ServerOverride.failing(URL.RESERVATIONTIME)) {
            phone.open(form("30003", "小满面馆"));
            assertFalse(phone.texts().contains("正在加载"));
        }
        phone.open(form("30003", "小满面馆"));
        // Only the booking call fails here; the form must stay on top and its 提交中... prompt must
        // close.
        try (ServerOverride o = ServerOverride.failing(URL.RESERVATIONCREAT)) {
            book(phone, "2", "王五", "13800000001");
            assertTrue(phone.top() instanceof ReservationsActivity);
            assertFalse(phone.texts().contains("提交中..."));
        }
    }
}
