/*
 * Robolectric tests drive the mall tab and the screens it leads to through a Phone that opens
 * activities, taps views by text or id name, types into fields and reads what is shown, with
 * MallFlow helpers for logging in, opening a goods detail and reading list rows. They check the
 * goods grid and its two-page detail, the category, search and five-times-love lists with their
 * sort taps, that rebuilding the tab's view does not list the goods twice, that a failed stock
 * check leaves the pay button usable, and that a detail screen closed early copes with the late
 * reply. Each test builds its own Phone, and only the stock check test logs in first.
 */
package com.example.administrator.igy.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.example.administrator.igy.FragmentViews;
import com.example.administrator.igy.R;
import com.example.administrator.igy.ServerOverride;
import com.example.administrator.igy.activity.topshops.TopShopsDetailAcivity;
import com.example.administrator.igy.activity.topshops.TopShopsOrderActivity;
import com.example.administrator.igy.activity.topshops.TopshopsListActivity;
import com.example.administrator.igy.activity.topshops.classify.ClassifyActivity;
import com.example.administrator.igy.activity.topshops.love.FiveLoveActivity;
import com.example.administrator.igy.http.URL;
import com.lzy.widget.VerticalSlide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.phone.Phone;

import static com.example.administrator.igy.activity.topshops.MallFlow.BUYER;
import static com.example.administrator.igy.activity.topshops.MallFlow.closedBeforeTheReply;
import static com.example.administrator.igy.activity.topshops.MallFlow.logIn;
import static com.example.administrator.igy.activity.topshops.MallFlow.openDetail;
import static com.example.administrator.igy.activity.topshops.MallFlow.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs these tests on the JVM with Android classes shadowed, which is what makes
 * shadowOf(web) in the first test available.
 */
@RunWith(RobolectricTestRunner.class)
public class TopShoppingFragmentTest {

