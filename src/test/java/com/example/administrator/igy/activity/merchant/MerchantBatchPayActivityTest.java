/*
 * Tests 批量录单, where a store enters several customers' phones and amounts and pays their total
 * discount as one order. Rows are addressed as id#row, and row 0 is the list's head, so customer
 * rows start at 1. The total is the sum of amount × rate ÷ 100 over all rows. Paying it lowers the
 * merchant's cash by that total, which is stored in cents.
 */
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

/** 批量录单: one order for the purchases of several customers. */
@RunWith(RobolectricTestRunner.class)
public class MerchantBatchPayActivityTest {

    /** Fills customer row n (row 0 is the list's head). */
    private static void fill(Phone phone, int row, String mobile, String money) {
        // A null mobile leaves the phone field blank, which is how the missing-phone case is
        // built.
        if (mobile != null) {
            phone.type("et_batch_pay_item_phone#" + row, mobile);
        }
        phone.type("et_batch_pay_item_money#" + row, money);
    }

    @Test
    public void recordTwoCustomersAndPayTheirDiscountInOneOrder() {
        Phone phone = new Phone();
        center(phone);
        phone.tap("批量录单");
        assertEquals("13800000071", phone.text("tv_head_batch_pay_phone"));
        // The rate starts at 10, which the total below uses.
        assertEquals("10", phone.text("edit_batch_pay_rate"));
        fill(phone, 1, "13800000072", "200");
        phone.tap("tv_batch_pay_foot_add");
        fill(phone, 2, "13800000073", "100");
        assertEquals("卫东", phone.text("tv_item_batch_name#1"));
        assertEquals("用户暂未实名(不影响付款)", phone.text("tv_item_batch_name#2"));
        // (200 + 100) × 10% = 30, shown with two decimals.
        assertEquals("30.00", phone.text("tv_batch_pay_total_money"));
        phone.tap("tv_batch_pay_commit");

        assertTrue(phone.top() instanceof MerchantOrderActivity);
        assertEquals("¥ 30.0", phone.text("tv_merchant_order_money"));
        long cash = Db.num(Db.member(MERCHANT), "cash");
        payFromBalance(phone);
        assertTrue(phone.top() instanceof MerchantSuccessActivity);
        // Cash is kept in cents, so 30 yuan is 3000.
        assertEquals(cash - 3000, Db.num(Db.member(MERCHANT), "cash"));
    }

    @Test
    public void aRowWithoutAPhoneStopsTheBatch() {
        Phone phone = new Phone();
        logIn(MERCHANT);
        phone.open(withMember(MerchantBatchPayActivity.class));
        fill(phone, 1, null, "50");
        phone.tap("tv_batch_pay_commit");
        // the row's "用户手机号不能为空" is replaced at once by the screen's summary
        assertTrue(phone.texts().contains("请检查输入的手机号、金额"));
        // The commit is refused and the batch screen stays on top.
        assertTrue(phone.top() instanceof MerchantBatchPayActivity);
    }

    @Test
    public void theAddButtonWantsARateAndTheOrderKeepsEveryCent() {
        Phone phone = new Phone();
        logIn(MERCHANT);
        phone.open(withMember(MerchantBatchPayActivity.class));
        fill(phone, 1, "13800000072", "2.9");
        // With the rate cleared, the add button refuses with 请输入让利比 and the screen stays.
        phone.type("edit_batch_pay_rate", "");
        phone.tap("tv_batch_pay_foot_add");
        assertTrue(phone.texts().contains("请输入让利比"));
        assertTrue(phone.top() instanceof MerchantBatchPayActivity);

        phone.type("edit_batch_pay_rate", "10");
        // 2.9 × 10% = 0.29, and the cent is kept instead of being rounded away.
        assertEquals("0.29", phone.text("tv_batch_pay_total_money"));
        phone.tap("tv_batch_pay_commit");
        assertTrue(phone.top() instanceof MerchantOrderActivity);
        // The order carries the same 0.29, so no cent is lost between the batch and the order.
        assertEquals("¥ 0.29", phone.text("tv_merchant_order_money"));
    }
}
