/*
 * Opens the member-level screen and reads the URL its WebView last loaded, through Robolectric's
 * shadow. It checks the served page for the level names and the ambassador price, then checks that
 * back closes the screen.
 */
package com.example.administrator.igy.activity.mine;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.example.administrator.igy.activity.home.ServedPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GradeWebActivityTest {

    @Test
    public void theLevelPageListsTheMemberLevelsAndBackCloses() throws Exception {
        Phone phone = new Phone();
        phone.open(GradeWebActivity.class);
        // The WebView is found as the first child of the container rather than by an id of its
        // own.
        WebView web = (WebView) ((ViewGroup) phone.find("ll_mine_grade_web")).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("http://www.shop.example/app/level.html", url);
        String page = ServedPage.of(url);
        assertTrue(page, page.contains("普通会员") && page.contains("爱心使者") && page.contains("开通爱心使者（365元）"));

        phone.tap("img_mine_grade_web_back");
        // A null top means no activity is left open after back.
        assertNull(phone.top());
    }
}
