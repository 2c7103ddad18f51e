/*
 * Robolectric tests of the catering shop list opened from the home tab's catering entry. Rows come
 * nearest first with their distances, a row opens that shop's page, and a failed or refused load
 * ends both its prompt and its pull refresh. HomeTabs.open starts the home screen on tab 1 for 广州市
 * at the given latitude and longitude.
 */
package com.example.administrator.igy.activity.bottomshops;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.igy.Pull;
import com.example.administrator.igy.R;
import com.example.administrator.igy.ServerOverride;
import com.example.administrator.igy.activity.home.guide.HomeTabs;
import com.example.administrator.igy.http.URL;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShopsBottomListActivityTest {

    @Test
    public void cateringShopsNearestFirstThenAShopsPage() {
        Phone phone = new Phone();
        HomeTabs.open(phone, 1, "广州市", 23.13, 113.32);
        phone.tap("home_middle_catering");
        assertTrue(phone.screen(), phone.top() instanceof ShopsBottomListActivity);

        assertTrue(phone.shown().contains("餐饮美食"));
        ListView list = ((PullToRefreshListView) phone.find("lv_shops_bottom")).getRefreshableView();
        String[] names = {"小满面馆", "李四茶庄", "老街火锅", "粤味茶餐厅"};
        String[] distances = {"0.15km", "0.52km", "0.76km", "3.02km"};
        // Header and footer views of the pull list are not rows, so they are subtracted from the
        // adapter count, leaving the four shops.
        assertEquals(names.length, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        for (int i = 0; i < names.length; i++) {
            // Adapter positions count the headers first, so row i sits at i plus the header count;
            // getView builds a fresh row without the list laying it out.
            View row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.tv_bottom_shopping_name)).getText().toString());
            assertEquals(distances[i], ((TextView) row.findViewById(R.id.tv_bottom_shopping_distance)).getText().toString());
            // Every row of this list shows the same category as the screen title.
            assertEquals("餐饮美食", ((TextView) row.findViewById(R.id.tv_bottom_shopping_type)).getText().toString());
        }

        // Row index 2 is 老街火锅, the third nearest; its page shows the distance carried over from
        // the list, 0.76km.
        phone.row("lv_shops_bottom", 2);
        assertTrue(phone.screen(), phone.top() instanceof ShopsDetailActivity);
        String shop = phone.shown();
        assertTrue(shop, shop.contains("老街火锅"));
        assertTrue(shop, shop.contains("0.76km"));
    }

    @Test
    public void aLoadThatFailsOrIsRefusedEndsItsPromptAndItsRefresh() {
        Phone phone = new Phone();
        HomeTabs.open(phone, 1, "广州市", 23.13, 113.32);
        // The first load fails, and the 正在加载 prompt must already be gone once the list screen is
        // open.
        try (ServerOverride o = ServerOverride.failing(URL.HOMEOFFSHOPS_URL)) {
            phone.tap("home_middle_catering");
            assertFalse(phone.texts().contains("正在加载"));
        }
        // A pull refresh answered with event 500 and no data must stop spinning.
        try (ServerOverride o = ServerOverride.event(URL.HOMEOFFSHOPS_URL, "500")) {
            phone.pull("lv_shops_bottom", true);
            assertFalse(Pull.refreshing(phone, "lv_shops_bottom"));
        }
    }
}
