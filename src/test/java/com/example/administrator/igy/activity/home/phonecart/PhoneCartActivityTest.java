package com.example.administrator.igy.activity.home.phonecart;

import android.widget.EditText;

import com.example.administrator.igy.ServerOverride;
import com.example.administrator.igy.activity.play.PhoneSuccessActivity;
import com.example.administrator.igy.http.URL;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Db;
import standin.Server;
import standin.phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PhoneCartActivityTest {

    private static int cells(Phone phone) {
        // Counts the adapter items of the inner GridView, which are the numbers the search left.
        return ((PullToRefreshGridView) phone.find("gv_select_phone")).getRefreshableView().getAdapter().getCount();
    }

    private static long cash(String memberId) {
        // Cash is held in hundredths, so a ¥29.0 card takes 2900 from it.
        return Db.num(Db.member(memberId), "cash");
    }

    @Test
    public void numberListShowsTheCardsFreeNumbersAndFiltersThemAsTheMemberTypes() {
        Phone.logIn("10001", "13800000001");
        Phone phone = new Phone();
        phone.open(PhoneCartActivity.class);
        String home = phone.texts();
        assertTrue(home, home.contains("联通校园卡 19元套餐") && home.contains("中国联通 广东省-广州市") && home.contains("¥ 19.0"));
        phone.row("lv_phone_cart", 0);
        String detail = phone.texts();
        assertTrue(detail, detail.contains("天河联通营业厅") && detail.contains("广东省-广州市"));
        phone.tap("选择号码");
        assertTrue(phone.top() instanceof SelectPhoneNumActivity);
        // Card 0 has ten free numbers before any search.
        assertEquals(10, cells(phone));
        assertTrue(phone.texts().contains("广东省-广州市"));
        // Typing filters by substring: 888 leaves only 18620008888, and 4444 leaves nothing.
        phone.type("et_select_phone_search", "888");
        assertEquals(1, cells(phone));
        assertTrue(phone.texts().contains("18620008888"));
        phone.type("et_select_phone_search", "4444");
        assertEquals(0, cells(phone));
    }

    @Test
    public void orderingACardAndPayingFromTheBalanceShowsTheSuccessScreen() {
        Phone.logIn("10001", "13800000001");
        Phone phone = new Phone();
        PhoneCardFlow.numbers(phone, 1);
        phone.row("gv_select_phone", 0);
        assertTrue(phone.top() instanceof PhoneCartOrderActivity);
        String form = phone.texts();
        assertTrue(form, form.contains("中国移动") && form.contains("移动花卡 29元套餐") && form.contains("¥ 29.0"));
        // A seven-digit contact number is rejected on the form, and the error message is the only
        // text shown.
        PhoneCardFlow.submit(phone, "1380000");
        assertEquals("联系电话输入有误", phone.texts().trim());
        PhoneCardFlow.submit(phone, "13800000001");
        assertTrue(phone.top() instanceof PhonePlayActivity);
        long before = cash("10001");
        PhoneCardFlow.payFromBalance(phone, "123456");
        // With the wrong pay password the payment does not go through and the error is reported.
        assertTrue(phone.texts().contains("支付密码错误"));
        phone.type("et_play_password", "666666");
        phone.tap("tv_play_confirm");
        assertTrue(phone.top() instanceof PhoneSuccessActivity);
        // The balance falls by the price in hundredths: ¥29.0 is 2900.
        assertEquals(before - 2900, cash("10001"));
        assertTrue(phone.texts().contains("号卡支付成功"));
        // 完成 closes the number list, the order form and the pay screen too
        phone.tap("tv_play_phone_complete");
        assertTrue(phone.top() instanceof PhoneCartDetailActivity);
    }

    @Test
    public void aNumberOnceOrderedIsNoLongerFree() {
        Phone.logIn("10001", "13800000001");
        Phone phone = new Phone();
        PhoneCardFlow.numbers(phone, 0);
        // Searching 5678 puts that number in cell 0.
        phone.type("et_select_phone_search", "5678");
        phone.row("gv_select_phone", 0);
        assertTrue(phone.texts().contains("18620005678"));
        PhoneCardFlow.submit(phone, "13800000001");
        assertTrue(phone.top() instanceof PhonePlayActivity);
        phone.shown();
        // Two backs leave the pay screen and then the order form.
        phone.back();
        phone.back();
        // the number list was loaded before the order and still shows the number
        assertTrue(phone.top() instanceof SelectPhoneNumActivity);
        phone.row("gv_select_phone", 0);
        assertTrue(phone.top() instanceof PhoneCartOrderActivity);
        // The order form checks the number again and refuses it as already taken.
        assertTrue(phone.texts().contains("该号码已被选走，请重新选号"));
        phone.back();
        phone.back();
        // Typing the search again reloads the grid, which no longer has the number.
        phone.type("et_select_phone_search", "5678");
        assertEquals(0, cells(phone));
    }

    @Test
    public void aBalanceShortOfThePriceIsRefused() {
        Phone.logIn("10002", "13800000002");
        Phone phone = new Phone();
        // Member 10002's balance is below the price of card row 2.
        PhoneCardFlow.order(phone, 2);
        phone.tap("rl_play_yu_e");
        assertTrue(phone.texts().contains("抱歉，余额不足，请选择其他支付方式"));
        assertFalse(phone.shown().contains("确认支付"));
    }

    @Test
    public void theBalanceOptionBeforeTheBalanceCameIsRefused() {
        Phone.logIn("10003", "13800000003");
        Phone phone = new Phone();
        // The balance request fails during the order, so no balance is loaded, and the pay screen
        // treats that as too short.
        try (ServerOverride o = ServerOverride.failing(URL.BALANCE_URL)) {
            PhoneCardFlow.order(phone, 0);
        }
        phone.tap("rl_play_yu_e");
        assertTrue(phone.texts().contains("抱歉，余额不足，请选择其他支付方式"));
    }

    @Test
    public void aLateAnswerForAnOlderSearchTextAddsNoRows() {
        Phone.logIn("10001", "13800000001");
        Phone phone = new Phone();
        PhoneCardFlow.numbers(phone, 0);
        // Setting the route to null returns the handler in place, which is put straight back so
        // the override below can delegate to it.
        Server.Handler own = Server.route(URL.PHONENUMLIST_URL, null);
        Server.route(URL.PHONENUMLIST_URL, own);
        EditText search = (EditText) phone.find("et_select_phone_search");
        try (ServerOverride o = ServerOverride.answer(URL.PHONENUMLIST_URL, req -> {
            // Only the older search text 86 is delayed, so its answer arrives after the answer for
            // 888.
            if (req.p("phone_number").equals("86")) {
                Thread.sleep(1000);
            }
            return own.handle(req);
        })) {
            search.setText("86");
            search.setText("888");
            // settle waits for both answers while the override is still active.
            phone.settle();
        }
        // One cell means the late answer for 86, which matches many 186 numbers, was dropped
        // rather than added.
        assertEquals(1, cells(phone));
    }
}
