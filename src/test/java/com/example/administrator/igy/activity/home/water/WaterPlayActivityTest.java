/*
 * Checks WaterPlayActivity's refusals: an empty or wrong pay password, a balance too small, and a
 * failed online payment. Each test compares the member's cash read through WaterFlow.cash, and
 * WaterFlow first builds the water list and the order so each test starts on the pay screen.
 */
package com.example.administrator.igy.activity.home.water;

import com.example.administrator.igy.activity.play.DefeatedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.phone.Phone;

import static com.example.administrator.igy.activity.home.water.WaterFlow.cash;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WaterPlayActivityTest {

    @Test
    public void emptyOrWrongPayPasswordPaysNothing() {
        Phone phone = new Phone();
        WaterFlow.waterList(phone);
        WaterFlow.order(phone, 1);
        // Read before either attempt, so the final equality proves neither refusal charged
        // anything.
        long before = cash("10003");
        WaterFlow.payFromBalance(phone, "");
        assertEquals("请输入支付密码", phone.texts().trim());
        phone.shown();
        phone.type("et_play_password", "123123");
        phone.tap("tv_play_confirm");
        assertEquals("支付密码错误", phone.texts().trim());
        // A wrong password keeps the pay screen on top instead of moving on.
        assertTrue(phone.top() instanceof WaterPlayActivity);
        assertEquals(before, cash("10003"));
    }

    @Test
    public void aBalanceTooSmallIsRefusedAndAFailedOnlinePaymentShowsTheFailureScreen() {
        Phone phone = new Phone();
        WaterFlow.waterList(phone, "10004", "wa4", "延安路1号");
        WaterFlow.order(phone, 1);
        phone.shown();
        // The balance option is refused first, then the online option is tried from the same
        // screen.
        phone.tap("rl_play_yu_e");
        assertEquals("抱歉，余额不足，请选择其他支付方式", phone.texts().trim());
        phone.shown();
        // The Ping++ stand-in answers "fail" unless a test sets another result.
        phone.tap("rl_play_zhifubao");
        assertTrue(phone.top() instanceof DefeatedActivity);
        // After both refusals member 10004's cash must still read 500.
        assertEquals(500, cash("10004"));
    }
}