    @Test
    public void mallTabListsGoodsAndATapOpensTheDetailWithBothPages() {
        Phone phone = new Phone();
        phone.open(MallTabHostActivity.class);
        // row() is given position 1 below, yet the detail it opens is that of the first title read
        // here, so row() and rows() do not count rows from the same index.
        assertEquals("每日坚果礼盒 750g", rows(phone, "lv_fragment_topshops", R.id.tv_topshops_grid_title).get(0));

        phone.row("lv_fragment_topshops", 1);
        assertTrue(phone.top() instanceof TopShopsDetailAcivity);
        String detail = phone.shown();
        assertTrue(detail.contains("每日坚果礼盒 750g"));
        // The detail writes its price with two spaces after the sign, while the list rows in the
        // other tests use one, so the exact spacing is part of the assertion.
        assertTrue(detail.contains("¥  89.9"));
        assertTrue(detail.contains("产品评价(2)"));
        assertTrue(detail.contains("优品生活馆"));

        // pulling the first page up shows the picture-and-text page
        VerticalSlide slide = (VerticalSlide) phone.find("dragLayout");
        // The three events share down time t, so they form one gesture: pressed 10 px above the
        // bottom, moved to half the height 50 ms later and lifted there after another 50 ms; with
        // a height of 800 that is an upward drag from y 790 to 400.
        int h = slide.getHeight();
        long t = SystemClock.uptimeMillis();
        slide.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, h - 10, 0));
        slide.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, h / 2, 0));
        slide.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, h / 2, 0));
        // settle() comes before the WebView is looked up, so the url is read only after the slide
        // and any work it queued have had the chance to run.
        phone.settle();
        WebView web = (WebView) phone.top().findViewById(R.id.webview_topshops_detail);
        // The second page loads the goods page url with the goods id appended, g1 for this goods;
        // ShadowWebView records the last url passed to loadUrl.
        assertEquals(URL.TOPSHOPSGOODSPAGE_URL + "g1", shadowOf(web).getLastLoadedUrl());

        // a row below the screen's end: the grid is scrolled to it
        phone.back();
        phone.row("lv_fragment_topshops", 4);
        assertTrue(phone.shown().contains("草本洗发水"));
    }

    @Test
    public void categoriesLeadToTheGoodsOfACategorySortedByPriceBothWays() {
        Phone phone = new Phone();
        phone.open(MallTabHostActivity.class);
        // tap() is given visible text here and a view id name for the price header further down;
        // both forms are used throughout these tests.
        phone.tap("商品分类");
        assertTrue(phone.top() instanceof ClassifyActivity);
        String classes = phone.shown();
        assertTrue(classes.contains("食品饮料") && classes.contains("休闲零食") && classes.contains("饼干糕点"));
        // Choosing the second first-level category must swap the second-level entries to its own,
        // such as 洗发护发; going back to position 0 then restores the first category's entries before
        // the grid's first entry is opened.
        phone.row("lv_classify1", 1);
        assertTrue(phone.shown().contains("洗发护发"));
        phone.row("lv_classify1", 0);
        phone.row("gv_classify", 0);

        assertTrue(phone.top() instanceof TopshopsListActivity);
        // shown() is called before every rows() read in these tests, and its returned text is not
        // used here.
        phone.shown();
        assertEquals(Arrays.asList("每日坚果礼盒 750g", "碧根果 500g"), rows(phone, "lv_topshos_list", R.id.tv_topshops_title_item));
        // The price sort flips on each tap: the first tap gives high to low (89.9 then 45.9) and
        // the second gives low to high (45.9 then 89.9).
        phone.tap("tv_topshops_money");
        phone.shown();
        assertEquals(Arrays.asList("¥ 89.9", "¥ 45.9"), rows(phone, "lv_topshos_list", R.id.tv_topshops_money_item));
        phone.tap("tv_topshops_money");
        phone.shown();
        assertEquals(Arrays.asList("¥ 45.9", "¥ 89.9"), rows(phone, "lv_topshos_list", R.id.tv_topshops_money_item));
    }

    @Test
    public void aSearchFromTheMallTabListsMatchingGoods() {
        Phone phone = new Phone();
        phone.open(MallTabHostActivity.class);
        phone.tap("img_top_shop_search");
        // The field is picked by its hint text and the button by its label.
        phone.type("请输入关键字", "坚果");
        phone.tap("搜索");

        assertTrue(phone.top() instanceof TopshopsListActivity);
        phone.shown();
        // The keyword typed on the mall tab is carried into the list screen's own search field.
        assertEquals("坚果", phone.text("et_topshops_search"));
        // Only the nuts gift box matches 坚果; 碧根果 500g, which the category list shows, does not
        // contain that word and so is left out.
        assertEquals(Arrays.asList("每日坚果礼盒 750g"), rows(phone, "lv_topshos_list", R.id.tv_topshops_title_item));
    }

    @Test
    public void theFiveTimesLoveTileListsItsGoodsSortedBySales() {
        Phone phone = new Phone();
        phone.open(MallTabHostActivity.class);
        phone.tap("ll_shops_top_love");
        assertTrue(phone.top() instanceof FiveLoveActivity);
        phone.shown();
        // The default order is not by price (89.9, 128.0, 59.0), and it is not the order that
        // follows the sales tap, so the two assertions together show that the tap reorders the
        // rows.
        assertEquals(Arrays.asList("每日坚果礼盒 750g", "西湖龙井 250g", "快充充电器 20W"),
                rows(phone, "lv_topshos_fivelove", R.id.tv_topshops_title_item));
        assertEquals(Arrays.asList("¥ 89.9", "¥ 128.0", "¥ 59.0"), rows(phone, "lv_topshos_fivelove", R.id.tv_topshops_money_item));
        phone.tap("tv_topshops_fivelove_sales");
        phone.shown();
        assertEquals(Arrays.asList("快充充电器 20W", "每日坚果礼盒 750g", "西湖龙井 250g"),
                rows(phone, "lv_topshos_fivelove", R.id.tv_topshops_title_item));
    }

    @Test
    public void theMallTabListsItsGoodsOnceWhenItsViewIsMadeAgain() {
        Phone phone = new Phone();
        phone.open(MallTabHostActivity.class);
        // The adapter count is taken before and after the tab's view is rebuilt and must match; if
        // the goods were appended again on the rebuild, a count of 5 would become 10.
        int count = ((RecyclerView) phone.find("lv_fragment_topshops")).getAdapter().getItemCount();
        FragmentViews.remake(phone, TopShoppingFragment.class);
        assertEquals(count, ((RecyclerView) phone.find("lv_fragment_topshops")).getAdapter().getItemCount());
    }

    @Test
    public void aStockCheckThatFailsGivesThePayButtonBack() {
        // logIn(BUYER) runs before the Phone is created, so the stock check starts as that buyer.
        logIn(BUYER);
        Phone phone = new Phone();
        openDetail(phone, "g2");
        // The property popup is opened and the 原味 option chosen before paying.
        phone.tap("rl_topshops_property");
        phone.tap("原味");
        // The override is closed when the try block ends, so only the first pay tap meets a
        // failing TOPSHOPSNEXT_URL; the retry below goes to the normal server and reaches the
        // order screen.
        try (ServerOverride o = ServerOverride.failing(URL.TOPSHOPSNEXT_URL)) {
            phone.tap("tv_pop_topshops_payment");
        }
        assertEquals("请检查网络", phone.toast());
        // The pay button must be visible again after the failure, or the retry tap below would
        // have nothing to tap.
        assertEquals(View.VISIBLE, phone.find("tv_pop_topshops_payment").getVisibility());
        phone.tap("tv_pop_topshops_payment");
        assertTrue(phone.top() instanceof TopShopsOrderActivity);
    }

    @Test
    public void aGoodsPageLeftBeforeItsDetailCameIgnoresTheLateReply() {
        // The detail activity is started from an explicit intent carrying goods id g2 and the top
        // and bottom extras as they stand here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopShopsDetailAcivity.class);
        intent.putExtra("id", "g2");
        intent.putExtra("top", "ListView");
        intent.putExtra("bottom", "WebView");
        // closedBeforeTheReply is given the detail url, the activity class and this intent; as its
        // name says, the activity is closed before that url's reply comes, and the late reply must
        // not break it.
        closedBeforeTheReply(URL.TOPSHOPSDETAIL_URL, TopShopsDetailAcivity.class, intent);
    }
}
