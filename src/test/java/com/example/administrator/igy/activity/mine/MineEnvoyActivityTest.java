/*
 * Drives the team screen, which lists a member's recommended members in two tabs, by tapping views
 * by id and reading the text shown. team() logs in member 10001 and opens the screen with both
 * count extras set to "1". From there, the tests check a second-generation registration, a slow
 * second-tab reply that races a tab switch, and refreshes that fail. Each ServerOverride replaces
 * one endpoint's answer only inside its try block, so anything after the block talks to the normal
 * server again.
 */
package com.example.administrator.igy.activity.mine;

import android.content.Intent;

import com.example.administrator.igy.Pull;
import com.example.administrator.igy.ServerOverride;
import com.example.administrator.igy.http.URL;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Db;
import java.util.Collections;

import standin.Server;
import standin.phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MineEnvoyActivityTest {

    @Test
    public void theTeamListsBothGenerationsOfRecommendedMembers() {
        // 13800000002 was recommended by 13800000001; a new member now registers recommended by 13800000002.
        Phone phone = new Phone();
        phone.open(RegisterActivity.class);
        phone.type("edit_register_account", "13900001401");
        phone.tap("btn_register_code");
        phone.type("edit_register_password", "abc123");
        // The code typed here is the last one Db holds for this number, which the
        // btn_register_code tap above asked for; without that tap there is no code to read back.
        phone.type("edit_register_code", Db.lastCode("13900001401"));
        phone.type("edit_register_recommend", "13800000002");
        phone.tap("tv_register");
        // A registration that succeeds lands on the login screen, so this also proves the
        // recommender number was accepted.
        assertTrue(phone.top() instanceof LoginActivity);

        // Member 10001 recommended the referrer typed above, so the member just registered sits
        // two generations below and should show only in the second tab.
        Phone.logIn("10001", "13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineEnvoyActivity.class);
        intent.putExtra("oneNum", "1");
        intent.putExtra("twoNum", "1");
        phone.open(intent);
        String shown = phone.shown();
        assertTrue(shown, shown.contains("李四") && shown.contains("138****0002"));
        // Switching tabs must replace the rows, not add to them: the new member appears masked and
        // unverified, and the first tab's name is gone.
        phone.tap("ll_mine_envoy_two");
        shown = phone.shown();
        assertTrue(shown, shown.contains("139****1401") && shown.contains("未实名") && !shown.contains("李四"));
    }

    /**
     * Returns a phone on the team screen with the first tab loaded, which the tests take as their
     * starting point.
     */
    private static Phone team() {
        Phone phone = new Phone();
        Phone.logIn("10001", "13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineEnvoyActivity.class);
        intent.putExtra("oneNum", "1");
        intent.putExtra("twoNum", "1");
        phone.open(intent);
        return phone;
    }

    @Test
    public void aLateReplyOfTheTabLeftIsNotAddedToTheTabShown() {
        Phone phone = team();
        assertTrue(phone.shown().contains("李四"));
        JsonObject row = new JsonObject();
        row.addProperty("name", "王五");
        row.addProperty("mobile", "139****0000");
        row.addProperty("create_time", "2019-01-01 10:00:00");
        try (ServerOverride o = ServerOverride.answer(URL.MINEENVOYTWO_URL, req -> {
            // The two-second sleep keeps this reply pending while the first tab is tapped, so it
            // arrives after the tab it was meant for has been left.
            Thread.sleep(2000);
            // The single row carries a name the first tab never shows, so finding it afterwards
            // would mean the late reply was added to the wrong tab.
            return Server.ok("加载成功", standin.Db.page(Collections.singletonList(row), "1"));
        })) {
            // the second tab's reply is slow; the first tab is tapped again before it comes
            phone.find("ll_mine_envoy_two").performClick();
            // the emptied list is told at once, so a layout before the reply finds no rows
            assertEquals(0, Pull.rows(phone, "lv_mine_envoy"));
            phone.tap("ll_mine_envoy_one");
        }
        String shown = phone.shown();
        assertTrue(shown, shown.contains("李四") && !shown.contains("王五"));
    }

    @Test
    public void aRefreshThatFailsOrIsAnsweredOtherwiseEndsItsSpinner() {
        Phone phone = team();
        phone.shown();
        // A call that fails outright and a call answered with code 500 each take a different path
        // through the reply handling; after both, the pull spinner must have stopped.
        try (ServerOverride o = ServerOverride.failing(URL.MINEENVOYONE_URL)) {
            phone.pull("lv_mine_envoy", true);
        }
        assertFalse(Pull.refreshing(phone, "lv_mine_envoy"));
        try (ServerOverride o = ServerOverride.event(URL.MINEENVOYONE_URL, "500")) {
            phone.pull("lv_mine_envoy", true);
        }
        assertFalse(Pull.refreshing(phone, "lv_mine_envoy"));
    }
}
