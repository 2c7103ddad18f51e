/*
 * Drives SafeguardActivity on a simulated phone: it is opened with a remark extra, the remark must
 * appear on screen, back must leave it on top, and its confirm button must close it so that no
 * activity remains.
 */
package com.example.administrator.igy.activity.home;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.phone.Phone;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SafeguardActivityTest {

    @Test
    public void maintenanceNoticeShowsItsRemarkIgnoresBackAndItsButtonClosesIt() {
        Phone phone = new Phone();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SafeguardActivity.class);
        intent.putExtra("remark", "系统维护中，预计3月20日4:00恢复");
        phone.open(intent);
        assertTrue(phone.texts().contains("系统维护中，预计3月20日4:00恢复"));

        // Back is ignored here, so the maintenance notice can only be left through its button.
        phone.back();
        assertTrue(phone.top() instanceof SafeguardActivity);

        phone.tap("我知道了");
        assertNull(phone.top());
        // With nothing left on top, the phone's screen description begins with "closed".
        assertTrue(phone.screen().startsWith("closed"));
    }
}
