/*
 * Tests paying for a store's water ticket combo. orderCombo goes from the water list through
 * ComboOrderActivity to ComboPlayActivity and checks ¥ 150.0 on both screens. The tests then pay
 * from the balance, try the balance with an empty password and then an online option, or reach the
 * pay screen while the balance request fails. WaterFlow.cash reads member 10003's balance before
 * and after to prove what was charged.
 */
package com.example.administrator.igy.activity.home.water;

import com.example.administrator.igy.ServerOverride;
import com.example.administrator.igy.activity.play.ComboSuccessActivity;
import com.example.administrator.igy.activity.play.DefeatedActivity;
import com.example.administrator.igy.http.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.phone.Phone;

import static com.example.administrator.igy.activity.home.water.WaterFlow.cash;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ComboPlayActivityTest {

    /** From the water list to the pay screen of the store's combo. */
    private static void orderCombo(Phone phone) {
        WaterFlow.waterList(phone);
        phone.tap("tv_water_list_tab_combo");
        phone.shown();
        phone.tap("tv_item_water_goods_buy");
        assertTrue(phone.top() instanceof ComboOrderActivity);
        String shown = phone.shown();
        assertTrue(shown, shown.contains("农夫山泉10桶水票") && shown.contains("农夫山泉桶装水 × 10"));
        assertEquals("¥ 150.0", phone.text("tv_combo_order_total"));
        phone.tap("tv_combo_order_commit");
        assertTrue(phone.top() instanceof ComboPlayActivity);
        assertEquals("¥ 150.0", phone.text("tv_merchant_order_money"));
    }

    @Test
    public void payACombo() {
        Phone phone = new Phone();
        orderCombo(phone);
        long before = cash("10003");
        WaterFlow.payFromBalance(phone, "666666");
        assertTrue(phone.top() instanceof ComboSuccessActivity);
        // cash is counted in hundredths, so the ¥ 150.0 shown is a drop of 15000.
        assertEquals(before - 15000, cash("10003"));
        phone.tap("tv_play_combo_complete");
        assertTrue(phone.top() instanceof WaterListActivity);
    }

    @Test
    public void emptyPasswordAndAFailedOnlinePayment() {
        Phone phone = new Phone();
        orderCombo(phone);
        long before = cash("10003");
        WaterFlow.payFromBalance(phone, "");
        // An empty password is refused with only the password prompt on screen, and nothing is
        // charged.
        assertEquals("请输入支付密码", phone.texts().trim());
        phone.shown();
        phone.tap("rl_play_yu_e");
        // Choosing the online option ends on DefeatedActivity, and the unchanged balance shows
        // that the failed payment took nothing.
        phone.tap("rl_play_zhifubao");
        assertTrue(phone.top() instanceof DefeatedActivity);
        assertEquals(before, cash("10003"));
    }

    @Test
    public void theBalanceOptionBeforeTheBalanceCameIsRefused() {
        Phone phone = new Phone();
        // The balance request fails while the pay screen loads, so the balance never arrives.
        // Choosing the balance option afterwards must be refused with the insufficient balance
        // message.
        try (ServerOverride o = ServerOverride.failing(URL.BALANCE_URL)) {
            orderCombo(phone);
        }
        phone.tap("rl_play_yu_e");
        assertTrue(phone.texts().contains("抱歉，余额不足，请选择其他支付方式"));
    }
}
