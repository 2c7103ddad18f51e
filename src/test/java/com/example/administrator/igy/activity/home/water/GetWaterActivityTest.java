/*
 * Tests claiming water with combo tickets and the paged water record list of GetWaterActivity. The
 * first test buys a combo, opens PaymentActivity, is refused without a ticket and then without a
 * quantity, sets two, and checks the counters and the two newest records. The second test serves
 * fifteen fixed records through a ServerOverride, pages them by pageNum, fails one load more and
 * retries it. It then posts a TwentyfourEvent that reloads the list from its first page.
 */
package com.example.administrator.igy.activity.home.water;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.igy.R;
import com.example.administrator.igy.ServerOverride;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.TwentyfourEvent;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.Db;
import standin.Server;
import standin.phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        // Both counters are read before the claim, so the later checks can expect each to rise by
        // exactly the two claimed.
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
        // The quantity does not go below zero. Two adds after this take it 0 → 1 → 2.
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
        // The first row after the headers is the newest record, which is the claim. The next row
        // is the combo purchase that gave the ten tickets.
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("水票取水农夫山泉桶装水×2", ((TextView) row.findViewById(R.id.tv_item_water_detail_notes)).getText().toString());
        assertEquals("取水", ((TextView) row.findViewById(R.id.tv_item_water_detail_type)).getText().toString());
        row = list.getChildAt(list.getHeaderViewsCount() + 1);
        assertEquals("购买农夫山泉10桶水票，水票+10", ((TextView) row.findViewById(R.id.tv_item_water_detail_notes)).getText().toString());
    }

    /**
     * Header and footer views are subtracted, so only record rows are counted.
     */
    private static int rows(Phone phone) {
        ListView list = ((PullToRefreshListView) phone.find("lv_water_detail")).getRefreshableView();
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void aFailedLoadMoreIsAskedAgainAndAReloadAfterPagingStartsAtPageOne() {
        Phone.logIn("10003", "13800000003");
        Phone phone = new Phone();
        // Every request to WATERDETAIL_URL inside this block gets the same fifteen records, cut by
        // Db.page at the requested pageNum. With ten on the first page, the second page holds the
        // remaining five.
        try (ServerOverride records = ServerOverride.answer(URL.WATERDETAIL_URL, req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (int i = 1; i <= 15; i++) {
                JsonObject r = new JsonObject();
                r.addProperty("notes", "记录" + i);
                r.addProperty("type", "取水");
                r.addProperty("create_time", "2019-06-01 09:00:00");
                rows.add(r);
            }
            return Server.ok("加载成功", Db.page(rows, req.p("pageNum")));
        })) {
            phone.open(new Intent(RuntimeEnvironment.getApplication(), GetWaterActivity.class).putExtra("store_id", "ws1"));
            phone.shown();
            assertEquals(10, rows(phone));
            // Reaching row 9, the last of the first page, brings the load more into reach.
            phone.row("lv_water_detail", 9);
            // The inner failing override is in force for this one pull. Once it closes, the outer
            // answer serves requests again.
            try (ServerOverride o = ServerOverride.failing(URL.WATERDETAIL_URL)) {
                phone.pull("lv_water_detail", false);
            }
            // A failed load more must not leave the list spinning.
            assertFalse(((PullToRefreshListView) phone.find("lv_water_detail")).isRefreshing());
            phone.shown();
            // The retry fetches page two: 10 + 5 = 15 rows. If the failure had advanced the page
            // number, the count would differ.
            phone.pull("lv_water_detail", false);
            phone.shown();
            assertEquals(15, rows(phone));

            // The "取水成功" event reloads the list from page one. The count drops back to 10 instead
            // of growing beyond 15.
            EventBus.getDefault().post(new TwentyfourEvent("取水成功"));
            phone.settle();
            assertEquals(10, rows(phone));
        }
    }
}
