package com.example.administrator.igy.activity.mine;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Db;
import standin.phone.Phone;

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
        phone.type("edit_register_code", Db.lastCode("13900001401"));
        phone.type("edit_register_recommend", "13800000002");
        phone.tap("tv_register");
        assertTrue(phone.top() instanceof LoginActivity);

        Phone.logIn("10001", "13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineEnvoyActivity.class);
        intent.putExtra("oneNum", "1");
        intent.putExtra("twoNum", "1");
        phone.open(intent);
        String shown = phone.shown();
        assertTrue(shown, shown.contains("李四") && shown.contains("138****0002"));
        phone.tap("ll_mine_envoy_two");
        shown = phone.shown();
        assertTrue(shown, shown.contains("139****1401") && shown.contains("未实名") && !shown.contains("李四"));
    }
}
