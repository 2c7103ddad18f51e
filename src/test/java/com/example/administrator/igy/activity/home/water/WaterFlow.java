/*
 * Shared steps for the water tests, built on Phone and the seeded Db. waterList logs a member in
 * and opens store ws1's WaterListActivity. order and buyCombo start on that list. order ends on
 * WaterPlayActivity, and buyCombo pays the combo and returns to the list. payFromBalance is the
 * last step on any pay screen. cash reads a member's balance so tests can compare it before and
 * after a payment.
 */
package com.example.administrator.igy.activity.home.water;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import standin.Db;
import standin.phone.Phone;

import static org.junit.Assert.assertTrue;

/**
 * The steps of the water tests. Members 10003 (default address wa3 bound to water store ws1) and 10004
 * (balance ¥5, default address wa4 without a store) are seeded for them.
 */
public class WaterFlow {

    /**
     * The balance is read as a whole number. The tests compare it in hundredths of the price
     * shown, so ¥ 36.0 is 3600.
     */
    public static long cash(String memberId) {
        return Db.num(Db.member(memberId), "cash");
    }

    /** The water list of store ws1, opened the way the home screen opens it for member 10003's default address. */
    public static void waterList(Phone phone) {
        waterList(phone, "10003", "wa3", "文三路90号");
    }

    /** The water list of store ws1 for this member and default address. */
    public static void waterList(Phone phone, String memberId, String addressId, String address) {
        // The phone number is "1380000000" plus the fifth character of the member id. For example,
        // "10003" gives '3' and 13800000003, matching the logIn calls in the tests.
        Phone.logIn(memberId, "1380000000" + memberId.charAt(4));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaterListActivity.class);
        intent.putExtra("identity_name", "COMMON");
        intent.putExtra("address", address);
        intent.putExtra("store_id1", "ws1");
        intent.putExtra("addressid", addressId);
        phone.open(intent);
    }

    /** On the water list: buys the first goods (农夫山泉桶装水, ¥18) in this quantity; ends on the pay screen. */
    public static void order(Phone phone, int quantity) {
        phone.tap("tv_item_water_goods_buy");
        assertTrue(phone.top() instanceof WaterOrderActivity);
        // The order starts at one, so the loop taps add quantity − 1 times. For example, a
        // quantity of 3 gives two taps, and a quantity of 1 or less gives none.
        for (int i = 1; i < quantity; i++) {
            phone.tap("tv_water_order_add");
        }
        phone.tap("tv_water_order_commit");
        assertTrue(phone.top() instanceof WaterPlayActivity);
    }

    /** On the water list: buys the store's combo (10 tickets of 农夫山泉桶装水) from the balance; back on the list. */
    public static void buyCombo(Phone phone) {
        phone.tap("tv_water_list_tab_combo");
        phone.shown();
        phone.tap("tv_item_water_goods_buy");
        assertTrue(phone.top() instanceof ComboOrderActivity);
        phone.shown();
        phone.tap("tv_combo_order_commit");
        assertTrue(phone.top() instanceof ComboPlayActivity);
        // 666666 is the pay password the tests use for a successful payment.
        payFromBalance(phone, "666666");
        phone.tap("tv_play_combo_complete");
        assertTrue(phone.top() instanceof WaterListActivity);
    }

    /** On a pay screen: pay from the balance with the pay password. */
    public static void payFromBalance(Phone phone, String password) {
        // No outcome is asserted here. Callers check the screen or the balance themselves, which
        // lets tests pass a wrong or empty password.
        phone.tap("rl_play_yu_e");
        phone.type("et_play_password", password);
        phone.tap("tv_play_confirm");
    }
}
