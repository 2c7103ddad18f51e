/*
 * Checks StartActivity's shell. The bottom tabs swap their content. The location listener writes
 * latitude and longitude into the flag preferences at launch and on every move. A pushed
 * account-alarm message logs the member out and brings the home tab back.
 */
package com.example.administrator.igy.activity.home.guide;

import android.content.Intent;

import com.example.administrator.igy.activity.mine.LoginActivity;
import com.example.administrator.igy.utils.CommonMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void tabsShowAndSwitchAndALoggedOutScanLeadsToLogin() {
        Phone phone = new Phone();
        phone.open(StartActivity.class);
        // Each find looks up a view that belongs to the tab just selected.
        phone.find("home_middle_scan");
        phone.tap("商城");
        phone.find("img_top_shop_search");
        phone.tap("商家");
        phone.find("tv_transmit_dredge");
        phone.tap("首页");
        phone.tap("home_middle_scan");
        assertTrue(phone.top() instanceof LoginActivity);
    }

    @Test
    public void startWritesThePhonesPositionFromTheLocationSdkFromTheLaunchOnAndEachMove() {
        Phone phone = new Phone();
        phone.open(StartActivity.class);
        android.content.SharedPreferences sp = phone.top().getSharedPreferences("flag", 0);
        // The launch fix gives a latitude near 30.26, checked to within 0.01.
        assertEquals(30.26, Double.parseDouble(sp.getString("latitude", "0")), 0.01);
        // A move must overwrite both stored coordinates, not only one.
        phone.where(23.13, 113.27);
        assertEquals(23.13, Double.parseDouble(sp.getString("latitude", "0")), 0.01);
        assertEquals(113.27, Double.parseDouble(sp.getString("longitude", "0")), 0.01);
    }

    @Test
    public void accountAlarmPushLogsTheMemberOut() {
        Phone phone = new Phone();
        phone.open(StartActivity.class);
        // The login state is written straight into the preferences instead of going through
        // LoginActivity.
        phone.top().getSharedPreferences("flag", 0).edit().putString("data", "10001").putString("userid", "10001")
                .putString("islogin", "true").commit();
        phone.tap("商城");
        // The broadcast uses JPush's message-received action, with the alarm text in its message
        // extra.
        Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
        push.putExtra("cn.jpush.android.MESSAGE", "您的帐号异常");
        phone.broadcast(push);
        assertEquals("0", CommonMethod.getUid(phone.top()));
        assertEquals("false", phone.top().getSharedPreferences("flag", 0).getString("islogin", ""));
        // The home tab is showing again after the logout, since its scan tile can be found.
        phone.find("home_middle_scan");
    }
}
