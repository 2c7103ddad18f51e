/*
 * Robolectric tests of the notice list. Notices load newest first, five rows in all, and a row
 * opens its page in a WebView at that notice's info link. A refresh answered with another event
 * stops spinning.
 */
package com.example.administrator.igy.activity.home;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.example.administrator.igy.ServerOverride;
import com.example.administrator.igy.activity.home.water.WaterFlow;
import com.example.administrator.igy.http.URL;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.phone.Phone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    @Test
    public void noticesListNewestFirstAndOneOpensAsItsPage() throws Exception {
        Phone phone = new Phone();
        phone.open(NoticeActivity.class);
        // The list's load runs while the main looper is idled for two seconds, before the texts
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String shown = phone.texts();
        // The joined texts must hold one title, a time and the next title in this order, which
        // checks the order of adjacent rows.
        assertTrue(shown, shown.contains("新商户入驻优惠\n2019-03-18 09:00:00\n系统维护通知"));
        ListView list = ((PullToRefreshListView) phone.find("lv_notice")).getRefreshableView();
        assertEquals(5, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // Row 1, the second notice, is n4; the web screen loads its info URL under URL.prefix.
        phone.row("lv_notice", 1);
        assertTrue(phone.top() instanceof NoticeWbeActivity);
        String url = shadowOf((WebView) phone.find("notice_webview")).getLastLoadedUrl();
        assertEquals(URL.prefix + "/system/api/1.0/notice/info/n4", url);
        // The page served at that URL must carry the notice's title and body.
        String page = ServedPage.of(url);
        assertTrue(page, page.contains("系统维护通知") && page.contains("3月20日凌晨2:00至4:00系统维护，期间暂停下单。"));
        phone.tap("img_notice_web_back");
        assertTrue(phone.top() instanceof NoticeActivity);
    }

    @Test
    public void aRefreshAnsweredWithAnotherEventEndsItsSpinner() {
        Phone phone = new Phone();
        phone.open(NoticeActivity.class);
        PullToRefreshListView pull = (PullToRefreshListView) phone.find("lv_notice");
        // shown() runs before the override, so the first load is answered normally and only the
        // refresh gets the event.
        phone.shown();
        try (ServerOverride o = ServerOverride.event(URL.NOTICELIST_URL, "500")) {
            phone.pull("lv_notice", true);
        }
        // Read after the override has closed; the spinner must already have stopped when the event
        // reply came.
        assertFalse(pull.isRefreshing());
    }
}
