/*
 * Robolectric test of the help list: tapping a question row toggles its answer between VISIBLE and
 * GONE and swaps its arrow between the xiang_shang and xiang_xia mipmaps.
 */
package com.example.administrator.igy.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.administrator.igy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void tapOnQuestionShowsAnswerAndTurnsArrowSecondTapHidesIt() {
        Phone phone = new Phone();
        phone.open(HelpActivity.class);
        phone.row("lv_help", 0);
        // The same row view is checked after both taps, so the test passes only if that row is
        // updated in place rather than rebuilt.
        View row = ((ListView) phone.find("lv_help")).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_item_help_answer).getVisibility());
        ImageView arrow = (ImageView) row.findViewById(R.id.img_item_help);
        // Robolectric's shadow records which resource the drawable was created from, so the arrow
        // is compared by resource id.
        assertEquals(R.mipmap.xiang_shang, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        phone.row("lv_help", 0);
        assertEquals(View.GONE, row.findViewById(R.id.tv_item_help_answer).getVisibility());
        assertEquals(R.mipmap.xiang_xia, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }
}
