/*
 * Works the store information form of member 10032, reached from StartActivity's merchant entry,
 * and checks two pickers. The business district picker is offered per chosen region, and the
 * industry picker takes the child of the entry on show. Each test logs in first and then builds a
 * fresh Phone. The Phone is kept in a field so the @After hook can pass it to MerchantSteps.leave.
 * Saving the form writes the district id to the stores table, which is read back through Db.
 */
package com.example.administrator.igy.activity.merchant;

import com.example.administrator.igy.ServerOverride;
import com.example.administrator.igy.activity.home.guide.StartActivity;
import com.example.administrator.igy.activity.mine.mienmerchant.MerchantSteps;
import com.example.administrator.igy.http.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Db;
import standin.Server;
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
        // A region with no districts still opens InfoBusinessActivity, and confirming there leaves
        // tv_shops_business empty.
        assertTrue(phone.top() instanceof InfoBusinessActivity);
        phone.tap("tv_business_confirm");
        assertTrue(phone.top() instanceof ShopsInfoActivity);
        assertEquals("", phone.text("tv_shops_business"));

        region(0, 1); // 广东省广州市越秀区
        String texts = phone.texts();
        // Only the districts of the chosen area are offered: 北京路 shows and 天河城 does not.
        assertTrue(texts, texts.contains("北京路") && !texts.contains("天河城"));
        phone.tap("tv_business_confirm");
        assertEquals("北京路", phone.text("tv_shops_business"));
        phone.tap("tv_shops_info_confirm");
        assertTrue(phone.top() instanceof StartActivity);
        // The save is checked in storage: store 10032's sowntown_id column holds the picked
        // district's id.
        assertEquals("bd-beijinglu", Db.str(Db.find("stores", "id", "10032"), "sowntown_id"));
    }

    /** The industry picker of the same form: 确定 takes the child of the entry on show, or nothing. */
    @Test
    public void pickTheIndustryOfTheEntryOnShow() {
        Phone.logIn("10032", "13800000032");
        phone = new Phone();
        phone.open(StartActivity.class);
        phone.tap("tv_start_merchant");
        phone.tap("rl_shops_info_base1");
        phone.tap("rl_shops_industry");
        phone.row("lv_industry_2", 0); // 火锅, under 餐饮美食
        phone.row("lv_industry_1", 1); // 美容美发: its one child 美发 shows highlighted
        phone.tap("tv_industry_confirm");
        assertEquals("美发", phone.text("tv_shops_industry"));

        // The override below gives children only when asked for this id.
        String root = "ab86dc90-092d-11e7-aae1-00e066eee599";
        // Each industry query is answered from the industries table by parent_id. A request for
        // root gets root's children; any other request gets the entries whose parent_id is empty.
        // That is why the first entry on show has no children.
        try (ServerOverride o = ServerOverride.answer(URL.INDUSTRY_URL, req -> Server.ok("加载成功",
                Db.findAll("industries", "parent_id", req.p("parent_id").equals(root) ? root : "")))) {
            phone.tap("rl_shops_industry"); // the first entry answers without children
            phone.tap("tv_industry_confirm");
        }
        assertTrue(phone.top() instanceof ShopsInfoActivity);
        // Confirming with no child on show changes nothing, and the form keeps 美发 from before.
        assertEquals("美发", phone.text("tv_shops_industry"));
    }

    /**
     * Picks province row 1, then the given city and area rows; the calls pass (1,0) and (0,1) for
     * the regions noted beside them.
     */
    private void region(int city, int area) {
        phone.tap("rl_shops_city");
        phone.row("lv_city_select_province", 1);
        phone.row("lv_city_select_city", city);
        phone.row("lv_city_select_area", area);
    }
}
