/*
 * Exercises home tab 1, whose banners and rows depend on the city and coordinates written into the
 * flag preferences after launch. The tests compare a load for one city with a load that has no
 * city. They also check the category tiles and the URL of the launch notice. Finally, they check
 * that taps do nothing when no location is saved, and that a failed pull-to-refresh still stops
 * its spinner.
 */
package com.example.administrator.igy.activity.home.guide;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.example.administrator.igy.ServerOverride;
import com.example.administrator.igy.activity.bottomshops.ShopsBottomListActivity;
import com.example.administrator.igy.activity.bottomshops.ShopsDetailActivity;
import com.example.administrator.igy.activity.home.NoticeWbeActivity;
import com.example.administrator.igy.activity.home.water.DetailActivity;
import com.example.administrator.igy.activity.topshops.TopShopsDetailAcivity;
import com.example.administrator.igy.http.URL;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.phone.Phone;

import static com.example.administrator.igy.activity.home.guide.HomeTabs.address;
import static com.example.administrator.igy.activity.home.guide.HomeTabs.bannerPages;
import static com.example.administrator.igy.activity.home.guide.HomeTabs.newMember;
import static com.example.administrator.igy.activity.home.guide.HomeTabs.open;
import static com.example.administrator.igy.activity.home.guide.HomeTabs.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local-life home tab (tab 1). */
@RunWith(RobolectricTestRunner.class)
public class HomeTopFragmentTest {

    @Test
    public void bannersOfTheCityShowAndOpenTheirShopsAndGoods() {
        address(newMember(), "ws1", true);
        Phone phone = new Phone();
        // Writing 广州市 and its coordinates adds that city's banner and row to the ones shown
        // everywhere.
        open(phone, 1, "广州市", 23.13, 113.32);
        assertEquals(4, bannerPages(phone));
        assertEquals(3, rows(phone));

        // The banner order here is the reverse of tab 0: shop first, then goods, then water.
        phone.row("banner_1", 0);
        assertTrue(phone.top() instanceof ShopsDetailActivity);
        assertTrue(phone.shown().contains("老街火锅"));
        phone.back();
        phone.row("banner_1", 1);
        assertTrue(phone.top() instanceof TopShopsDetailAcivity);
        assertTrue(phone.shown().contains("西湖龙井 250g"));
        phone.back();
        phone.row("banner_1", 2);
        assertTrue(phone.top() instanceof DetailActivity);
        assertTrue(phone.shown().contains("农夫山泉桶装水"));
        phone.back();
        // Row 2 is the city's own shop, which the list without a city does not have.
        phone.row("fragment_home_listView", 2);
        assertTrue(phone.top() instanceof ShopsDetailActivity);
        assertTrue(phone.shown().contains("粤味茶餐厅"));
    }

    @Test
    public void withoutACityOnlyWhatShowsEverywhereIsListed() {
        Phone phone = new Phone();
        open(phone, 1);
        // Without a city there is one banner and one row fewer than for 广州市.
        assertEquals(3, bannerPages(phone));
        assertEquals(2, rows(phone));
        phone.row("fragment_home_listView", 1);
        assertTrue(phone.top() instanceof TopShopsDetailAcivity);
        assertTrue(phone.shown().contains("快充充电器 20W"));
        phone.back();
        // the shop's distance from where the phone has been since the launch (杭州 to 广州)
        phone.row("fragment_home_listView", 0);
        assertTrue(phone.top() instanceof ShopsDetailActivity);
        // The distance is shown with four decimals and a km suffix.
        assertEquals("1041.4562km", phone.text("tv_bottom_shops_detail_middle_distance"));
    }

    @Test
    public void categoryTilesListTheirShops() {
        Phone phone = new Phone();
        open(phone, 1, "广州市", 23.13, 113.32);
        // Each category tile opens the same shop-list activity, filtered by its own category.
        phone.tap("home_middle_catering");
        assertTrue(phone.top() instanceof ShopsBottomListActivity);
        String shown = phone.shown();
        // The catering list must also leave out the hairdressing shop, so the filter is checked in
        // both directions.
        assertTrue(shown, shown.contains("餐饮美食") && shown.contains("老街火锅") && !shown.contains("青丝美发"));
        phone.back();
        phone.tap("home_middle_hairdressing");
        shown = phone.shown();
        assertTrue(shown, shown.contains("美容美发") && shown.contains("青丝美发"));
    }

    @Test
    public void theLaunchNoticeOpensAsItsPage() {
        newMember();
        Phone phone = new Phone();
        open(phone, 1);
        phone.tap("tv_dialog_notice_detail");
        assertTrue(phone.top() instanceof NoticeWbeActivity);
        // The notice page is loaded from the server prefix plus the notice-info path ending in the
        // notice id n5.
        assertEquals(URL.prefix + "/system/api/1.0/notice/info/n5",
                shadowOf((WebView) phone.find("notice_webview")).getLastLoadedUrl());
    }

    @Test
    public void tapsThatCanOpenNothingLeaveTheTabAsItIs() {
        Phone phone = new Phone();
        open(phone, 1);
        // the header row of the banner, the search bar and the tiles
        ListView list = ((PullToRefreshListView) phone.find("fragment_home_listView")).getRefreshableView();
        // Position 1 is a header row, so the click must open nothing.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        // a shop row and a shop banner before any location has been saved
        RuntimeEnvironment.getApplication().getSharedPreferences("flag", 0).edit()
                .remove("latitude").remove("longitude").commit();
        // With no saved coordinates, a shop row keeps StartActivity on top and shows the
        // location-failure message.
        phone.row("fragment_home_listView", 0);
        assertTrue(phone.top() instanceof StartActivity);
        assertTrue(phone.texts().contains("定位失败"));
        // The shop banner is refused in the same way.
        phone.row("banner_1", 0);
        assertTrue(phone.top() instanceof StartActivity);
    }

    @Test
    public void aPullDownWhoseReloadFailsEndsItsSpinner() {
        Phone phone = new Phone();
        open(phone, 1);
        PullToRefreshListView pull = (PullToRefreshListView) phone.find("fragment_home_listView");
        // Idling first lets the initial load finish before the pull starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Only the banner URL fails, and only inside this block; closing the override restores the
        // normal answer.
        try (ServerOverride o = ServerOverride.failing(URL.HOMEBANNERIMG_URL)) {
            phone.pull("fragment_home_listView", true);
        }
        // the failed reload shows the no-connection picture
        assertEquals(View.VISIBLE, phone.find("img_default_home").getVisibility());
        // The spinner stops after a delay, so time is advanced before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(pull.isRefreshing());
    }
}
