/*
 * Checks the buyer's bucket-deposit order list. A deposit made with an address is listed with its
 * goods, quantity, total, state and station. A logged-out member sees a load failure, and paging
 * and a failed refresh are checked too. Members come from AddressFixtures, and pause lets each
 * list load before its rows are read.
 */
package com.example.administrator.igy.activity.mine;

import com.example.administrator.igy.Pull;
import com.example.administrator.igy.ServerOverride;
import com.example.administrator.igy.http.URL;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Db;
import standin.phone.Phone;

import static com.example.administrator.igy.activity.home.water.AddressFixtures.address;
import static com.example.administrator.igy.activity.home.water.AddressFixtures.newMember;
import static com.example.administrator.igy.activity.home.water.AddressFixtures.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MineBarrelOrderActivityTest {

    @Test
    public void theBucketDepositIsListed() {
        Phone phone = new Phone();
        // A new member gets an address with 2 as the last argument; the list then shows X2 and a
        // total of 60.0.
        address(newMember(), "赵六", "文三路1号", 2);
        phone.open(MineBarrelOrderActivity.class);
        pause(phone);
        String texts = phone.texts();
        assertTrue(texts.contains("纯净水空桶"));
        assertTrue(texts.contains("X2"));
        assertTrue(texts.contains("¥ 60.0"));
        assertTrue(texts.contains("交易成功"));
        assertTrue(texts.contains("城西便民水站"));
    }

    @Test
    public void loggedOutShowsLoadFailure() {
        Phone phone = new Phone();
        // Clearing the flag preferences logs the member out, so the list shows 加载失败.
        RuntimeEnvironment.getApplication().getSharedPreferences("flag", 0).edit().clear().apply();
        phone.open(MineBarrelOrderActivity.class);
        assertTrue(phone.texts().contains("加载失败"));
    }

    @Test
    public void aPullUpAddsTheNextPageAndAFailedRefreshEndsItsSpinner() {
        Phone phone = new Phone();
        String member = newMember();
        for (int i = 0; i < 11; i++) {
            // Eleven barrel orders of 3000 each; the name and quantity are set on the object
            // createOrder returns. The first load shows 10 rows, and a pull-up adds the 11th.
            JsonObject o = Db.createOrder(member, "COM_PAY_BARREL", 3000);
            o.addProperty("goods_name", "纯净水空桶");
            o.addProperty("quantity", 1);
        }
        phone.open(MineBarrelOrderActivity.class);
        pause(phone);
        assertEquals(10, Pull.rows(phone, "lv_barrel_order"));
        phone.pull("lv_barrel_order", false);
        pause(phone);
        assertEquals(11, Pull.rows(phone, "lv_barrel_order"));

        // The failing override covers both the pull and the pause, so the refresh fails; its
        // spinner must still stop.
        try (ServerOverride o = ServerOverride.failing(URL.MINEBARRELORDER_URL)) {
            phone.pull("lv_barrel_order", true);
            pause(phone);
        }
        assertFalse(Pull.refreshing(phone, "lv_barrel_order"));
    }
}
