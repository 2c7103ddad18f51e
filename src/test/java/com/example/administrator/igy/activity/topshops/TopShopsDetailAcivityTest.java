/*
 * Exercises the mall goods page and the screens it leads to by driving a `Phone` that taps views
 * by id or by shown text and reads toasts and texts. The screens covered are reviews, the brand
 * store, sharing, the spec pop-up and its stock limit, the address book and balance payment.
 * `MallFlow` helpers log a member in and open a goods page. `Db` reads the server's records to
 * check payment, order and stock after the flow. Each `ServerOverride` block makes one URL fail,
 * answer an event code or answer a given body while the block is open, and the steps after the
 * block rely on normal answers again.
 */
package com.example.administrator.igy.activity.topshops;

import android.content.Intent;
import android.view.View;

import com.example.administrator.igy.Pull;
import com.example.administrator.igy.R;
import com.example.administrator.igy.ServerOverride;
import com.example.administrator.igy.activity.topshops.classify.ClassifyActivity;
import com.example.administrator.igy.http.URL;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.example.administrator.igy.activity.mine.LoginActivity;
import com.example.administrator.igy.activity.mine.mysetting.AddressMessageActivity;
import com.example.administrator.igy.activity.mine.mysetting.EditAddressActivity;
import com.example.administrator.igy.activity.play.TopshopsSuccessActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.Db;
import standin.Server;
import standin.phone.Phone;

import static com.example.administrator.igy.activity.topshops.MallFlow.BUYER;
import static com.example.administrator.igy.activity.topshops.MallFlow.closedBeforeTheReply;
import static com.example.administrator.igy.activity.topshops.MallFlow.layOut;
import static com.example.administrator.igy.activity.topshops.MallFlow.OWNER;
import static com.example.administrator.igy.activity.topshops.MallFlow.logIn;
import static com.example.administrator.igy.activity.topshops.MallFlow.openDetail;
import static com.example.administrator.igy.activity.topshops.MallFlow.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Robolectric runs the activities on the JVM, so taps, toasts and fragment transactions happen
 * in-process and each test starts from a fresh application.
 */
@RunWith(RobolectricTestRunner.class)
public class TopShopsDetailAcivityTest {

    /** The buyer's newest mall order on the stand-in server. */
    private static JsonObject newestOrder() {
        // Ends up holding the last order that `findAll` returns whose `business_type` is
        // `BUY_SHOP`, and stays null if the buyer has none.
        JsonObject newest = null;
        for (JsonObject o : Db.findAll("orders", "member_id", BUYER)) {
            newest = Db.str(o, "business_type").equals("BUY_SHOP") ? o : newest;
        }
        return newest;
    }

    @Test
    public void reviewsAndTheBrandStoreOfAGoods() {
        Phone phone = new Phone();
        openDetail(phone, "g1");
        // The review row opens the comment list, whose text must hold two review bodies and a
        // reviewer's name from the server's data.
        phone.tap("rl_topshops_comment");
        assertTrue(phone.top() instanceof TopShopsCommentActivity);
        String reviews = phone.shown();
        assertTrue(reviews.contains("坚果很新鲜，包装也好。") && reviews.contains("李四"));
        assertTrue(reviews.contains("味道不错，就是核桃少了点。"));
        phone.back();

        // Back on the goods page, the store row opens the brand store, whose title and first three
        // listed goods are checked.
        phone.tap("rl_topshops_intoshops");
        assertTrue(phone.top() instanceof TopshopsShopsActivity);
        phone.shown();
        assertEquals("优品生活馆", phone.text("tv_topshops_shops_title"));
        // the rows that fit on the screen
        assertEquals(Arrays.asList("每日坚果礼盒 750g", "蔓越莓曲奇饼干", "快充充电器 20W"),
                rows(phone, "lv_topshos_shops", R.id.tv_topshops_title_item).subList(0, 3));
    }

