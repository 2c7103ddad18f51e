/*
 * Walks a member through a full brand-store application: the merchant entry from the 我的 tab, the
 * basic-info form with region, business area and industry pickers, three image uploads, a commit
 * that first meets a network failure and then succeeds, and the merchant tab showing the store
 * under review. The checklist refuses images before the basic info and refuses a commit before
 * every image is uploaded. phone is a field so that leave() in @After can back out of every screen
 * the test opened.
 */
package com.example.administrator.igy.activity.mine.mienmerchant;

import com.example.administrator.igy.ServerOverride;
import com.example.administrator.igy.activity.home.guide.StartActivity;
import com.example.administrator.igy.activity.merchant.ShopsInfoAndLogoActivity;
import com.example.administrator.igy.http.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.phone.Phone;

import static com.example.administrator.igy.activity.mine.mienmerchant.MerchantSteps.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MerchantActivity1Test {

    /**
     * Stays null if the test fails before assigning it, which MerchantSteps.leave tolerates.
     */
    private Phone phone;

    @After
    public void leave() {
        MerchantSteps.leave(phone);
    }

    @Test
    public void applyForABrandStoreWithInfoAndImagesThenTheMerchantTabShowsItInProgress() throws Exception {
        Phone.logIn("10033", "13800000033");
        // Sets the file the picker hands over, so it must run before any upload.
        MerchantSteps.photo();
        phone = new Phone();
        phone.open(StartActivity.class);
        phone.tap("我的");
        phone.tap("商家入驻");
        assertTrue(phone.top() instanceof MerchantActivity1);
        phone.tap("tv_shops_enter");
        phone.tap("rl_shops_shops");
        assertTrue(phone.top() instanceof ShopsInfoAndLogoActivity);
        phone.tap("rl_shops_info_signage");
        assertTrue(phone.texts().contains("请先填写基本信息"));
        phone.back();

        phone.tap("rl_shops_info_base");
        assertEquals("品牌店铺", phone.text("tv_shops_type"));
        phone.tap("tv_shops_info_confirm");
        assertTrue(phone.texts().contains("请完善相关信息"));
        phone.back();
        phone.tap("rl_shops_city");
        // Province row 1, then the first city and the first area, give the region asserted below;
        // row 1 of the business list gives the business area.
        phone.row("lv_city_select_province", 1);
        phone.row("lv_city_select_city", 0);
        phone.row("lv_city_select_area", 0);
        phone.row("lv_business", 1);
        phone.tap("tv_business_confirm");
        assertEquals("广东省广州市天河区", phone.text("tv_shops_city"));
        assertEquals("珠江新城", phone.text("tv_shops_business"));
        phone.tap("rl_shops_industry");
        phone.row("lv_industry_1", 0);
        phone.row("lv_industry_2", 1);
        phone.tap("tv_industry_confirm");
        assertEquals("面馆", phone.text("tv_shops_industry"));
        phone.type("et_shops_name", "吴记面馆");
        phone.type("et_shops_phone", "13800000033");
        phone.type("et_shops_address_detail", "天河路1号");
        phone.type("et_shops_online", "12");
        phone.tap("tv_shops_info_confirm");

        assertTrue(phone.top() instanceof ShopsInfoAndLogoActivity);
        phone.tap("tv_shops_info_commit");
        assertTrue(phone.texts().contains("图片未完全上传"));
        phone.back();
        upload(phone, "rl_shops_info_signage");
        upload(phone, "rl_shops_info_logo");
        upload(phone, "rl_shops_info_license");
        assertEquals("已上传", phone.text("tv_shops_info_signage"));
        assertEquals("已上传", phone.text("tv_shops_info_logo"));
        assertEquals("已上传", phone.text("tv_shops_info_license"));
        // A failed commit shows the network message and stays on the checklist, so the next commit
        // can retry.
        try (ServerOverride o = ServerOverride.failing(URL.APPLYSHOP_URL)) {
            phone.tap("tv_shops_info_commit");
            assertTrue(phone.texts().contains("请检查网络"));
        }
        phone.tap("tv_shops_info_commit");

        phone.settle(); // the screens that closed together go once the calls they made have answered
        assertTrue(phone.screen(), phone.top() instanceof StartActivity);
        phone.tap("tv_start_merchant");
        // The merchant tab reads the uploaded images back from the stored application.
        assertEquals("已上传", phone.text("tv_shops_info_logo1"));
        phone.tap("tv_shops_info_commit1");
        assertTrue(phone.texts().contains("店铺正在审核中，请耐心等待"));
        phone.tap("我的");
        phone.tap("商家入驻"); // a member with a store goes to the 商家 tab
        assertTrue(phone.top() instanceof StartActivity);
        phone.find("tv_shops_info_commit1");
    }
}
