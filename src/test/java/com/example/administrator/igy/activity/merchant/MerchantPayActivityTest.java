package com.example.administrator.igy.activity.merchant;

import com.example.administrator.igy.activity.play.MerchantSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Db;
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
        assertEquals("13800000071", phone.text("tv_merchant_pay_phone"));
        assertEquals("10", phone.text("et_merchant_pay_ratio"));
        phone.type("et_merchant_pay_phone", "13800000072");
        assertEquals("卫东", phone.text("tv_merchant_pay_name"));
        phone.type("et_merchant_pay_money", "200");
        assertEquals("20.00", phone.text("tv_merchant_pay_money"));
        phone.tap("tv_merchant_pay_order");

        assertTrue(phone.top() instanceof MerchantOrderActivity);
        assertEquals("¥ 20.0", phone.text("tv_merchant_order_money"));
        long cash = Db.num(Db.member(MERCHANT), "cash");
        payFromBalance(phone);
        assertTrue(phone.top() instanceof MerchantSuccessActivity);
        assertEquals(cash - 2000, Db.num(Db.member(MERCHANT), "cash"));
    }

    @Test
    public void noRecordForTheStoresOwnAccountOrAnUnknownPhone() {
        Phone phone = new Phone();
        logIn(MERCHANT);
        phone.open(withMember(MerchantPayActivity.class));
        phone.type("et_merchant_pay_phone", "13800000071");
        phone.type("et_merchant_pay_money", "100");
        phone.tap("tv_merchant_pay_order");
        assertTrue(phone.texts().contains("商家不可在自己店消费"));

        phone.type("et_merchant_pay_phone", "13800000070");
        assertEquals("", phone.text("tv_merchant_pay_name"));
        phone.tap("tv_merchant_pay_order");
        assertTrue(phone.texts().contains("请正确输入消费者手机号"));
        assertTrue(phone.top() instanceof MerchantPayActivity);
    }
}
