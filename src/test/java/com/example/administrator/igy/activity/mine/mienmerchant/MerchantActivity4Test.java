/*
 * Resubmits a rejected application after the reason is shown, approves it directly through
 * Merchant.review, and checks that the approved store shows on the merchant tab. It also checks
 * that a store detail answered after its screen was left is dropped. leave() in @After backs out
 * of every screen, as in the other merchant tests.
 */
package com.example.administrator.igy.activity.mine.mienmerchant;

import android.content.Intent;

import com.example.administrator.igy.activity.home.guide.StartActivity;
import com.example.administrator.igy.activity.merchant.AgainShopsInfoAndLogoActivity;
import com.example.administrator.igy.http.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Merchant;
import standin.phone.Phone;

import static com.example.administrator.igy.activity.mine.mienmerchant.MerchantSteps.upload;
import static com.example.administrator.igy.activity.topshops.MallFlow.closedBeforeTheReply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MerchantActivity4Test {

    private Phone phone;

    @After
    public void leave() {
        MerchantSteps.leave(phone);
    }

    @Test
    public void resubmitARejectedApplicationAfterReadingTheReasonThenTheApprovedStoreShows() throws Exception {
        Phone.logIn("10031", "13800000031");
        MerchantSteps.photo();
        phone = new Phone();
        phone.open(StartActivity.class);
        // The launch notice is dismissed first so the following taps reach the screens behind it.
        phone.tap("img_dialog_notice_dismiss"); // the launch's notice
        phone.open(MerchantActivity4.class);
        phone.tap("tv_home_merchant6_next");
        assertTrue(phone.top() instanceof AgainShopsInfoAndLogoActivity);
        assertTrue(phone.texts().contains("审核不通过原因"));
        assertTrue(phone.texts().contains("门头照不清晰，请重新上传"));
        phone.tap("我知道了");

        // Only the signage image named in the reason is uploaded again.
        upload(phone, "rl_shops_info_signage1");
        phone.tap("tv_shops_info_commit1");
        phone.settle(); // the screens that closed together go once the calls they made have answered
        assertTrue(phone.screen(), phone.top() instanceof StartActivity);
        phone.tap("tv_start_merchant");
        assertTrue(phone.texts().contains("提交审核"));

        // the operator approves it; the member opens the app again
        Merchant.review("10031", true, "");
        // Opening the start screen again loads the store's new status.
        phone.open(StartActivity.class);
        phone.tap("tv_start_merchant");
        assertEquals("清泉水站", phone.text("tv_merchant_shops_name"));
        assertEquals("水店商家", phone.text("tv_merchant_shops_type"));
    }

    @Test
    public void theStoreDetailAnsweredAfterTheScreenWasLeftIsDropped() {
        Phone.logIn("10071", "13800000071");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantActivity2.class);
        intent.putExtra("store_type", "SHOP_STORE");
        // the screen is left (Back) before its detail answers; the late reply starts no image load on it (which would throw)
        phone = new Phone();
        closedBeforeTheReply(URL.MERCHANDETAIL_URL, MerchantActivity2.class, intent);
    }
}