    @Test
    public void shareNeedsALoginThenOffersThePlatforms() {
        Phone phone = new Phone();
        openDetail(phone, "g1");
        // Tapped while logged out, share sends the user to login instead of the share panel.
        phone.tap("rbn_details_share");
        assertTrue(phone.top() instanceof LoginActivity);

        // The member logs in and a new `Phone` opens the page again, so the second share tap runs
        // with a logged-in member and shows the panel with the goods link.
        logIn(BUYER);
        phone = new Phone();
        openDetail(phone, "g1");
        phone.tap("rbn_details_share");
        String share = phone.texts();
        assertTrue(share.contains("分享"));
        assertTrue(share.contains("http://10.10.2.18:17317/shop/goods/page/g1"));
        phone.tap("微信");
        assertEquals("分享成功", phone.toast());
    }

    @Test
    public void moreThanTheStockOfTheChosenSpecIsRefused() {
        logIn(BUYER);
        Phone phone = new Phone();
        openDetail(phone, "g2");
        phone.tap("rl_topshops_property");
        // Paying before any spec value is picked is refused with the incomplete-attributes toast.
        phone.tap("tv_pop_topshops_payment");
        assertEquals("请选择完整的属性", phone.toast());

        phone.tap("抹茶");
        // The quantity starts at 1, so three add taps make 4, as checked next. That is more than
        // the chosen flavour's stock, so payment is refused and the goods page stays on top.
        for (int i = 0; i < 3; i++) {
            phone.tap("img_pop_topshops_add");
        }
        assertEquals("4", phone.text("tv_pop_topshops_num"));
        phone.tap("tv_pop_topshops_payment");
        assertEquals("抱歉,库存不足", phone.toast());
        assertTrue(phone.top() instanceof TopShopsDetailAcivity);

        // One subtract brings it to 3, which is accepted, and the order page shows "X3".
        phone.tap("img_pop_topshops_subtract");
        phone.tap("tv_pop_topshops_payment");
        assertTrue(phone.top() instanceof TopShopsOrderActivity);
        assertTrue(phone.shown().contains("X3"));
    }

    @Test
    public void noOneOrdersInTheirOwnStore() {
        logIn(OWNER);
        Phone phone = new Phone();
        openDetail(phone, "g3");
        // The owner opening the spec picker on goods of their own store gets the message that no
        // one can order in their own store.
        phone.tap("rl_topshops_property");
        assertTrue(phone.texts().contains("自己不能给自己店铺下单"));
    }

    @Test
    public void withoutAnAddressTheOrderLeadsToTheAddressBookWhereOneIsAdded() {
        logIn(OWNER);
        Phone phone = new Phone();
        openDetail(phone, "g1");
        // The cart button opens the same pop-up. Paying from it with no saved address gives the
        // no-address toast and lands in the empty address book.
        phone.tap("rgn_details_addshoppingcart");
        phone.tap("tv_pop_topshops_payment");
        assertEquals("您还没有收货地址", phone.toast());
        assertTrue(phone.top() instanceof AddressMessageActivity);
        assertTrue(phone.shown().contains("您还没有收货地址"));

        phone.tap("tv_address_message_add");
        assertTrue(phone.top() instanceof EditAddressActivity);
        phone.type("et_address_add_name", "陈记");
        // A six-digit phone is refused on save, and the 11-digit number typed next passes that
        // check.
        phone.type("et_address_add_phone", "138000");
        phone.tap("tv_address_add_save");
        assertTrue(phone.texts().contains("联系电话输入有误"));
        phone.type("et_address_add_phone", "13800000092");
        phone.tap("rl_address_add_city");
        // Picking row 0 at each of the province, city and area levels fills the city field with
        // the three names joined.
        phone.row("lv_city_select_province", 0);
        phone.row("lv_city_select_city", 0);
        phone.row("lv_city_select_area", 0);
        assertEquals("浙江省杭州市西湖区", phone.text("tv_address_add_city"));
        phone.type("et_address_add_detail", "文一路8号");
        phone.tap("tv_address_add_save");
        assertTrue(phone.top() instanceof AddressMessageActivity);
        String book = phone.shown();
        // The saved address shows in the book as the city text followed by the detail line.
        assertTrue(book, book.contains("陈记") && book.contains("浙江省杭州市西湖区文一路8号"));
    }

