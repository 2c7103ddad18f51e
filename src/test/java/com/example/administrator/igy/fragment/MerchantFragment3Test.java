/*
 * Checks the merchant center shown to a member whose brand store is approved. The tests cover the
 * store header, the online page preview, store-info editing with a discount range check, logo
 * replacement, and rebuilding the fragment's view. `center` logs the member in, opens the start
 * screen and switches to the merchant tab. The `phone` field keeps the `Phone` it builds so that
 * `leave` can hand it to `MerchantSteps.leave` after every test.
 */
package com.example.administrator.igy.fragment;

import android.support.design.widget.TabLayout;

import com.example.administrator.igy.FragmentViews;
import com.example.administrator.igy.activity.bottomshops.ShopsDetailActivity;
import com.example.administrator.igy.activity.home.guide.StartActivity;
import com.example.administrator.igy.activity.merchant.ShopsLogoActivity;
import com.example.administrator.igy.activity.merchant.ShopsOffInfoActivity;
import com.example.administrator.igy.activity.merchant.ShopsOrderActivity;
import com.example.administrator.igy.activity.mine.mienmerchant.MerchantSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Db;
import standin.Qiniu;
import standin.phone.Phone;

import static com.example.administrator.igy.activity.mine.mienmerchant.MerchantSteps.upload;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MerchantFragment3Test {

    private Phone phone;

    @After
    public void leave() {
        MerchantSteps.leave(phone);
    }

    /** The merchant tab of member 10002, whose brand store is approved. */
    private void center() {
        // The login is done before the `Phone` is built and the start screen opened, so the
        // merchant tab shows this member's store.
        Phone.logIn("10002", "13800000002");
        phone = new Phone();
        phone.open(StartActivity.class);
        phone.tap("img_dialog_notice_dismiss"); // the launch's notice
        phone.tap("tv_start_merchant");
    }

    @Test
    public void merchantCenterShowsTheStoreAndBothPages() {
        center();
        assertEquals("李四茶庄", phone.text("tv_merchant_shops_name"));
        assertEquals("品牌商家", phone.text("tv_merchant_shops_type"));
        // The header shows the store's name, its type and the daily payment limit from the
        // server's data.
        assertEquals("当日最大支付额度: 50000元", phone.text("tv_merchant_shops_volume"));
        assertTrue(phone.texts().contains("线下店铺"));
        assertTrue(phone.texts().contains("店铺图片"));
        // The online tab's preview opens the store page with its name and address. Paying there as
        // the owner is refused, and two backs return to the center before the mall orders row is
        // tried.
        phone.tap("线上店铺");
        phone.tap("店铺预览");
        assertTrue(phone.top() instanceof ShopsDetailActivity);
        String page = phone.shown();
        assertTrue(page, page.contains("李四茶庄") && page.contains("广州市天河区天河路208号"));
        phone.tap("商家付款");
        assertTrue(phone.texts().contains("自己不能给自己店铺下单"));
        phone.back();
        phone.back();
        phone.tap("商城订单");
        assertTrue(phone.top() instanceof ShopsOrderActivity);
    }

    @Test
    public void editTheStoreInfoWithADiscountInRange() {
        center();
        phone.tap("店铺信息");
        assertTrue(phone.top() instanceof ShopsOffInfoActivity);
        assertEquals("广东省广州市天河区", phone.text("tv_shops_city"));
        assertEquals("李四茶庄", phone.text("et_shops_name"));
        // "3" is under the 5–100 range and is refused with a toast. "15" is inside it, so the save
        // succeeds and returns to `StartActivity`.
        phone.type("et_shops_online", "3");
        phone.tap("tv_shops_info_confirm");
        assertEquals("让利比范围是5-100", phone.toast());
        phone.type("et_shops_online", "15");
        phone.type("et_shops_address_detail", "天河路300号");
        phone.tap("tv_shops_info_confirm");
        assertEquals("修改成功", phone.toast());
        assertTrue(phone.top() instanceof StartActivity);
        // Opening store info again shows the saved discount and address detail, so the save
        // reached the server's record.
        phone.tap("店铺信息");
        assertEquals("15", phone.text("et_shops_online"));
        assertEquals("天河路300号", phone.text("et_shops_address_detail"));
    }

    @Test
    public void replaceTheStoreLogo() throws Exception {
        // The photo bytes are taken before the flow so the stored file can be compared with them
        // afterwards.
        byte[] photo = MerchantSteps.photo();
        center();
        phone.tap("店铺图片");
        assertTrue(phone.top() instanceof ShopsLogoActivity);
        assertEquals("已上传", phone.text("tv_shops_logo"));
        upload(phone, "rl_shops_logo");
        assertTrue(phone.top() instanceof ShopsLogoActivity);
        // The store's `logo_image` must become a `store/logo/` key whose file in `Qiniu` holds
        // exactly the uploaded bytes.
        String logo = Db.str(Db.find("stores", "id", "10002"), "logo_image");
        assertTrue(logo.startsWith("store/logo/"));
        assertArrayEquals(photo, Qiniu.file(logo));
    }

    @Test
    public void theCenterComesBackWithItsTwoTabsWhenItsViewIsMadeAgain() {
        center();
        // `FragmentViews.remake` has the `MerchantFragment3` view made again. The store name and
        // both tabs of `shops_table` must come back.
        FragmentViews.remake(phone, MerchantFragment3.class);
        assertEquals("李四茶庄", phone.text("tv_merchant_shops_name"));
        assertEquals(2, ((TabLayout) phone.find("shops_table")).getTabCount());
    }
}
