/*
 * Walks a member through an unfinished merchant application. The steps are the commit refused
 * while images are missing, the store info edited with an out-of-range then valid discount, and
 * the logo uploaded. The licence upload is tried with a missing token, a rejected token and a
 * refused save before one that succeeds, and the application is finally committed for review.
 * Storage answers arrive on other threads, so `awaitText` polls the screen until they show. The
 * last test rebuilds the fragment's view and checks the upload states come back.
 */
package com.example.administrator.igy.fragment;

import com.example.administrator.igy.FragmentViews;
import com.example.administrator.igy.ServerOverride;
import com.example.administrator.igy.activity.home.guide.StartActivity;
import com.example.administrator.igy.activity.merchant.ShopsInfoActivity;
import com.example.administrator.igy.activity.mine.mienmerchant.MerchantSteps;
import com.example.administrator.igy.http.URL;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Server;
import standin.phone.Phone;

import static com.example.administrator.igy.activity.mine.mienmerchant.MerchantSteps.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MerchantFragment5Test {

    private Phone phone;

    @After
    public void leave() {
        MerchantSteps.leave(phone);
    }

    @Test
    public void continueAnUnfinishedApplicationEditTheInfoUploadTheMissingImagesAndSubmit() throws Exception {
        // This member's application has the signage uploaded but not the logo, as the two labels
        // checked next show.
        Phone.logIn("10032", "13800000032");
        MerchantSteps.photo();
        phone = new Phone();
        phone.open(StartActivity.class);
        phone.tap("tv_start_merchant");
        assertEquals("已上传", phone.text("tv_shops_info_signage1"));
        assertEquals("未上传", phone.text("tv_shops_info_logo1"));
        // Committing with images missing shows a message, and the back closes it.
        phone.tap("tv_shops_info_commit1");
        assertTrue(phone.texts().contains("图片未完全上传"));
        phone.back();

        phone.tap("rl_shops_info_base1");
        assertTrue(phone.top() instanceof ShopsInfoActivity);
        assertEquals("周记面馆", phone.text("et_shops_name"));
        assertEquals("广东省广州市越秀区", phone.text("tv_shops_city"));
        assertEquals("面馆", phone.text("tv_shops_industry"));
        // "120" is over the 5–100 range and refused. After the back dismisses the message, "9" is
        // accepted and the flow returns to `StartActivity`.
        phone.type("et_shops_online", "120");
        phone.tap("tv_shops_info_confirm");
        assertTrue(phone.texts().contains("让利比范围是5-100"));
        phone.back();
        phone.type("et_shops_online", "9");
        phone.tap("tv_shops_info_confirm");
        assertTrue(phone.top() instanceof StartActivity);

        upload(phone, "rl_shops_info_logo1");
        // the licence: 上传 before the storage token came, a token the storage rejects, a refused save
        phone.tap("rl_shops_info_license1");
        try (ServerOverride o = ServerOverride.failing(URL.UPIMG_URL)) {
            // With the token URL failing, selecting gets no token, so the upload tap asks for a
            // picture to be chosen first.
            phone.tap("tv_shops_signage_select");
            phone.tap("tv_shops_signage_upload");
            assertTrue(phone.texts(), phone.texts().contains("请先选择图片"));
        }
        // A token answer with a storage name and a token value the storage will not accept.
        JsonObject bad = new JsonObject();
        bad.addProperty("name", "store/business/bad.png");
        bad.addProperty("token", "bad");
        // Only the select tap gets the bad token. The upload after the block uses it and ends in
        // the upload-failed text.
        try (ServerOverride o = ServerOverride.answer(URL.UPIMG_URL, req -> Server.json(bad))) {
            phone.tap("tv_shops_signage_select");
        }
        phone.tap("tv_shops_signage_upload");
        awaitText("上传失败");
        phone.tap("tv_shops_signage_select");
        // The storage upload works this time, but the save call answers event "500", whose text
        // must appear.
        try (ServerOverride o = ServerOverride.event(URL.UPSAVRIMG_URL, "500")) {
            phone.tap("tv_shops_signage_upload");
            awaitText("事件500");
        }
        phone.back();
        phone.back();
        // After leaving the licence screen, a normal upload marks the licence as uploaded.
        upload(phone, "rl_shops_info_license1");
        assertEquals("已上传", phone.text("tv_shops_info_license1"));
        phone.tap("tv_shops_info_commit1");
        phone.tap("rl_shops_info_base1");
        // After the first commit, the discount saved earlier still reads "9". A second commit then
        // reports the store as under review.
        assertEquals("9", phone.text("et_shops_online"));
        phone.back();
        phone.tap("tv_shops_info_commit1");
        assertTrue(phone.texts().contains("店铺正在审核中，请耐心等待"));
    }

    /** Waits for the storage's answer, which comes on the SDK's own threads. */
    private void awaitText(String text) throws InterruptedException {
        // Polls up to 500 times with 20 ms sleeps, about 10 s, and calls `settle` each round so
        // work posted to the main thread lands. The final assert prints the screen's texts if the
        // text never appeared.
        for (int i = 0; i < 500 && !phone.texts().contains(text); i++) {
            Thread.sleep(20);
            phone.settle();
        }
        assertTrue(phone.texts(), phone.texts().contains(text));
    }

    @Test
    public void theApplicationStepComesBackWhenItsViewIsMadeAgain() throws Exception {
        Phone.logIn("10032", "13800000032");
        phone = new Phone();
        phone.open(StartActivity.class);
        phone.tap("tv_start_merchant");
        // After `MerchantFragment5`'s view is made again, the signage and logo labels must show
        // the same upload states as before.
        FragmentViews.remake(phone, MerchantFragment5.class);
        assertEquals("已上传", phone.text("tv_shops_info_signage1"));
        assertEquals("未上传", phone.text("tv_shops_info_logo1"));
    }
}