    @Test
    public void aLoginAskedByTheGoodsPageLetsTheSpecBeChosen() {
        Phone phone = new Phone();
        openDetail(phone, "g2");
        phone.tap("rl_topshops_property");
        assertTrue(phone.top() instanceof LoginActivity);
        // Logging in from the login screen that the goods page asked for returns to the goods
        // page, and the spec row then opens the pop-up.
        phone.type("edit_login_account", "13800000091");
        phone.type("edit_login_password", "123456");
        phone.tap("tv_login");
        assertTrue(phone.top() instanceof TopShopsDetailAcivity);
        phone.tap("rl_topshops_property");
        assertTrue(phone.top() instanceof TopShopsDetailAcivity);
        // Tapping a flavour only works if the pop-up is showing.
        phone.tap("原味");
    }

    @Test
    public void orderWithAnAddressPickedInTheAddressBookAndPayFromTheBalance() {
        logIn(BUYER);
        // Cash is kept in cents: the 57.8 total is later expected to take 5780 off this value.
        long cash = Db.num(Db.member(BUYER), "cash");
        Phone phone = new Phone();
        openDetail(phone, "g2");
        phone.tap("rl_topshops_property");
        // The inventory text is read before buying, in the form "库存:N", for the stock check at the
        // end.
        String stockBefore = phone.text("tv_pop_topshops_inventory");
        phone.tap("原味");
        // One add tap takes the quantity from 1 to 2, so the stock is expected to drop by 2.
        phone.tap("img_pop_topshops_add");
        phone.tap("tv_pop_topshops_payment");

        assertTrue(phone.top() instanceof TopShopsOrderActivity);
        String order = phone.shown();
        // The order page starts with the member's default address, the chosen flavour, the postage
        // and the total.
        assertTrue(order.contains("收件人:郑十"));
        assertTrue(order.contains("地址:浙江省杭州市西湖区文三路100号"));
        assertTrue(order.contains("属性口味:原味"));
        assertTrue(order.contains("邮费:6"));
        assertTrue(order.contains("消费总额: ¥ 57.8"));

        phone.tap("rl_topshops_order_address");
        assertTrue(phone.top() instanceof AddressMessageActivity);
        // The book lists both of the member's addresses. Tapping row 1 picks the second, returns
        // to the order page and replaces the recipient and address.
        assertEquals(Arrays.asList("郑十", "郑小十"), rows(phone, "lv_address_message", R.id.tv_item_address_message_name));
        phone.row("lv_address_message", 1);
        assertTrue(phone.top() instanceof TopShopsOrderActivity);
        order = phone.texts();
        assertTrue(order.contains("收货地址:广东省广州市天河区天河路200号"));
        assertTrue(order.contains("收件人:郑小十"));

        phone.tap("tv_commit_order_topshops");
        assertTrue(phone.top() instanceof TopShopsPlayActivity);
        assertTrue(phone.shown().contains("¥ 57.8"));
        phone.tap("rl_play_yu_e");
        // Balance payment asks for the pay password before confirming.
        phone.type("et_play_password", "666666");
        phone.tap("tv_play_confirm");
        assertTrue(phone.top() instanceof TopshopsSuccessActivity);
        // A total of 57.8 is 5780 in cents, so the balance must drop by exactly that.
        assertEquals(cash - 5780, Db.num(Db.member(BUYER), "cash"));

        JsonObject paid = newestOrder();
        assertEquals(Db.PAID, Db.str(paid, "status"));
        // The paid order records the address picked in the book, not the default one.
        assertEquals("wa92", Db.str(paid, "address_id"));

        // the goods seen again: two fewer in stock
        openDetail(phone, "g2");
        phone.tap("rl_topshops_property");
        // `substring(3)` drops the three-character prefix "库存:". For example "库存:50" gives 50, and
        // the page must then show "库存:48".
        int before = Integer.parseInt(stockBefore.substring(3));
        assertEquals("库存:" + (before - 2), phone.text("tv_pop_topshops_inventory"));
    }

