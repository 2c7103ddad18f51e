/*
 * Chains the phone-card screens in order: card list, card detail, number picker, order form and
 * pay screen. It checks the expected activity after each step, so a broken step fails where it
 * happens. order runs numbers and then submit. payFromBalance expects the pay screen to be on top
 * already.
 */
package com.example.administrator.igy.activity.home.phonecart;

import standin.phone.Phone;

import static org.junit.Assert.assertTrue;

/** The steps of ordering a phone card, shared by the phone-card tests. */
public class PhoneCardFlow {

    /** From the phone-card home to the number list of card row cardRow. */
    public static void numbers(Phone phone, int cardRow) {
        phone.open(PhoneCartActivity.class);
        phone.row("lv_phone_cart", cardRow);
        assertTrue(phone.top() instanceof PhoneCartDetailActivity);
        // The button is tapped by its label text rather than by a view id.
        phone.tap("选择号码");
        assertTrue(phone.top() instanceof SelectPhoneNumActivity);
    }

    /** On the order form: fills in the receiver and submits. */
    public static void submit(Phone phone, String mobile) {
        phone.type("et_phone_cart_order_name", "张三");
        phone.type("et_phone_cart_order_phone", mobile);
        phone.type("et_phone_cart_order_address", "广州市天河区五山路1号");
        phone.tap("提交订单");
    }

    /** Card row cardRow, its first free number, the order form: ends on the pay screen. */
    public static void order(Phone phone, int cardRow) {
        numbers(phone, cardRow);
        // Cell 0 is the first free number in the unfiltered grid.
        phone.row("gv_select_phone", 0);
        assertTrue(phone.top() instanceof PhoneCartOrderActivity);
        submit(phone, "13800000001");
        assertTrue(phone.top() instanceof PhonePlayActivity);
    }

    /** On the pay screen: pay from the balance with the pay password. */
    public static void payFromBalance(Phone phone, String password) {
        // Choosing the balance row brings up the password entry that is typed into next.
        phone.tap("rl_play_yu_e");
        phone.type("et_play_password", password);
        phone.tap("tv_play_confirm");
    }
}
