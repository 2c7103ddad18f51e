package com.example.administrator.igy.activity.home.guide;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;

import com.example.administrator.igy.FragmentViews;
import com.example.administrator.igy.activity.bottomshops.ShopsDetailActivity;
import com.example.administrator.igy.activity.home.NoticeActivity;
import com.example.administrator.igy.activity.home.NoticeWbeActivity;
import com.example.administrator.igy.activity.home.ServedPage;
import com.example.administrator.igy.activity.home.phonecart.PhoneCartActivity;
import com.example.administrator.igy.activity.home.phonecart.PhoneCartDetailActivity;
import com.example.administrator.igy.activity.home.water.DetailActivity;
import com.example.administrator.igy.activity.home.water.NormalAddressActivity;
import com.example.administrator.igy.activity.home.water.NormalAddressListActivity;
import com.example.administrator.igy.activity.home.water.StudentAddressActivity;
import com.example.administrator.igy.activity.home.water.WaterListActivity;
import com.example.administrator.igy.activity.home.water.WaterStoreActivity;
import com.example.administrator.igy.activity.mine.LoginActivity;
import com.example.administrator.igy.activity.mine.mysetting.AddressMessageActivity;
import com.example.administrator.igy.activity.topshops.TopShopsDetailAcivity;
import com.example.administrator.igy.fragment.HomeFragment;
import com.example.administrator.igy.fragment.HomeTopFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import standin.phone.Phone;