    @Test
    public void aStockCheckOrABalanceThatGotNoAnswerNeitherCrashesNorHidesThePayButton() {
        logIn(BUYER);
        Phone phone = new Phone();
        openDetail(phone, "g2");
        phone.tap("rgn_details_addshoppingcart");
        phone.tap("原味");
        // With the stock-check URL failing, the payment tap must not crash or hide the pay button.
        // The tap after the block succeeds and opens the order page.
        try (ServerOverride o = ServerOverride.failing(URL.TOPSHOPSNEXT_URL)) {
            phone.tap("tv_pop_topshops_payment");
            assertEquals(View.VISIBLE, phone.find("tv_pop_topshops_payment").getVisibility());
        }
        phone.tap("tv_pop_topshops_payment");
        assertTrue(phone.top() instanceof TopShopsOrderActivity);
        // A failed order-create call must not leave the loading text on screen.
        try (ServerOverride o = ServerOverride.failing(URL.TOPSHOPSCREAT_URL)) {
            phone.tap("tv_commit_order_topshops");
            assertFalse(phone.texts().contains("正在加载"));
        }
        try (ServerOverride o = ServerOverride.failing(URL.TOPSHOPSNEXT_URL)) {

            // The next-step screen is opened directly with goods `g2`, a quantity of 1 and empty
            // properties. With its stock call failing, commit reports no stock.
            Intent next = new Intent(RuntimeEnvironment.getApplication(), TopshopsNextActivity.class);
            next.putExtra("id", "g2");
            next.putExtra("quantity", "1");
            next.putExtra("properties", "");
            phone.open(next);
            phone.tap("tv_topshops_next_commit");
            assertEquals("抱歉，库存不足", phone.toast());
        }
        // The pay screen is opened directly with made-up order extras and a price of "2590".
        Intent pay = new Intent(RuntimeEnvironment.getApplication(), TopShopsPlayActivity.class);
        pay.putExtra("order_id", "o1");
        pay.putExtra("order_num", "n1");
        pay.putExtra("total_price", "2590");
        pay.putExtra("body", "");
        // Only the balance call made while opening fails. Afterwards no loading text remains, and
        // choosing the balance reports it as not enough.
        try (ServerOverride o = ServerOverride.failing(URL.BALANCE_URL)) {
            phone.open(pay);
        }
        assertFalse(phone.texts().contains("正在加载"));
        phone.tap("rl_play_yu_e");
        assertTrue(phone.texts().contains("抱歉，余额不足，请选择其他支付方式"));
    }

    @Test
    public void anOrderPreviewThatAnswersAfterTheScreenClosedIsDropped() throws Exception {
        logIn(BUYER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopShopsOrderActivity.class);
        intent.putExtra("id", "g1");
        intent.putExtra("properties", "");
        intent.putExtra("quantity", "1");
        // `MallFlow.closedBeforeTheReply` gets the preview URL, the screen class and the intent
        // that opens it for goods `g1` with quantity 1.
        closedBeforeTheReply(URL.TOPSHOPSCHACK_URL, TopShopsOrderActivity.class, intent);
    }

