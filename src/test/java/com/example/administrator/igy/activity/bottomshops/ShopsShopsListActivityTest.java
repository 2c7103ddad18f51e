/*
 * Robolectric tests of the shop search results screen. A search from the life tab lists matching
 * shops nearest first. An unknown word shows the server's message and the apology view. Failed or
 * refused searches and refreshes end their spinner. StartActivity is opened and given coordinates
 * with phone.where before the list needs them, and the main looper is idled before the rows are
 * read.
 */
package com.example.administrator.igy.activity.bottomshops;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.igy.Pull;
import com.example.administrator.igy.R;
import com.example.administrator.igy.ServerOverride;
import com.example.administrator.igy.activity.home.guide.StartActivity;
import com.example.administrator.igy.http.URL;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.phone.Phone;

import static com.example.administrator.igy.activity.topshops.MallFlow.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopsShopsListActivityTest {

    @Test
    public void theLifeTabsSearchFindsShopsNearestFirstAndAnUnknownOneShowsTheServersMessage() {
        Phone phone = new Phone();
        // the location SDK keeps the start's fix, which the list screen reads as its last known location
        phone.open(StartActivity.class);
        phone.where(23.13, 113.32);
        phone.tap("生活");
        phone.tap("tv_hometop_search");
        // The search input is found by its hint, 请输入搜索内容, and 搜索 sends the word.
        phone.type("请输入搜索内容", "茶");
        phone.tap("搜索");
        assertTrue(phone.top() instanceof ShopsShopsListActivity);
        // Idling the main looper for two seconds runs the posted and delayed work the list needs
        // before its rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        ListView list = ((PullToRefreshListView) phone.find("lv_shops_shops")).getRefreshableView();
        // Only two shops match 茶, listed nearest first.
        String[] names = {"李四茶庄", "粤味茶餐厅"};
        assertEquals(names.length, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        for (int i = 0; i < names.length; i++) {
            View row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.tv_bottom_shopping_name)).getText().toString());
        }

        // A second search from the results screen with a word nothing matches; the server's
        // message quotes the word.
        phone.tap("tv_shops_shops_search");
        phone.type("请输入关键字", "寿司");
        phone.tap("搜索");
        assertTrue(phone.texts(), phone.texts().contains("没有找到与“寿司”相关的商家"));
        assertEquals(View.VISIBLE, phone.top().findViewById(R.id.ll_bottom_shops_shops_baoqian).getVisibility());
        phone.tap("img_shops_shops_list_back"); // past the search screen too
        assertTrue(phone.top() instanceof StartActivity);
    }

    @Test
    public void aListAskedBeforeAnyFixOpensAndASearchOrRefreshThatFindsNothingEnds() {
        Phone phone = new Phone();
        Intent search = new Intent(RuntimeEnvironment.getApplication(), ShopsShopsListActivity.class);
        search.putExtra("content", "茶");
        // the screen's own location request has not answered yet: the list is asked without a location
        phone.open(search);
        // Opening must still succeed although the request went out with no location.
        assertTrue(phone.top() instanceof ShopsShopsListActivity);

        // A fix is taken on StartActivity before the second open, so this time the list has a
        // location.
        phone.open(StartActivity.class);
        phone.where(23.13, 113.32);
        phone.open(search);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        try (ServerOverride o = ServerOverride.failing(URL.BOTTOMSHOPSLIST_URL)) {
            phone.tap("tv_shops_shops_search");
            phone.type("请输入关键字", "火锅");
            phone.tap("搜索");
            // The list is laid out before it is pulled.
            layOut(phone, "lv_shops_shops");
            phone.pull("lv_shops_shops", true);
            assertFalse(Pull.refreshing(phone, "lv_shops_shops"));
        }
        PullToRefreshListView list = (PullToRefreshListView) phone.find("lv_shops_shops"); // hidden once nothing is found
        // The kept view is checked because the failed search hid the list. A refresh answered with
        // event 411 and no data must also stop.
        try (ServerOverride o = ServerOverride.event(URL.BOTTOMSHOPSLIST_URL, "411")) {
            phone.pull("lv_shops_shops", true);
            assertFalse(list.isRefreshing());
        }
    }
}