import static com.example.administrator.igy.activity.home.guide.HomeTabs.address;
import static com.example.administrator.igy.activity.home.guide.HomeTabs.bannerPages;
import static com.example.administrator.igy.activity.home.guide.HomeTabs.marquee;
import static com.example.administrator.igy.activity.home.guide.HomeTabs.newMember;
import static com.example.administrator.igy.activity.home.guide.HomeTabs.open;
import static com.example.administrator.igy.activity.home.guide.HomeTabs.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The water / phone-card home tab (tab 0). */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void bannersAndPromoRowsShowAndEachOpensItsGoods() {
        String member = newMember();
        // A default address served by store ws1 lets water banners and rows open their product
        // details without any prompt.
        address(member, "ws1", true);
        Phone phone = new Phone();
        open(phone, 0);
        // The page count is read from the banner's pager adapter, and the row count excludes the
        // list's header and footer rows.
        assertEquals(4, bannerPages(phone));
        assertEquals(3, rows(phone));

        // On this tab the banner positions lead to three different targets: position 0 to water
        // goods, 1 to top-shop goods, and 2 to a bottom shop.
        phone.row("banner_1", 0);
        assertTrue(phone.top() instanceof DetailActivity);
        assertTrue(phone.shown().contains("农夫山泉桶装水"));
        // Going back between taps returns to the home tab, so each banner tap starts from the same
        // screen.
        phone.back();
        phone.row("banner_1", 1);
        assertTrue(phone.top() instanceof TopShopsDetailAcivity);
        assertTrue(phone.shown().contains("每日坚果礼盒 750g"));
        phone.back();
        phone.row("banner_1", 2);
        assertTrue(phone.top() instanceof ShopsDetailActivity);
        assertTrue(phone.shown().contains("老街火锅"));
        phone.back();

        // the default address is cached now: the second water product opens from the cache
        phone.row("fragment_home_listView", 0);
        assertTrue(phone.top() instanceof DetailActivity);
        assertTrue(phone.shown().contains("怡宝纯净水"));
        phone.back();
        // The second row leads to phone-card details rather than to a water product.
        phone.row("fragment_home_listView", 1);
        assertTrue(phone.top() instanceof PhoneCartDetailActivity);
    }

    @Test
    public void aWaterBannerAsksAMemberWithoutADefaultAddressToPickOne() {
        // A fresh member has no addresses, so the water banner stops at a prompt instead of
        // opening the product.
        newMember();
        Phone phone = new Phone();
        open(phone, 0);
        phone.row("banner_1", 0);
        assertTrue(phone.texts().contains("您还没选择默认地址"));
        phone.tap("现在去选择默认地址");
        assertTrue(phone.top() instanceof AddressMessageActivity);
    }

    @Test
    public void noticesShowInTheMarqueeAndTheLaunchNoticeOnceReadGivesWayToTheNext() throws Exception {
        newMember();
        Phone phone = new Phone();
        open(phone, 0);
        // The marquee holds two titles per page, so these four titles fill two pages.
        assertEquals(Arrays.asList("新商户入驻优惠", "系统维护通知", "爱心使者活动说明", "春节期间送水安排"), marquee(phone));
        // The launch dialog shows the first notice that has not been read yet.
        assertEquals("新商户入驻优惠", phone.text("tv_dialog_notice_title"));
        phone.tap("tv_dialog_notice_detail");
        assertTrue(phone.top() instanceof NoticeWbeActivity);
        // The notice WebView loads a URL rather than inline text, so the page body is fetched from
        // that URL through ServedPage.
        String url = shadowOf((WebView) phone.find("notice_webview")).getLastLoadedUrl();
        assertTrue(ServedPage.of(url).contains("3月起新入驻商户前三个月免收服务费。"));
        phone.back();

        // Once the first notice has been read, opening the app again moves the launch dialog on to
        // the second notice.
        open(phone, 0);
        assertEquals("系统维护通知", phone.text("tv_dialog_notice_title"));
        // The marquee bar opens the full notice list, and that list still includes the notice
        // already read.
        phone.tap("ll_home_notice");
        assertTrue(phone.top() instanceof NoticeActivity);
        assertTrue(phone.shown().contains("新商户入驻优惠"));
    }

    @Test
    public void theWaterTileAsksAVisitorToLogIn() {
        // No one is logged in, so the water tile falls back to the login prompt.
        Phone phone = new Phone();
        open(phone, 0);
        phone.tap("home_middle_catering");
        assertTrue(phone.texts().contains("您还没登录"));
        phone.tap("现在去登录");
        assertTrue(phone.top() instanceof LoginActivity);
    }

    @Test
    public void theWaterTileLetsAMemberWithoutIdentityPickOneAndOpensItsAddressForm() {
        newMember();
        Phone phone = new Phone();
        open(phone, 0);
        // A member without any address is first offered the choice between the two identities.
        phone.tap("home_middle_catering");
        String menu = phone.texts();
        assertTrue(menu, menu.contains("学校用户") && menu.contains("普通用户"));
        phone.tap("普通用户");
        assertTrue(phone.top() instanceof NormalAddressActivity);
        // Going back lets the same tile be tapped again to try the other identity.
        phone.back();
        phone.tap("home_middle_catering");
        phone.tap("学校用户");
        assertTrue(phone.top() instanceof StudentAddressActivity);
    }

    @Test
    public void theWaterTileTakesAMemberWithADefaultAddressAndStoreToTheWaterList() {
        // A default address with store ws1 takes the direct path to that store's water list.
        address(newMember(), "ws1", true);
        Phone phone = new Phone();
        open(phone, 0);
        phone.tap("home_middle_catering");
        assertTrue(phone.top() instanceof WaterListActivity);
        String shown = phone.shown();
        // Both the store name and the fixture's street address must appear on the list screen.
        assertTrue(shown, shown.contains("城西便民水站") && shown.contains("送至：文三路90号"));
    }

    @Test
    public void theWaterTileSendsAMemberWhoseDefaultAddressHasNoStoreToPickOne() {
        // An empty store id leaves the default address with no store and no company.
        address(newMember(), "", true);
        Phone phone = new Phone();
        open(phone, 0);
        phone.tap("home_middle_catering");
        assertTrue(phone.texts().contains("您还没选择水店"));
        phone.tap("现在去选择水店");
        assertTrue(phone.top() instanceof WaterStoreActivity);
    }

    @Test
    public void theWaterTileSendsAMemberWithoutADefaultAddressToTheAddressBook() {
        // Passing false stores is_default as 1, so the tile finds no default address, shows a
        // toast and opens the address list.
        address(newMember(), "ws1", false);
        Phone phone = new Phone();
        open(phone, 0);
        phone.tap("home_middle_catering");
        assertEquals("您还没有默认地址", phone.toast());
        assertTrue(phone.top() instanceof NormalAddressListActivity);
    }

    @Test
    public void theOtherTilesOpenPhoneCardsAndTheScannerAndTellTheCinemaIsComing() {
        // No member is logged in here, which is why the scanner tile ends at LoginActivity.
        Phone phone = new Phone();
        open(phone, 0);
        phone.tap("home_middle_movie");
        assertTrue(phone.texts().contains("正在开发中，敬请期待"));
        phone.shown();
        phone.tap("home_middle_scan");
        assertTrue(phone.top() instanceof LoginActivity);
        phone.back();
        phone.tap("home_middle_hairdressing");
        assertTrue(phone.top() instanceof PhoneCartActivity);
    }

    @Test
    public void bothHomeTabsComeBackWhenTheirViewsAreMadeAgainAndWhenTheAppIsRestored() {
        Phone phone = new Phone();
        // Tab 1 is opened before the views of both home fragments are made again.
        StartActivity start = (StartActivity) open(phone, 1);
        FragmentViews.remake(phone, HomeFragment.class, HomeTopFragment.class);
        // Two rows is tab 1's count when no city is set, so the rebuilt fragment has loaded its
        // list again.
        assertEquals(2, rows(phone));

        // recreate() replaces the activity; settle lets the new instance come up, so the top
        // activity is no longer the old reference.
        start.recreate();
        phone.settle();
        assertNotSame(start, phone.top());
        assertTrue(phone.top() instanceof StartActivity);
    }

    @Test
    public void tapsThatCanOpenNothingLeaveTheHomeTabAsItIs() {
        Phone phone = new Phone();
        open(phone, 0);
        // the header row of the banner and the tiles
        ListView list = ((PullToRefreshListView) phone.find("fragment_home_listView")).getRefreshableView();
        // Position 1 is a header row, so it has no item to open and the click must do nothing.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        // a shop banner before any location has been saved
        RuntimeEnvironment.getApplication().getSharedPreferences("flag", 0).edit()
                .remove("latitude").remove("longitude").commit();
        ((ViewPager) HomeTabs.banner(phone).getChildAt(0)).setCurrentItem(1, false);
        // Idling after the page change lets pending banner work run before the banner row is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        phone.row("banner_1", 2);
        // With latitude and longitude removed, the shop banner opens nothing: StartActivity stays
        // on top and shows the location-failure message.
        assertTrue(phone.top() instanceof StartActivity);
        assertTrue(phone.texts().contains("定位失败"));
    }
}
