/*
 * Opens the water product detail for goods wg1 with the extras the home screen passes. It checks
 * the first page (product, price, store and default address), then drags the VerticalSlide up to
 * the second page, where the web detail loads. It also checks the floating button, the buy path
 * and sharing. Sharing goes through the share sheet while the "flag" preferences hold islogin and
 * opens LoginActivity once that key is removed.
 */
package com.example.administrator.igy.activity.home.water;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.mine.LoginActivity;
import com.example.administrator.igy.http.URL;
import com.lzy.widget.VerticalSlide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /** The water product of a banner (WATER_STORE#wg1), opened with the extras the home screen gives. */
    private static void openProduct(Phone phone) {
        // Every extra the detail screen is given is set here. The goods id wg1 appears both as
        // goods_id and as ID.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra("goods_id", "wg1");
        intent.putExtra("top", "ListView");
        intent.putExtra("bottom", "WebView");
        intent.putExtra("ID", "wg1");
        intent.putExtra("isCombo", "false");
        intent.putExtra("water", "position1");
        intent.putExtra("bucket", "");
        intent.putExtra("business_type", "COM_PAY_WATER");
        intent.putExtra("money", "18.00");
        intent.putExtra("playmethod", "third");
        phone.open(intent);
    }

    /** A finger pulls the first page up. */
    private static void pullUp(VerticalSlide slide) {
        // All three events share the down time t and are 100 ms apart. The move goes from 80% to
        // 30% of the slide's height, an upward drag of half the view, which the test expects to
        // turn to the second page.
        long t = SystemClock.uptimeMillis();
        int h = slide.getHeight();
        slide.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, h * 0.8f, 0));
        slide.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, h * 0.3f, 0));
        slide.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, h * 0.3f, 0));
    }

    @Test
    public void productShowsItsStoreAndTheDefaultAddressAndThenItsDetailPage() {
        Phone.logIn("10003", "13800000003");
        Phone phone = new Phone();
        openProduct(phone);
        String shown = phone.shown();
        assertTrue(shown, shown.contains("农夫山泉桶装水") && shown.contains("¥ 18.0") && shown.contains("18.9L/桶"));
        assertTrue(shown, shown.contains("水店：城西便民水站") && shown.contains("送至：文三路90号"));

        VerticalSlide slide = (VerticalSlide) phone.find("dragLayout");
        WebView web = (WebView) phone.top().findViewById(R.id.wv_water_detail);
        // The web view has loaded nothing while the first page shows. Its URL is only set once the
        // slide reaches the second page.
        assertEquals(null, shadowOf(web).getLastLoadedUrl());
        pullUp(slide);
        assertEquals(slide.getHeight(), slide.getScrollY());
        // The detail page URL is URL.prefix plus the water goods page path ending in the goods id.
        assertEquals(URL.prefix + "/water/goods/page/wg1", shadowOf(web).getLastLoadedUrl());

        // The floating button scrolls the slide back to the first page, at scroll offset 0.
        phone.tap("fab");
        assertEquals(0, slide.getScrollY());
        phone.tap("立即购买");
        assertTrue(phone.top() instanceof WaterOrderActivity);
        assertTrue(phone.shown().contains("农夫山泉桶装水"));
    }

    @Test
    public void shareNeedsTheLoginFlagAndGoesThroughTheShareSheet() {
        Phone.logIn("10003", "13800000003");
        Phone phone = new Phone();
        openProduct(phone);
        phone.shown();
        // The share button is hidden by the screen; its handler is what a tap would run.
        phone.top().findViewById(R.id.rbn_details_share).performClick();
        phone.settle();
        String sheet = phone.texts();
        // The shared text is the goods name, a newline, then the same page URL the web view loads.
        assertTrue(sheet, sheet.contains("农夫山泉桶装水\n" + URL.prefix + "/water/goods/page/wg1"));
        phone.tap("微信");
        assertEquals("分享成功", phone.toast());

        // commit writes synchronously, so the very next click already sees the islogin flag gone.
        RuntimeEnvironment.getApplication().getSharedPreferences("flag", 0).edit().remove("islogin").commit();
        phone.top().findViewById(R.id.rbn_details_share).performClick();
        phone.settle();
        assertTrue(phone.top() instanceof LoginActivity);
    }
}
