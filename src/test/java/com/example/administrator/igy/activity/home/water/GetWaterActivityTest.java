package com.example.administrator.igy.activity.home.water;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.igy.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GetWaterActivityTest {

    @Test
    public void claimWaterWithTheTicketsOfACombo() {
        Phone phone = new Phone();
        WaterFlow.waterList(phone);
        WaterFlow.buyCombo(phone);
        phone.tap("tv_water_list_getwater");
        assertTrue(phone.top() instanceof GetWaterActivity);
        phone.shown();
        int total = Integer.parseInt(phone.text("tv_water_total_num"));
        int month = Integer.parseInt(phone.text("tv_water_month_num"));

        phone.tap("rl_payment");
        assertTrue(phone.top() instanceof PaymentActivity);
        String shown = phone.shown();
        assertTrue(shown, shown.contains("农夫山泉桶装水") && shown.contains("送至：文三路90号"));
        phone.tap("tv_payment_commit");
        assertEquals("请选择水票", phone.texts().trim());
        phone.shown();
        phone.tap("tv_check_box_item_item");
        phone.tap("tv_payment_commit");
        assertEquals("请选择取水数量", phone.texts().trim());
        phone.shown();
        phone.tap("img_payment_subtract");
        assertEquals("0", phone.text("tv_payment_num"));
        phone.tap("img_payment_add");
        phone.tap("img_payment_add");
        // the group closed and opened again rebuilds the row from its ticket
        phone.row("elv_payment", 0);
        phone.row("elv_payment", 0);
        assertEquals("2", phone.text("tv_payment_num"));
        phone.tap("tv_payment_commit");
        assertEquals("取水成功，请等待水店配送", phone.toast());

        assertTrue(phone.top() instanceof GetWaterActivity);
        phone.shown();
        assertEquals(String.valueOf(total + 2), phone.text("tv_water_total_num"));
        assertEquals(String.valueOf(month + 2), phone.text("tv_water_month_num"));
        ListView list = ((PullToRefreshListView) phone.find("lv_water_detail")).getRefreshableView();
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("水票取水农夫山泉桶装水×2", ((TextView) row.findViewById(R.id.tv_item_water_detail_notes)).getText().toString());
        assertEquals("取水", ((TextView) row.findViewById(R.id.tv_item_water_detail_type)).getText().toString());
        row = list.getChildAt(list.getHeaderViewsCount() + 1);
        assertEquals("购买农夫山泉10桶水票，水票+10", ((TextView) row.findViewById(R.id.tv_item_water_detail_notes)).getText().toString());
    }
}