    @Test
    public void aStoresSortsTappedTogetherShowOneListAndAFailedRefreshEnds() {
        Phone phone = new Phone();
        openDetail(phone, "g1");
        phone.tap("rl_topshops_intoshops");
        phone.shown();
        int goods = Pull.rows(phone, "lv_topshos_shops");
        // Price and sales sorts are tapped one after the other, so two list replies can be in
        // flight at once.
        phone.find("tv_topshops_shops_money").performClick();
        layOut(phone, "lv_topshos_shops");
        phone.find("tv_topshops_shops_sales").performClick();
        // After both replies are handled, the row count must equal the first load's, not the two
        // lists added together.
        phone.settle();
        assertEquals(goods, Pull.rows(phone, "lv_topshos_shops"));
        // A refresh answered with event "500" must end the refreshing state, and so must a refresh
        // whose call fails outright.
        try (ServerOverride o = ServerOverride.event(URL.TOPSHOPSSHOPS_URL, "500")) {
            phone.pull("lv_topshos_shops", true);
            assertFalse(Pull.refreshing(phone, "lv_topshos_shops"));
        }
        try (ServerOverride o = ServerOverride.failing(URL.TOPSHOPSSHOPS_URL)) {
            phone.pull("lv_topshos_shops", true);
            assertFalse(Pull.refreshing(phone, "lv_topshos_shops"));
        }

        // Back on the goods page, the same failed-refresh check is run on the review list.
        phone.back();
        phone.tap("rl_topshops_comment");
        try (ServerOverride o = ServerOverride.failing(URL.COMMENTLIST_URL)) {
            phone.pull("lv_comment_list", true);
            assertFalse(Pull.refreshing(phone, "lv_comment_list"));
        }
    }

    @Test
    public void theMallsListsEndARefreshThatGotNothingAndShowNoRowsOfAnOlderSort() {
        Phone phone = new Phone();
        // `MallTabHostActivity` shows the mall tab alone, so the search, "最新", "五爱" and classify
        // entries can be reached without the app's start screen.
        phone.open(com.example.administrator.igy.fragment.MallTabHostActivity.class);
        phone.tap("img_top_shop_search");
        // The search field is found by its hint text and the search button by its label.
        phone.type("请输入关键字", "坚果");
        phone.tap("搜索");
        phone.shown();
        try (ServerOverride o = ServerOverride.failing(URL.TOPSHOPSLIST_URL)) {
            // The newest-sort tab is tapped while the list URL fails, and a pull refresh on it
            // must still end.
            phone.tap("tv_topshops_news");
            layOut(phone, "lv_topshos_list");
            phone.pull("lv_topshos_list", true);
            assertFalse(Pull.refreshing(phone, "lv_topshos_list"));
        }

        phone = new Phone();
        phone.open(com.example.administrator.igy.fragment.MallTabHostActivity.class);
        phone.tap("ll_shops_top_love");
        phone.shown();
        // With the five-love list answering event "500", the sales sort must not leave loading
        // text and a pull refresh must end.
        try (ServerOverride o = ServerOverride.event(URL.TOPSHOPSFIVELOVE_URL, "500")) {
            phone.tap("tv_topshops_fivelove_sales");
            assertFalse(phone.texts().contains("正在加载"));
            phone.pull("lv_topshos_fivelove", true);
            assertFalse(Pull.refreshing(phone, "lv_topshos_fivelove"));
        }

        phone = new Phone();
        phone.open(com.example.administrator.igy.fragment.MallTabHostActivity.class);
        // The classify screen must open whether its left list answers "500", its right list fails,
        // or the left list comes back as an empty array with a success message.
        try (ServerOverride o = ServerOverride.event(URL.TOPSHOPSCLASSIFYLEFT_URL, "500")) {
            phone.tap("商品分类");
            assertTrue(phone.top() instanceof ClassifyActivity);
        }
        phone.tap("img_classify_back");
        try (ServerOverride o = ServerOverride.failing(URL.TOPSHOPSCLASSIFYRIGHT_URL)) {
            phone.tap("商品分类");
            assertFalse(phone.texts().contains("正在加载"));
        }
        phone.tap("img_classify_back");
        try (ServerOverride o = ServerOverride.answer(URL.TOPSHOPSCLASSIFYLEFT_URL, req -> Server.ok("加载成功", new JsonArray()))) {
            phone.tap("商品分类");
            assertTrue(phone.top() instanceof ClassifyActivity);
        }
    }
}
