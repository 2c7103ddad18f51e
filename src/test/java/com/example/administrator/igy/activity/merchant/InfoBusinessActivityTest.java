package com.example.administrator.igy.activity.merchant;

import android.app.Activity;
import android.content.Intent;

import com.example.administrator.igy.utils.TwentysevenEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InfoBusinessActivityTest {

    private String picked;

    @Subscribe
    public void onEvent(TwentysevenEvent event) {
        picked = event.getMsg();
    }

    @Test
    public void pickABusinessDistrictOfTheStoresArea() {
        EventBus.getDefault().register(this);
        Phone phone = new Phone();
        Activity screen = phone.open(new Intent(RuntimeEnvironment.getApplication(), InfoBusinessActivity.class)
                .putExtra("proID", "440000").putExtra("cityID", "440100").putExtra("areaID", "440106"));
        String texts = phone.texts();
        assertTrue(texts, texts.contains("天河城") && texts.contains("珠江新城") && texts.contains("体育西路"));
        assertTrue(!texts.contains("北京路"));
        phone.row("lv_business", 1);
        phone.tap("tv_business_confirm");
        assertEquals("珠江新城,bd-zhujiang", picked);
        assertTrue(screen.isFinishing());
        EventBus.getDefault().unregister(this);
    }
}
