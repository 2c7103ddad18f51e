/*
 * Opens 商品管理 from the merchant center's 线上店铺 page and checks that the screen only says goods are
 * published from the store's web back office.
 */
package com.example.administrator.igy.activity.merchant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.phone.Phone;

import static com.example.administrator.igy.activity.merchant.ToolsSteps.center;
import static org.junit.Assert.assertTrue;

/** 商品管理: goods are published in the store's web back office. */
@RunWith(RobolectricTestRunner.class)
public class GoodsManagementActivityTest {

    @Test
    public void theOnlineStorePageTellsWhereGoodsArePublished() {
        Phone phone = new Phone();
        center(phone);
        phone.tap("线上店铺");
        phone.tap("商品管理");
        assertTrue(phone.top() instanceof GoodsManagementActivity);
        // texts() joins all visible text, so both sentences are matched as substrings of one
        // string.
        String shown = phone.texts();
        assertTrue(shown.contains("发布商品请登录商家后台(请使用谷歌浏览器访问)"));
        assertTrue(shown.contains("商家后台发布商品的好处"));
    }
}
