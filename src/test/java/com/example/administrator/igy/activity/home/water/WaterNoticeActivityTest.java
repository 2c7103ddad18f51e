/*
 * Drives WaterNoticeActivity on a Robolectric Phone. Each test opens the screen with a store id
 * extra, then checks one of three things: the order and content of the list, the page a tapped
 * entry opens, or how a refresh ends. The shared helper builds the launching Intent so every test
 * starts the activity the same way. A ServerOverride changes one endpoint's answer only while its
 * try block runs.
 */
package com.example.administrator.igy.activity.home.water;

import android.content.Intent;
import android.webkit.WebView;

import com.example.administrator.igy.Pull;
import com.example.administrator.igy.ServerOverride;
import com.example.administrator.igy.activity.home.NoticeWbeActivity;
import com.example.administrator.igy.activity.home.ServedPage;
import com.example.administrator.igy.http.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WaterNoticeActivityTest {

    /**
     * Store ws1 has announcements and nope is unknown to the server; the id travels under the
     * "store_id" extra.
     */
    private static void open(Phone phone, String storeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaterNoticeActivity.class);
        intent.putExtra("store_id", storeId);
        phone.open(intent);
    }

    @Test
    public void theStoreAnnouncementsNewestFirstAndOneOpensAsItsPage() throws Exception {
        Phone phone = new Phone();
        open(phone, "ws1");
        String shown = phone.shown();
        // Newest-first is checked by position. The first indexOf ≥ 0 test matters because a
        // missing title gives -1, which would otherwise pass as coming before any other position.
        assertTrue(shown, shown.indexOf("国庆送水安排") >= 0 && shown.indexOf("国庆送水安排") < shown.indexOf("桶装水价格调整"));
        // The entry's body text must be shown, and 新店开业 must be absent from this store's list.
        assertTrue(shown, shown.contains("农夫山泉桶装水即日起每桶18元。") && !shown.contains("新店开业"));
        phone.tap("桶装水价格调整");
        assertTrue(phone.top() instanceof NoticeWbeActivity);
        // Robolectric's WebView shadow records the last URL loaded, and ServedPage turns it into
        // the served content so the body can be matched.
        String url = shadowOf((WebView) phone.find("notice_webview")).getLastLoadedUrl();
        assertTrue(ServedPage.of(url).contains("农夫山泉桶装水即日起每桶18元。"));
    }

    @Test
    public void anUnknownStoreShowsTheServerMessage() {
        Phone phone = new Phone();
        open(phone, "nope");
        // For an unknown store the server's message is the only text on screen, so the trimmed
        // texts must equal it exactly.
        assertEquals("水店不存在", phone.texts().trim());
    }

    @Test
    public void aRefreshAnsweredWithAnotherEventEndsItsSpinner() {
        Phone phone = new Phone();
        open(phone, "ws1");
        // The first load is answered normally before the override starts, so only the pull gets
        // the overridden answer.
        phone.shown();
        try (ServerOverride o = ServerOverride.event(URL.WATERNOTICELIST, "500")) {
            phone.pull("rcy_water_notice", true);
        }
        // The status is read after the override has closed, so the spinner must already have ended
        // inside it.
        assertEquals("刷新完成", Pull.status(phone, "rcy_water_notice"));
    }
}
