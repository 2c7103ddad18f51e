/*
 * Tests adding a normal delivery address. The form is refused while empty, the region comes from
 * the three-level CitySelectActivity, and a save leads to WaterStoreActivity and then back to the
 * list with the new address. A second test refuses an address whose area has no location in Db,
 * then refuses one whose save request fails.
 */
package com.example.administrator.igy.activity.home.water;

import android.content.Intent;
import android.widget.TextView;

import com.example.administrator.igy.ServerOverride;
import com.example.administrator.igy.activity.mine.mysetting.CitySelectActivity;
import com.example.administrator.igy.http.URL;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Db;
import standin.phone.Phone;

import static com.example.administrator.igy.activity.home.water.AddressFixtures.newMember;
import static com.example.administrator.igy.activity.home.water.AddressFixtures.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NormalAddressListActivityTest {

    @Test
    public void addAnAddressWithARegionFromThePicker() {
        Phone phone = new Phone();
        newMember();
        // Opened with isSelect "2", the list for a fresh member shows only its empty text.
        phone.open(new Intent(RuntimeEnvironment.getApplication(), NormalAddressListActivity.class).putExtra("isSelect", "2"));
        assertTrue(phone.texts().contains("还没有收货地址"));
        phone.tap("tv_normal_address_list_add");
        assertTrue(phone.top() instanceof NormalAddressActivity);
        // The empty form is refused at the recipient name first.
        phone.tap("tv_normal_address_next");
        assertTrue(phone.texts().contains("收件人姓名不能为空"));

        phone.type("et_normal_address_name", "王五");
        phone.type("et_normal_address_phone", "13907000001");
        phone.tap("et_normal_address_area");
        assertTrue(phone.top() instanceof CitySelectActivity);
        // Picking row 0 at province, city and area returns to the form with the joined region
        // 浙江省杭州市西湖区 in the area field.
        phone.row("lv_city_select_province", 0);
        phone.row("lv_city_select_city", 0);
        phone.row("lv_city_select_area", 0);
        assertTrue(phone.top() instanceof NormalAddressActivity);
        assertEquals("浙江省杭州市西湖区", ((TextView) phone.find("et_normal_address_area")).getText().toString());
        phone.type("et_normal_address_detail", "文三路5号");
        phone.tap("tv_normal_address_next");
        pause(phone);
        assertTrue(phone.top() instanceof WaterStoreActivity);
        assertTrue(phone.texts().contains("送至：文三路5号"));

        // Back from the store screen shows the list with the region and the detail joined into one
        // address line.
        phone.back();
        assertTrue(phone.top() instanceof NormalAddressListActivity);
        String texts = phone.texts();
        assertTrue(texts.contains("王五"));
        assertTrue(texts.contains("浙江省杭州市西湖区文三路5号"));
    }

    @Test
    public void anAddressTheGeocoderCannotPlaceIsRefused() {
        Phone phone = new Phone();
        newMember();
        phone.open(NormalAddressActivity.class);
        phone.type("et_normal_address_name", "王五");
        phone.type("et_normal_address_phone", "13907000001");
        phone.tap("et_normal_address_area");
        phone.row("lv_city_select_province", 0);
        phone.row("lv_city_select_city", 0);
        phone.row("lv_city_select_area", 0);
        phone.type("et_normal_address_detail", "文三路6号");
        // The location of the areas record 330106 is blanked for a single tap. The finally puts
        // the saved value back even if the tap throws.
        JsonObject area = Db.find("areas", "id", "330106");
        String location = Db.str(area, "location");
        area.addProperty("location", "");
        try {
            phone.tap("tv_normal_address_next");
        } finally {
            area.addProperty("location", location);
        }
        // Without a location the save is refused with the positioning failure message.
        assertTrue(phone.texts().contains("定位失败"));

        phone.shown();
        // With the location restored, a failing save request shows the network message.
        try (ServerOverride o = ServerOverride.failing(URL.SAVEWATERADDRESS)) {
            phone.tap("tv_normal_address_next");
        }
        assertTrue(phone.texts().contains("请检查网络"));
    }
}
