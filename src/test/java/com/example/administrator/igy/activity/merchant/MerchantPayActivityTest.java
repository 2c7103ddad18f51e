/*
 * Tests 录单, where the store types a customer's phone and amount, sees the name and discount appear
 * as it types, and submits an order that it pays from its own balance. Refusals are checked for
 * the store's own phone, an unknown phone, a missing amount or ratio, and a balance that failed to
 * load. A counting ServerOverride shows that refused submissions never reach the order endpoint.
 * Cash is compared in cents before and after payFromBalance.
 */
package com.example.administrator.igy.activity.merchant;

import com.example.administrator.igy.ServerOverride;
import com.example.administrator.igy.activity.play.MerchantSuccessActivity;
import com.example.administrator.igy.http.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import standin.Db;
import standin.Server;
import standin.phone.Phone;

import static com.example.administrator.igy.activity.merchant.ToolsSteps.MERCHANT;
import static com.example.administrator.igy.activity.merchant.ToolsSteps.center;
import static com.example.administrator.igy.activity.merchant.ToolsSteps.logIn;
import static com.example.administrator.igy.activity.merchant.ToolsSteps.payFromBalance;
import static com.example.administrator.igy.activity.merchant.ToolsSteps.withMember;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 录单: the store records one customer's purchase and pays the discount from its balance. */
@RunWith(RobolectricTestRunner.class)
public class MerchantPayActivityTest {

    @Test
    public void recordAPurchaseAndPayTheDiscountFromTheStoresBalance() {
        Phone phone = new Phone();
        center(phone);
        phone.tap("录单");
        // The store's own phone and a ratio of 10 are filled in when the screen opens.
        assertEquals("13800000071", phone.text("tv_merchant_pay_phone"));
        assertEquals("10", phone.text("et_merchant_pay_ratio"));
        phone.type("et_merchant_pay_phone", "13800000072");
        // Typing a known phone shows that customer's name.
        assertEquals("卫东", phone.text("tv_merchant_pay_name"));
        phone.type("et_merchant_pay_money", "200");
        // 200 × 10% = 20, shown with two decimals.
        assertEquals("20.00", phone.text("tv_merchant_pay_money"));
        phone.tap("tv_merchant_pay_order");

        assertTrue(phone.top() instanceof MerchantOrderActivity);
        assertEquals("¥ 20.0", phone.text("tv_merchant_order_money"));
        long cash = Db.num(Db.member(MERCHANT), "cash");
        payFromBalance(phone);
        assertTrue(phone.top() instanceof MerchantSuccessActivity);
        // 20 yuan comes off the store's cash as 2000 cents.
        assertEquals(cash - 2000, Db.num(Db.member(MERCHANT), "cash"));
    }

    @Test
    public void noRecordForTheStoresOwnAccountOrAnUnknownPhone() {
        Phone phone = new Phone();
        logIn(MERCHANT);
        phone.open(withMember(MerchantPayActivity.class));
        // 13800000071 is the store's own phone, as the prefilled field above shows.
        phone.type("et_merchant_pay_phone", "13800000071");
        phone.type("et_merchant_pay_money", "100");
        phone.tap("tv_merchant_pay_order");
        assertTrue(phone.texts().contains("商家不可在自己店消费"));

        phone.type("et_merchant_pay_phone", "13800000070");
        // An unknown phone shows no name, and submitting it is refused.
        assertEquals("", phone.text("tv_merchant_pay_name"));
        phone.tap("tv_merchant_pay_order");
        assertTrue(phone.texts().contains("请正确输入消费者手机号"));
        assertTrue(phone.top() instanceof MerchantPayActivity);
    }

    @Test
    public void aRecordWithoutMoneyOrRatioMakesNoOrderAndCentsAreKept() {
        Phone phone = new Phone();
        logIn(MERCHANT);
        phone.open(withMember(MerchantPayActivity.class));
        phone.type("et_merchant_pay_phone", "13800000072");
        // Counts calls to the order endpoint; any call that does arrive is answered with a
        // failure.
        AtomicInteger orders = new AtomicInteger();
        try (ServerOverride o = ServerOverride.answer(URL.SHOPORDERINFO_URL,
                req -> { orders.incrementAndGet(); return Server.fail("400", "应付金额不能为0"); })) {
            phone.tap("tv_merchant_pay_order");
            assertTrue(phone.texts().contains("提交失败,没有输入消费金额"));
            phone.type("et_merchant_pay_money", "29");
            // A lone dot is rejected as 输入格式错误 and the field is cleared, leaving the ratio empty.
            phone.type("et_merchant_pay_ratio", ".");
            assertTrue(phone.texts().contains("输入格式错误"));
            assertEquals("", phone.text("et_merchant_pay_ratio"));
            phone.tap("tv_merchant_pay_order");
            assertTrue(phone.texts().contains("提交失败,没有输入让利比"));
        }
        // Zero calls: both refusals happen on the phone before any request is sent.
        assertEquals(0, orders.get());

        phone.type("et_merchant_pay_ratio", "1");
        // 29 × 1% = 0.29.
        assertEquals("0.29", phone.text("tv_merchant_pay_money"));
        phone.tap("tv_merchant_pay_order");
        long cash = Db.num(Db.member(MERCHANT), "cash");
        payFromBalance(phone);
        assertTrue(phone.top() instanceof MerchantSuccessActivity);
        // 0.29 yuan is 29 cents, charged exactly.
        assertEquals(cash - 29, Db.num(Db.member(MERCHANT), "cash"));
    }

    @Test
    public void aBalanceThatDidNotLoadRefusesTheBalanceOption() {
        Phone phone = new Phone();
        logIn(MERCHANT);
        phone.open(withMember(MerchantPayActivity.class));
        phone.type("et_merchant_pay_phone", "13800000072");
        phone.type("et_merchant_pay_money", "200");
        // The balance request fails only while the order is placed; the order screen still opens.
        try (ServerOverride o = ServerOverride.failing(URL.BALANCE_URL)) {
            phone.tap("tv_merchant_pay_order");
        }
        assertTrue(phone.top() instanceof MerchantOrderActivity);
        phone.tap("rl_play_yu_e");
        // With no balance loaded, the balance option is refused as if the balance were too small.
        assertTrue(phone.texts().contains("抱歉，余额不足，请选择其他支付方式"));
    }
}
