/*
 * Tests ordering water and choosing a store. The first test orders two bottles from ws1 for member
 * 10003, pays from the balance, checks the charge, and finds the order in MineWaterOrderActivity.
 * The second test opens WaterStoreActivity for member 10004's storeless address. It expects the
 * nearer store first, and checks that picking it shows only that store's goods and saves ws2 under
 * store_id1 in the "flag" preferences.
 */
package com.example.administrator.igy.activity.home.water;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.mine.MineWaterOrderActivity;
import com.example.administrator.igy.activity.play.GetWaterSuccessActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.phone.Phone;

import static com.example.administrator.igy.activity.home.water.WaterFlow.cash;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WaterListActivityTest {

    @Test
    public void orderWaterPayItFromTheBalanceAndFindItInMyWaterOrders() {
        Phone phone = new Phone();
        WaterFlow.waterList(phone);
        String shown = phone.shown();
        assertTrue(shown, shown.contains("城西便民水站") && shown.contains("送至：文三路90号"));
        // Store ws1 lists 农夫山泉 and 怡宝. 娃哈哈 belongs to the other store, as the second test shows.
        assertTrue(shown, shown.contains("农夫山泉桶装水") && shown.contains("怡宝纯净水") && !shown.contains("娃哈哈桶装水"));

        phone.tap("tv_item_water_goods_buy");
        assertTrue(phone.top() instanceof WaterOrderActivity);
        // Starting from one: 1 + 1 + 1 − 1 = 2 bottles, and 2 × ¥18 = ¥ 36.0.
        phone.tap("tv_water_order_add");
        phone.tap("tv_water_order_add");
        phone.tap("tv_water_order_subtract");
        assertEquals("2", phone.text("tv_water_order_num"));
        assertEquals("¥ 36.0", phone.text("tv_water_order_total"));
        assertEquals("文三路90号", phone.text("tv_water_order_address"));
        phone.type("et_water_order_remark", "放门口");
        phone.tap("tv_water_order_commit");
        assertTrue(phone.top() instanceof WaterPlayActivity);
        assertEquals("¥ 36.0", phone.text("tv_merchant_order_money"));

        long before = cash("10003");
        WaterFlow.payFromBalance(phone, "666666");
        assertTrue(phone.top() instanceof GetWaterSuccessActivity);
        assertTrue(phone.texts().contains("支付方式：余额支付"));
        // The ¥ 36.0 charge shows as a drop of 3600 in hundredths.
        assertEquals(before - 3600, cash("10003"));
        phone.tap("tv_play_getwater_complete");
        assertTrue(phone.top() instanceof WaterListActivity);

        phone.tap("tv_water_list_order");
        assertTrue(phone.top() instanceof MineWaterOrderActivity);
        // The list asks the server one second after the screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        phone.settle();
        phone.shown();
        ListView list = ((PullToRefreshListView) phone.find("lv_water_order")).getRefreshableView();
        // The first row after the headers is the order just paid, still waiting to be handled.
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("农夫山泉桶装水", ((TextView) row.findViewById(R.id.tv_mine_water_order_title)).getText().toString());
        assertEquals("X2", ((TextView) row.findViewById(R.id.tv_mine_water_order_num)).getText().toString());
        assertEquals("¥ 36.0", ((TextView) row.findViewById(R.id.tv_mine_water_order_money)).getText().toString());
        assertEquals("等待处理", ((TextView) row.findViewById(R.id.tv_mine_water_order_state)).getText().toString());
    }

    @Test
    public void pickTheNearestStoreForAnAddressWithoutOneThenItsGoodsShow() {
        Phone.logIn("10004", "13800000004");
        Phone phone = new Phone();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaterStoreActivity.class);
        intent.putExtra("isdefult", "true");
        // These coordinates stand for the new address. The test expects the store list to put 湖滨水站
        // ahead of 城西便民水站 for them.
        intent.putExtra("longitude", "120.169400");
        intent.putExtra("latitude", "30.242400");
        intent.putExtra("address", "延安路1号");
        intent.putExtra("addressid", "wa4");
        phone.open(intent);
        String shown = phone.shown();
        assertTrue(shown, shown.indexOf("湖滨水站") < shown.indexOf("城西便民水站"));
        // Choosing the first store opens its water list and records its id in the preferences, so
        // later screens use ws2.
        phone.row("lv_water_store", 0);
        assertTrue(phone.top() instanceof WaterListActivity);
        shown = phone.shown();
        assertTrue(shown, shown.contains("湖滨水站") && shown.contains("娃哈哈桶装水") && !shown.contains("农夫山泉桶装水"));
        assertEquals("ws2", RuntimeEnvironment.getApplication().getSharedPreferences("flag", 0).getString("store_id1", ""));

        phone.tap("tv_water_list_tab_combo");
        assertTrue(phone.shown().contains("娃哈哈5桶水票"));
    }
}
