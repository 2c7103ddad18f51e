/*
 * Exercises the balance-payment chain of the love-ambassador order that opens from the merchant
 * tab. It covers setting a pay password with an SMS code and paying with it. It also covers the
 * refusals for an empty or wrong password, a third-party payment and a balance that failed to
 * load. openLoveOrder leaves the balance option tapped, so each test continues at the password
 * entry. Db reads back the member's cash to check what was charged.
 */
package com.example.administrator.igy.activity.merchant;

import com.example.administrator.igy.ServerOverride;
import com.example.administrator.igy.activity.home.guide.StartActivity;
import com.example.administrator.igy.activity.mine.banlance.BankCardChangePawdActivity;
import com.example.administrator.igy.activity.mine.banlance.BankCardMoneyActivity;
import com.example.administrator.igy.activity.play.DefeatedActivity;
import com.example.administrator.igy.activity.play.TransmitSuccessActivity;
import com.example.administrator.igy.http.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Db;
import standin.phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The payment chain, through the love-ambassador order that the merchant tab opens. */
@RunWith(RobolectricTestRunner.class)
public class TransmitOrderActivityTest {

    /**
     * The Phone is made before logging in; the member id and mobile must belong to the same seeded
     * member.
     */
    private Phone loggedIn(String memberId, String mobile) {
        Phone phone = new Phone();
        Phone.logIn(memberId, mobile);
        return phone;
    }

    private void openLoveOrder(Phone phone) {
        phone.open(StartActivity.class);
        phone.tap("商家");
        phone.tap("tv_transmit_dredge");
        assertTrue(phone.top() instanceof TransmitOrderActivity);
        // Tapping the balance option leaves the password entry ready for et_play_password.
        phone.tap("rl_play_yu_e");
    }

    @Test
    public void setThePayPasswordWithTheSmsCodeThenPayFromTheBalance() {
        Phone phone = loggedIn("10051", "13800000051");
        phone.open(BankCardMoneyActivity.class);
        phone.tap("tv_bankcard_foot_forget");
        assertTrue(phone.top() instanceof BankCardChangePawdActivity);
        phone.tap("tv_play_password_code");
        // Db.lastCode reads the code sent by the tap above, so that tap must come first.
        phone.type("et_play_passwprd_code", Db.lastCode("13800000051"));
        phone.type("et_play_password_newpw1", "135790");
        // The two new passwords differ by one digit to trigger the mismatch toast; the second
        // field is then retyped to match.
        phone.type("et_play_password_newpw2", "135791");
        phone.tap("tv_play_password_commit");
        assertEquals("新密码不一致", phone.toast());
        phone.type("et_play_password_newpw2", "135790");
        phone.tap("tv_play_password_commit");
        assertTrue(phone.top() instanceof BankCardMoneyActivity);

        openLoveOrder(phone);
        phone.type("et_play_password", "135790");
        phone.tap("tv_play_confirm");
        assertTrue(phone.top() instanceof TransmitSuccessActivity);
        // Paying deducts 36500 from the starting cash of 100000, leaving 63500.
        assertEquals(100000 - 36500, Db.num(Db.member("10051"), "cash"));
    }

    @Test
    public void emptyOrWrongPasswordAndAnUnpaidThirdPartyPaymentFail() {
        Phone phone = loggedIn("10052", "13800000052");
        openLoveOrder(phone);
        phone.tap("tv_play_confirm");
        assertTrue(phone.texts().contains("请输入支付密码"));
        phone.type("et_play_password", "000000");
        phone.tap("tv_play_confirm");
        assertTrue(phone.texts().contains("支付密码错误"));
        // Neither refusal changed the cash.
        assertEquals(100000, Db.num(Db.member("10052"), "cash"));

        // The balance option is tapped again before the third-party option; the unpaid third-party
        // payment ends on DefeatedActivity and still charges nothing.
        phone.tap("rl_play_yu_e");
        phone.tap("rl_play_zhifubao");
        assertTrue(phone.top() instanceof DefeatedActivity);
        assertEquals(100000, Db.num(Db.member("10052"), "cash"));
    }

    @Test
    public void aBalanceThatDidNotLoadRefusesTheBalanceOption() {
        Phone phone = loggedIn("10052", "13800000052");
        // The balance request fails only while the screen opens; with no balance loaded, the
        // balance option is refused with the insufficient-balance message and the order screen
        // stays on top.
        try (ServerOverride o = ServerOverride.failing(URL.BALANCE_URL)) {
            openLoveOrder(phone);
        }
        assertTrue(phone.texts().contains("抱歉，余额不足，请选择其他支付方式"));
        assertTrue(phone.top() instanceof TransmitOrderActivity);
    }
}
