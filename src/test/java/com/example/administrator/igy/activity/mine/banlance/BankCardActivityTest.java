/*
 * Covers the bank card screens: binding a card with a branch chosen from the branch list,
 * unbinding it with the pay password, the supported-banks and tips screens, a card number no bank
 * owns, the branch search, and how refreshes end. Member 10002 starts without a card and member
 * 10001 has one with id card1, so each test logs in as the member it needs. fillCard leaves the
 * branch and phone empty so each test can choose them. The card number typed decides which bank's
 * branch list opens.
 */
package com.example.administrator.igy.activity.mine.banlance;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BankCardActivityTest {

    private static void fillCard(Phone phone, String number) {
        phone.type("et_bankcard_name", "李四");
        phone.type("et_bankcard_idcard", "11010119920202123X");
        phone.type("et_bankcard_number", number);
    }

    @Test
    public void bindACardWithItsBranchThenUnbindIt() {
        Phone.logIn("10002", "13800000002");
        Phone phone = new Phone();
        phone.open(BankCardActivity.class);
        fillCard(phone, "6227001234567890123");
        // The branch list depends on the number typed above; this number brings up a list of
        // branches.
        phone.tap("tv_bankcard_branch");
        assertTrue(phone.top() instanceof BankCardBranchActivity);
        String shown = phone.shown();
        assertTrue(shown, shown.contains("建设银行北京朝阳支行") && shown.contains("电话:空"));
        phone.row("lv_bankcard_branch", 1);
        assertTrue(phone.top() instanceof BankCardActivity);
        assertEquals("建设银行北京朝阳支行", phone.text("tv_bankcard_branch"));
        // The phone is typed only after returning from the branch list, on the form that is shown
        // again.
        phone.type("et_bankcard_phone", "13800000002");
        phone.tap("tv_bankcard_confirm");
        assertEquals("绑定成功", phone.toast());
        assertEquals("建设银行", phone.text("tv_bankcard_name"));
        // Only the last four digits are shown: a number ending 0123 reads "**** **** **** 0123".
        assertEquals("**** **** **** 0123", phone.text("tv_bankcard_number"));

        phone.tap("tv_bankcard_unbind");
        assertTrue(phone.top() instanceof UnbundleBankCardActivity);
        // Five digits are rejected with a length message; the correct six-digit password then
        // unbinds.
        phone.type("et_unbundle_password", "66666");
        phone.tap("tv_unbundle_confirm");
        assertEquals("密码长度有误", phone.toast());
        phone.type("et_unbundle_password", "666666");
        phone.tap("tv_unbundle_confirm");
        assertTrue(phone.top() instanceof BankCardActivity);
        assertTrue(phone.find("tv_bankcard_confirm").isShown());
        // Unbinding brings the binding form back and removes the member's bank_cards row.
        assertNull(Db.find("bank_cards", "member_id", "10002"));
    }

    @Test
    public void supportedBanksAndBindingTips() {
        Phone.logIn("10002", "13800000002");
        Phone phone = new Phone();
        phone.open(BankCardActivity.class);
        phone.tap("tv_bankcard_banks");
        assertTrue(phone.top() instanceof BankCardListActivity);
        String shown = phone.shown();
        assertTrue(shown, shown.contains("中国银行") && shown.contains("招商银行") && shown.contains("客服电话:95533"));
        phone.back();
        phone.tap("tv_bankcard_tip");
        assertTrue(phone.top() instanceof BankTipActivity);
        shown = phone.shown();
        assertTrue(shown, shown.contains("1.一张身份证只能绑定一张银行卡;") && shown.contains("1.中国银行(95566)"));
    }

    @Test
    public void aCardOfAnUnknownBankHasNoBranchAndTheFormWantsOne() {
        Phone.logIn("10002", "13800000002");
        Phone phone = new Phone();
        phone.open(BankCardActivity.class);
        fillCard(phone, "6200001234567890");
        // Confirm is refused until a branch is chosen.
        phone.tap("tv_bankcard_confirm");
        assertEquals("请选择开户支行", phone.toast());
        phone.tap("tv_bankcard_branch");
        assertTrue(phone.top() instanceof BankCardBranchActivity);
        // For this number, the branch screen shows a notice instead of branches.
        assertTrue(phone.texts().contains("该卡未开通"));
    }

    @Test
    public void unbindingWithAWrongPayPasswordKeepsTheCard() {
        Phone.logIn("10001", "13800000001");
        Phone phone = new Phone();
        phone.open(BankCardActivity.class);
        assertEquals("建设银行", phone.text("tv_bankcard_name"));
        phone.tap("tv_bankcard_unbind");
        phone.type("et_unbundle_password", "123456");
        phone.tap("tv_unbundle_confirm");
        // A wrong pay password keeps the unbind screen open with an error, and the card row stays
        // as card1.
        assertTrue(phone.top() instanceof UnbundleBankCardActivity);
        assertTrue(phone.texts().contains("支付密码错误"));
        assertEquals("card1", Db.str(Db.find("bank_cards", "member_id", "10001"), "id"));
    }

    @Test
    public void aNewBranchSearchEmptiesTheListAtOnce() {
        Phone.logIn("10002", "13800000002");
        Phone phone = new Phone();
        phone.open(BankCardActivity.class);
        fillCard(phone, "6227001234567890123");
        phone.tap("tv_bankcard_branch");
        assertTrue(Pull.rows(phone, "lv_bankcard_branch") > 0);
        phone.type("et_bankcard_branch_search", "朝阳");
        // The click is performed directly and rows are counted before settle(), so the zero shows
        // only what the click itself did; the reply arrives at settle().
        phone.find("tv_bankcard_branch_search").performClick();
        // the list is told before the reply comes, so a touch or layout meanwhile finds no stale rows
        assertEquals(0, Pull.rows(phone, "lv_bankcard_branch"));
        phone.settle();
        assertTrue(phone.shown().contains("建设银行北京朝阳支行"));
    }

    @Test
    public void aPullOnABranchListOfAnUnknownBankEndsItsSpinner() {
        Phone.logIn("10002", "13800000002");
        Phone phone = new Phone();
        phone.open(BankCardActivity.class);
        fillCard(phone, "6200001234567890");
        phone.tap("tv_bankcard_branch");
        // Pulling a list that has no branches still has to stop its spinner.
        phone.pull("lv_bankcard_branch", true);
        assertFalse(Pull.refreshing(phone, "lv_bankcard_branch"));
    }

    @Test
    public void aRefreshOfTheBankListThatFailsOrIsAnsweredOtherwiseEndsItsSpinner() {
        Phone.logIn("10002", "13800000002");
        Phone phone = new Phone();
        phone.open(BankCardListActivity.class);
        phone.shown();
        // This refresh is answered with code 500; the next one fails outright.
        try (ServerOverride o = ServerOverride.event(URL.BANKINFO, "500")) {
            phone.pull("rcy_bank_list", true);
        }
        assertFalse(Pull.refreshing(phone, "rcy_bank_list"));
        try (ServerOverride o = ServerOverride.failing(URL.BANKINFO)) {
            phone.pull("rcy_bank_list", true);
        }
        assertFalse(Pull.refreshing(phone, "rcy_bank_list"));
    }
}
