/*
 * Robolectric tests of a shop's page, opened with a store id and a distance string. They cover the
 * details it shows, its banner and licence screen, calling a shop with no number, sharing, and
 * loads that arrive too late or never. The distance is passed in and shown with km appended; for
 * example, 0.76 becomes 0.76km.
 */
package com.example.administrator.igy.activity.bottomshops;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.administrator.igy.ServerOverride;
import com.example.administrator.igy.activity.home.ServedPage;
import com.example.administrator.igy.activity.merchant.ShopsLicenseActivity;
import com.example.administrator.igy.http.URL;
import com.stx.xhb.xbanner.XBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.phone.Phone;

import static com.example.administrator.igy.activity.topshops.MallFlow.closedBeforeTheReply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShopsDetailActivityTest {

    private static Intent shop(String storeId, String distance) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopsDetailActivity.class);
        intent.putExtra("store_id", storeId);
        intent.putExtra("distance", distance);
        return intent;
    }

    @Test
    public void shopPageShowsHoursAddressPhoneDistanceBannerAndLicence() {
        Phone phone = new Phone();
        phone.open(shop("30001", "0.76"));
        String page = phone.shown();
        assertTrue(page, page.contains("老街火锅"));
        // The page shows the hours with an ASCII colon; the served share page below uses a
        // full-width colon.
        assertTrue(page, page.contains("营业时间:10:00-22:00"));
        assertTrue(page, page.contains("广州市天河区天河路100号"));
        assertTrue(page, page.contains("02038880001"));
        assertTrue(page, page.contains("0.76km"));
        assertTrue(page, page.contains("火锅"));
        assertEquals(View.VISIBLE, phone.find("tv_reservation_shops_detail").getVisibility());
        // one banner page: the shop front
        XBanner banner = (XBanner) phone.find("banner_bottom_shops_detail");
        // The XBanner's first child is taken as its ViewPager, whose adapter count is the number
        // of banner pages.
        assertEquals(1, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        // The middle card opens the licence screen, where the signage section must be visible.
        phone.tap("rl_bottom_shops_detail_middle_card");
        assertTrue(phone.screen(), phone.top() instanceof ShopsLicenseActivity);
        assertTrue(phone.shown().contains("店铺执照"));
        assertEquals(View.VISIBLE, phone.find("ll_shops_signage").getVisibility());
    }

    @Test
    public void callingAShopWithoutPhoneSaysTheNumberIsWrong() {
        Phone phone = new Phone();
        phone.open(shop("30002", "3.02"));
        assertTrue(phone.shown().contains("粤味茶餐厅"));
        // Store 30002 has no phone number, so tapping the call icon shows the 号码有误 toast.
        phone.tap("tv_bottom_shops_detail_middle_icon3");
        assertEquals("号码有误", phone.toast());
    }

    @Test
    public void aLoggedInMemberSharesTheShopsPage() throws Exception {
        // Logged in before the page opens. The share text is the shop name, a newline, then the
        // page link built from URL.prefix and the store id.
        Phone.logIn("10091", "13800000091");
        Phone phone = new Phone();
        phone.open(shop("30001", "0.76"));
        phone.tap("rb_bottom_shops_detail_share");
        String share = phone.texts();
        assertTrue(share, share.contains("老街火锅\n" + URL.prefix + "/store/page/30001"));
        // The linked page is fetched as served and must carry the hours line.
        assertTrue(ServedPage.of(URL.prefix + "/store/page/30001").contains("营业时间：10:00-22:00"));
    }

    @Test
    public void aShopThatAnswersAfterItsPageClosedOrNeverIsDroppedOrEndsItsPrompt() throws Exception {
        // Runs on its own phone first and checks that a detail reply arriving after the page has
        // closed is dropped.
        closedBeforeTheReply(URL.HOMEOFFSHOPSDETAIL1_URL, ShopsDetailActivity.class, shop("30001", "0.76"));
        Phone phone = new Phone();
        // A failed detail call must still close the 正在加载 prompt.
        try (ServerOverride o = ServerOverride.failing(URL.HOMEOFFSHOPSDETAIL1_URL)) {
            phone.open(shop("30001", "0.76"));
            assertFalse(phone.texts().contains("正在加载"));
        }
    }
}
