/*
 * Checks the balance screen: its amounts, withdrawals with their checks and effect on the stored
 * cash, the withdrawal records and frozen-funds detail, the path for a member without a card, and
 * how refreshes end. Withdrawing "100" lowers the stored cash by 10000, so Db keeps money in
 * hundredths of a yuan, and Db.yuan formats that for the screen. Member 10001 has a card and
 * member 10002 has none.
 */
package com.example.administrator.igy.activity.mine.banlance;

import android.view.View;

import com.example.administrator.igy.Pull;
import com.example.administrator.igy.ServerOverride;
import com.example.administrator.igy.http.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Db;
import standin.phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MineBalanceActivityTest {

    private static long cash(String memberId) {
        // In hundredths of a yuan, as stored.
        return Db.num(Db.member(memberId), "cash");
    }

    /** From the balance screen: 提现, an amount and the pay password; back on the balance screen. */
    private static void withdraw(Phone phone, String yuan, String password) {
        phone.tap("ll_balance_item_tixian");
        assertTrue(phone.top() instanceof BankCardMoneyActivity);
        phone.type("et_bankcard_foot_money", yuan);
        phone.type("et_bankcard_foot_password", password);
        phone.tap("tv_bankcard_foot_confirm");
    }

    @Test
    public void balanceShowsTheAmountsAndTheAccountDetailListsTheMovements() {
        Phone.logIn("10001", "13800000001");
        Phone phone = new Phone();
        phone.open(MineBalanceActivity.class);
        // The shown balance must equal the stored cash, formatted by Db.yuan.
        assertEquals(Db.yuan(cash("10001")), phone.text("mine_balance_text"));
        assertEquals("冻结资金:" + Db.yuan(Db.num(Db.member("10001"), "freeze_cash")), phone.text("mine_account_frozen_text"));
        assertEquals("保证金:0.00", phone.text("mine_account_deposit_text"));
        phone.tap("ll_balance_item_zhanghumingxi");
        assertTrue(phone.top() instanceof BalanceDetailActivity);
        String shown = phone.shown();
        assertTrue(shown, shown.contains("余额充值") && shown.contains("+1000.00"));
    }

    @Test
    public void withdrawingAMultipleOf100LowersTheBalance() {
        Phone.logIn("10001", "13800000001");
        Phone phone = new Phone();
        phone.open(MineBalanceActivity.class);
        long before = cash("10001");
        withdraw(phone, "150", "666666");
        // 150 is not a multiple of 100, so the screen stays. Only the amount is typed again,
        // because the password field still holds 666666.
        assertEquals("请输入100的倍数", phone.toast());
        phone.type("et_bankcard_foot_money", "100");
        phone.tap("tv_bankcard_foot_confirm");
        assertTrue(phone.top() instanceof MineBalanceActivity);
        // 100 yuan is 10000 in stored units.
        assertEquals(before - 10000, cash("10001"));
        assertEquals(Db.yuan(before - 10000), phone.text("mine_balance_text"));
    }

    @Test
    public void aWithdrawalShowsInTheRecordsAndInTheFrozenDetail() {
        Phone.logIn("10001", "13800000001");
        Phone phone = new Phone();
        phone.open(MineBalanceActivity.class);
        withdraw(phone, "200", "666666");
        assertTrue(phone.top() instanceof MineBalanceActivity);
        // The frozen amount is read again from Db rather than computed, so the test relies only on
        // the screen matching the store.
        assertEquals("冻结资金:" + Db.yuan(Db.num(Db.member("10001"), "freeze_cash")), phone.text("mine_account_frozen_text"));

        phone.tap("ll_balance_item_tixianmingxi");
        assertTrue(phone.top() instanceof WithdrawDetailActivity);
        String shown = phone.shown();
        // The record names the card by its last four digits and shows the amount with one decimal,
        // while the frozen detail below uses two.
        assertTrue(shown, shown.contains("建设银行(尾号4567)") && shown.contains("-200.0") && shown.contains("审核中"));
        phone.back();

        phone.tap("ll_balance_item_freeze");
        assertTrue(phone.top() instanceof DepositDetailActivity);
        shown = phone.shown();
        assertTrue(shown, shown.contains("提现冻结 建设银行(尾号4567)") && shown.contains("+200.00"));
    }

    @Test
    public void aWrongPayPasswordKeepsTheBalance() {
        Phone.logIn("10001", "13800000001");
        Phone phone = new Phone();
        phone.open(MineBalanceActivity.class);
        long before = cash("10001");
        withdraw(phone, "100", "123456");
        assertTrue(phone.top() instanceof BankCardMoneyActivity);
        assertTrue(phone.texts().contains("支付密码错误"));
        assertEquals(before, cash("10001"));
    }

    @Test
    public void withdrawingWithoutACardLeadsToBindingOne() {
        Phone.logIn("10002", "13800000002");
        Phone phone = new Phone();
        phone.open(MineBalanceActivity.class);
        phone.tap("ll_balance_item_tixian");
        assertTrue(phone.texts().contains("您还没有绑定银行卡,请先绑定银行卡"));
        // The dialog button is tapped by its text and leads to the binding form.
        phone.tap("我知道了");
        assertTrue(phone.top() instanceof BankCardActivity);
        assertEquals(View.VISIBLE, phone.find("tv_bankcard_confirm").getVisibility());
    }

    @Test
    public void aConfirmTapWhenTheAccountFailedToLoadDoesNothing() {
        Phone.logIn("10001", "13800000001");
        Phone phone = new Phone();
        phone.open(MineBalanceActivity.class);
        long before = cash("10001");
        // The account load fails while the money screen opens, so confirming there leaves the
        // screen and the cash unchanged.
        try (ServerOverride o = ServerOverride.failing(URL.BANKCARDFINANCE_URL)) {
            withdraw(phone, "100", "666666");
        }
        assertTrue(phone.top() instanceof BankCardMoneyActivity);
        assertEquals(before, cash("10001"));
    }

    @Test
    public void aRefreshOfTheRecordsThatFailsOrIsAnsweredOtherwiseEndsItsSpinner() {
        Phone.logIn("10001", "13800000001");
        Phone phone = new Phone();
        phone.open(MineBalanceActivity.class);
        // The withdrawal gives the records list a row to refresh.
        withdraw(phone, "100", "666666");
        phone.tap("ll_balance_item_tixianmingxi");
        phone.shown();
        try (ServerOverride o = ServerOverride.failing(URL.WITHDRAWDETAIL_URL)) {
            phone.pull("lv_withdraw_detail", true);
        }
        assertFalse(Pull.refreshing(phone, "lv_withdraw_detail"));
        phone.back();

        phone.tap("ll_balance_item_freeze");
        phone.shown();
        // The frozen-detail refresh is answered with code 500, while the records refresh above
        // failed outright.
        try (ServerOverride o = ServerOverride.event(URL.DEPOSITLIST_URL, "500")) {
            phone.pull("rcy_deposit_detail", true);
        }
        assertFalse(Pull.refreshing(phone, "rcy_deposit_detail"));
    }
}
