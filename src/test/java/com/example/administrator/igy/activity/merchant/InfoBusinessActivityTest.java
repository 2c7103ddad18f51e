package com.example.administrator.igy.activity.merchant;

import com.example.administrator.igy.activity.home.guide.StartActivity;
import com.example.administrator.igy.activity.mine.mienmerchant.MerchantSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Db;
import standin.phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InfoBusinessActivityTest {

    private Phone phone;

    @After
    public void leave() {
        MerchantSteps.leave(phone);
    }

    /** The store form of member 10032 (越秀区): each region picked opens the picker of its business districts. */
    @Test
    public void pickTheBusinessDistrictOfTheStoresRegion() {
        Phone.logIn("10032", "13800000032");
        phone = new Phone();
        phone.open(StartActivity.class);
        phone.tap("tv_start_merchant");
        phone.tap("rl_shops_info_base1");
        region(1, 0); // 广东省深圳市南山区 has none
        assertTrue(phone.top() instanceof InfoBusinessActivity);
        phone.tap("tv_business_confirm");
        assertTrue(phone.top() instanceof ShopsInfoActivity);
        assertEquals("", phone.text("tv_shops_business"));

        region(0, 1); // 广东省广州市越秀区
        String texts = phone.texts();
        assertTrue(texts, texts.contains("北京路") && !texts.contains("天河城"));
        phone.tap("tv_business_confirm");
        assertEquals("北京路", phone.text("tv_shops_business"));
        phone.tap("tv_shops_info_confirm");
        assertTrue(phone.top() instanceof StartActivity);
        assertEquals("bd-beijinglu", Db.str(Db.find("stores", "id", "10032"), "sowntown_id"));
    }

    private void region(int city, int area) {
        phone.tap("rl_shops_city");
        phone.row("lv_city_select_province", 1);
        phone.row("lv_city_select_city", city);
        phone.row("lv_city_select_area", area);
    }
}
