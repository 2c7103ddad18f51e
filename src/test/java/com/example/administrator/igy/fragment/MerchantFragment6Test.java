/*
 * Checks that resubmitting a refused merchant store, when the store call fails, ends on the start
 * screen with a network message rather than a loading text that never goes away.
 */
package com.example.administrator.igy.fragment;

import com.example.administrator.igy.ServerOverride;
import com.example.administrator.igy.activity.home.guide.StartActivity;
import com.example.administrator.igy.activity.mine.mienmerchant.MerchantSteps;
import com.example.administrator.igy.http.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Db;
import standin.phone.Phone;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MerchantFragment6Test {

    private Phone phone;

    @After
    public void leave() {
        MerchantSteps.leave(phone);
    }

    @Test
    public void aResubmitWhoseStoreCallFailsSaysSoInsteadOfLoadingForever() {
        Phone.logIn("10031", "13800000031");
        phone = new Phone();
        // the seed's refused store, whatever an earlier test of this run made of it
        Db.find("stores", "id", "10031").addProperty("status", "REFUSE");
        phone.open(StartActivity.class);
        phone.tap("img_dialog_notice_dismiss"); // the launch's notice
        phone.tap("tv_start_merchant");
        // Only the next tap sees the failing store call, and the checks after the block read what
        // it left on screen.
        try (ServerOverride o = ServerOverride.failing(URL.MERCHANTSTORE_URL)) {
            phone.tap("tv_home_merchant6_next");
        }
        assertTrue(phone.top() instanceof StartActivity);
        String texts = phone.texts();
        assertTrue(texts, texts.contains("请检查网络") && !texts.contains("正在加载"));
    }
}
