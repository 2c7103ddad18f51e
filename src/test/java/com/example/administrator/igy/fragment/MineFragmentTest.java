/*
 * Checks the "我的" tab. A tap while logged out goes to login. A fresh member is then given a
 * balance and a two-level team, and each menu row is tapped in turn and must open its own screen.
 * The balance and ambassador screens must show the member's data. `teamMember` inserts the team
 * rows straight into `Db`.
 */
package com.example.administrator.igy.fragment;

import android.app.Activity;

import com.example.administrator.igy.activity.home.HelpActivity;
import com.example.administrator.igy.activity.home.guide.HomeTabs;
import com.example.administrator.igy.activity.home.guide.StartActivity;
import com.example.administrator.igy.activity.home.water.StudentAddressListActivity;
import com.example.administrator.igy.activity.mine.GradeWebActivity;
import com.example.administrator.igy.activity.mine.LoginActivity;
import com.example.administrator.igy.activity.mine.MineAllOrderActivity;
import com.example.administrator.igy.activity.mine.MineBarrelOrderActivity;
import com.example.administrator.igy.activity.mine.MineCartOrderActivity;
import com.example.administrator.igy.activity.mine.MineEnvoyActivity;
import com.example.administrator.igy.activity.mine.banlance.MineBalanceActivity;
import com.example.administrator.igy.activity.mine.mienmerchant.MerchantActivity1;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Db;
import standin.phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Test
    public void aLoggedOutTapGoesToLoginAndEachRowOpensItsScreenWithTheMembersData() {
        Phone phone = new Phone();
        phone.open(StartActivity.class);
        phone.tap("我的");
        // Logged out, the balance row leads to login instead of the balance.
        phone.tap("我的余额");
        assertTrue(phone.top() instanceof LoginActivity);
        phone.back();

        // The rows tapped below open their screens, not login, so this new member is the logged-in
        // one.
        String id = HomeTabs.newMember();
        JsonObject member = Db.member(id);
        // Cash is stored in cents: 12345 must show as "123.45".
        member.addProperty("cash", 12345);
        // two members recommended by this one, and one recommended by the first of them
        String first = "137" + id + "001";
        teamMember(Db.str(member, "mobile"), first);
        teamMember(Db.str(member, "mobile"), "137" + id + "002");
        teamMember(first, "137" + id + "003");
        // Each entry pairs a row's label with the activity class it must open.
        Object[][] rows = {{"全部订单", MineAllOrderActivity.class}, {"号卡订单", MineCartOrderActivity.class},
                {"押桶订单", MineBarrelOrderActivity.class}, {"我的余额", MineBalanceActivity.class},
                {"爱心使者", MineEnvoyActivity.class}, {"会员等级", GradeWebActivity.class}, {"帮助中心", HelpActivity.class},
                {"学生地址", StudentAddressListActivity.class}, {"商家入驻", MerchantActivity1.class}};
        for (Object[] row : rows) {
            phone.tap((String) row[0]);
            Activity screen = phone.top();
            assertEquals(row[1], screen.getClass());
            if (screen instanceof MineBalanceActivity) {
                assertEquals("123.45", phone.text("mine_balance_text"));
            } else if (screen instanceof MineEnvoyActivity) {
                // Two direct recommendations show as "2人" on the first level, and the one made by
                // the first team member shows as "1人" on the second.
                assertEquals("2人", phone.text("tv_mine_envoy_one_text2"));
                assertEquals("1人", phone.text("tv_mine_envoy_two_text2"));
            }
            // Backs out until the opened screen is no longer on top, so the next row is tapped on
            // the tab again.
            while (phone.top() == screen) {
                phone.back();
            }
        }
    }

    /**
     * `recommend` holds the recommender's mobile, not their id, and `member_id` is set to the
     * mobile as well.
     */
    private static void teamMember(String recommend, String mobile) {
        JsonObject m = new JsonObject();
        m.addProperty("member_id", mobile);
        m.addProperty("mobile", mobile);
        m.addProperty("name", "队员");
        m.addProperty("recommend", recommend);
        m.addProperty("create_time", Db.now());
        Db.insert("members", m);
    }
}
