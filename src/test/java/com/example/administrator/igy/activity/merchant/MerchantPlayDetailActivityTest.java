/*
 * Tests paying at a shop from its detail page. ShopsDetailActivity's buy button opens
 * MerchantPlayDetailActivity for the amount. Next leads to MerchantCodeOrderActivity, where the
 * balance option and pay password end on MerchantCodeSuccessActivity. Each test logs a member in
 * and opens the shop with its id and distance extras. The cases cover a missing amount, a balance
 * too small, a balance that failed to load, and an amount paid to the cent.
 */
package com.example.administrator.igy.activity.merchant;

import android.content.Intent;

import com.example.administrator.igy.ServerOverride;
import com.example.administrator.igy.activity.bottomshops.ShopsDetailActivity;
import com.example.administrator.igy.activity.play.MerchantCodeSuccessActivity;
import com.example.administrator.igy.http.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Db;
import standin.phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MerchantPlayDetailActivityTest {

    /**
     * The shop page gets store_id and distance as string extras.
     */
    private static void openShop(Phone phone, String storeId, String distance) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopsDetailActivity.class);
        intent.putExtra("store_id", storeId);
        intent.putExtra("distance", distance);
        phone.open(intent);
    }

    @Test
    public void payAtTheShopFromItsPage() {
        Phone phone = new Phone();
        Phone.logIn("10001", "13800000001");
        openShop(phone, "30003", "0.15");
        phone.shown();
        phone.tap("tv_bottom_shops_detail_buy");
        // phone.screen() is the failure message, so a wrong screen reports what is on top.
        assertTrue(phone.screen(), phone.top() instanceof MerchantPlayDetailActivity);
        assertTrue(phone.shown().contains("小满面馆"));

        phone.tap("tv_merchant_play_next");
        // Next without an amount gives a toast and goes no further.
        assertEquals("请输入消费金额", phone.toast());

        phone.type("et_merchant_play_detail_money", "12.5");
        phone.tap("tv_merchant_play_next");
        // The order screen shows the amount as typed.
        assertTrue(phone.shown().contains("¥ 12.5"));
        phone.tap("rl_play_yu_e");
        phone.type("et_play_password", "666666");
        phone.tap("tv_play_confirm");
        assertTrue(phone.screen(), phone.top() instanceof MerchantCodeSuccessActivity);
        assertTrue(phone.shown().contains("订单类型：到店消费"));
        phone.tap("tv_play_merchantcode_complete");
        // Completing the success screen leaves no activity on top.
        assertNull(phone.top());
    }

    @Test
    public void aBalanceTooSmallIsRefused() {
        Phone phone = new Phone();
        Phone.logIn("10002", "13800000002");
        openShop(phone, "30001", "0.76");
        phone.shown();
        phone.tap("tv_bottom_shops_detail_buy");
        phone.type("et_merchant_play_detail_money", "20");
        phone.tap("tv_merchant_play_next");
        phone.tap("rl_play_yu_e");
        assertTrue(phone.texts().contains("抱歉，余额不足，请选择其他支付方式"));
        // After the refusal the order screen stays on top.
        assertTrue(phone.screen(), phone.top() instanceof MerchantCodeOrderActivity);
    }

    @Test
    public void anAmountWithCentsIsPaidToTheCent() {
        Phone phone = new Phone();
        Phone.logIn("10001", "13800000001");
        openShop(phone, "30003", "0.15");
        phone.shown();
        phone.tap("tv_bottom_shops_detail_buy");
        phone.type("et_merchant_play_detail_money", "1.13");
        phone.tap("tv_merchant_play_next");
        // Read after the order is made and before paying, so the difference is the payment alone.
        long cash = Db.num(Db.member("10001"), "cash");
        phone.tap("rl_play_yu_e");
        phone.type("et_play_password", "666666");
        phone.tap("tv_play_confirm");
        assertTrue(phone.screen(), phone.top() instanceof MerchantCodeSuccessActivity);
        // 1.13 yuan must come off as exactly 113 cents.
        assertEquals(cash - 113, Db.num(Db.member("10001"), "cash"));
    }

    @Test
    public void aBalanceThatDidNotLoadRefusesTheBalanceOption() {
        Phone phone = new Phone();
        Phone.logIn("10001", "13800000001");
        openShop(phone, "30003", "0.15");
        phone.shown();
        phone.tap("tv_bottom_shops_detail_buy");
        phone.type("et_merchant_play_detail_money", "20");
        // The balance load fails only while Next opens the order screen.
        try (ServerOverride o = ServerOverride.failing(URL.BALANCE_URL)) {
            phone.tap("tv_merchant_play_next");
        }
        phone.tap("rl_play_yu_e");
        assertTrue(phone.texts().contains("抱歉，余额不足，请选择其他支付方式"));
        assertTrue(phone.screen(), phone.top() instanceof MerchantCodeOrderActivity);
    }
}
