/*
 * Drives the bucket refund flow on a Robolectric-run Phone: the address list, the bucket picker,
 * the refund preview, the success screen and the refund order list. Each test seeds a fresh member
 * and its addresses through AddressFixtures, then taps through the screens and asserts on the top
 * activity and the visible texts. addressRow and preview are shared steps, and preview expects row
 * 0 of the address list to hold buckets. ServerOverride blocks make one endpoint answer with
 * another event or fail, and try-with-resources limits this to the calls inside the block.
 */
package com.example.administrator.igy.activity.home.water;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.administrator.igy.Pull;
import com.example.administrator.igy.ServerOverride;
import com.example.administrator.igy.http.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.phone.Phone;

import static com.example.administrator.igy.activity.home.water.AddressFixtures.address;
import static com.example.administrator.igy.activity.home.water.AddressFixtures.newMember;
import static com.example.administrator.igy.activity.home.water.AddressFixtures.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BucketAddressActivityTest {

    /** Taps the address row n of the bucket address list. */
    private static void addressRow(Phone phone, int n) {
        // The pause comes before every tap, so the tap always lands on the list as pause leaves
        // it. A row is named by its view id, '#', and an index counted from zero in the order the
        // addresses were seeded.
        pause(phone);
        phone.tap("ll_bucket_address_item#" + n);
    }

    /** From the address list: picks the first bucket of row 0 and ends on the refund preview. */
    private static void preview(Phone phone) {
        phone.open(BucketAddressActivity.class);
        addressRow(phone, 0);
        assertTrue(phone.top() instanceof BucketActivity);
        // Choosing row 1 of the bucket list is what makes the total read one bucket. The total is
        // checked before the commit, so a selection that was not counted fails here and not on the
        // preview.
        phone.row("rcy_bucket", 1);
        assertEquals("共 1 桶", phone.text("tv_bucket_total"));
        phone.tap("tv_bucket_commit");
        assertTrue(phone.top() instanceof BucketOrderActivity);
    }

    @Test
    public void returnOneOfTwoBuckets() {
        Phone phone = new Phone();
        String member = newMember();
        // The first address holds 2 buckets and the second holds none. So row 0 leads to the
        // bucket picker, and row 1 is refused with the no-bucket message.
        address(member, "赵六", "文三路1号", 2);
        address(member, "钱七", "文三路2号", 0);
        phone.open(BucketAddressActivity.class);
        addressRow(phone, 1);
        assertTrue(phone.texts().contains("该地址没有押桶"));

        addressRow(phone, 0);
        assertTrue(phone.top() instanceof BucketActivity);
        assertTrue(phone.texts().contains("浙江省杭州市西湖区文三路1号"));
        // A commit with no bucket chosen stays on the picker and shows the prompt to choose at
        // least one.
        phone.tap("tv_bucket_commit");
        assertTrue(phone.texts().contains("请至少选择一个桶"));

        // Back returns to the address list. preview opens the list again, so the test restarts the
        // flow from a known screen.
        phone.back();
        preview(phone);
        pause(phone);
        assertTrue(phone.texts().contains("姓名：赵六"));
        assertTrue(phone.texts().contains("地址：浙江省杭州市西湖区文三路1号"));
        assertTrue(phone.texts().contains("纯净水空桶"));
        // A single bucket gives a refund of 30.0. The refund order list later shows the same
        // amount as ¥ 30.0 for x1.
        assertEquals("30.0", phone.text("tv_bucket_order_total"));
        phone.tap("tv_bucket_order_commit");
        assertTrue(phone.top() instanceof BucketSuccessActivity);
        phone.tap("tv_bucket_success_complete");
        // Completing the success screen leaves no activity on top, so the whole flow has closed.
        assertEquals(null, phone.top());
    }

    @Test
    public void theRefundIsListedAndItsBucketCannotGoBackTwice() {
        Phone phone = new Phone();
        String member = newMember();
        // The address id is kept to build, by hand, a second preview of the same bucket.
        String addressId = address(member, "孙八", "文三路3号", 1);
        preview(phone);
        phone.tap("tv_bucket_order_commit");
        phone.tap("tv_bucket_success_complete");

        phone.open(BucketAddressActivity.class);
        pause(phone);
        // The refund order list is reached from the address screen by a swipe on its list and a
        // tap on the entry labelled 退桶订单.
        phone.swipe("rcy_bucket1", 0);
        phone.tap("退桶订单");
        assertTrue(phone.top() instanceof BucketOrderListActivity);
        pause(phone);
        String texts = phone.texts();
        assertTrue(texts.contains("等待审核"));
        assertTrue(texts.contains("浙江省杭州市西湖区文三路3号"));
        assertTrue(texts.contains("x1"));
        assertTrue(texts.contains("¥ 30.0"));

        // The preview of a bucket already in a refund is refused, and the screen closes.
        Intent again = new Intent(RuntimeEnvironment.getApplication(), BucketOrderActivity.class)
                .putExtra("store_id", "").putExtra("address_id", addressId).putExtra("quantity", "1")
                .putExtra("barrel_data", "[{\"id\":\"x\"}]");
        phone.open(again);
        assertTrue(phone.texts().contains("该地址没有押桶"));
        pause(phone);
        // After the refusal the preview closes itself, so the order list it was opened over is on
        // top again.
        assertTrue(phone.top() instanceof BucketOrderListActivity);
    }

    @Test
    public void refreshesAnsweredWithAnotherEventEndTheirSpinners() {
        Phone phone = new Phone();
        address(newMember(), "周九", "文三路4号", 2);
        preview(phone);
        phone.tap("tv_bucket_order_commit");
        phone.tap("tv_bucket_success_complete");

        phone.open(BucketAddressActivity.class);
        addressRow(phone, 0);
        assertTrue(phone.top() instanceof BucketActivity);
        pause(phone);
        // The bucket info refresh is answered with the "500" event instead of data. The status
        // text checks that the spinner still ends with the completed state.
        try (ServerOverride o = ServerOverride.event(URL.BUCKETINFO, "500")) {
            phone.pull("rcy_bucket", true);
        }
        assertEquals("刷新完成", Pull.status(phone, "rcy_bucket"));

        pause(phone);
        phone.back();
        pause(phone);
        phone.swipe("rcy_bucket1", 0);
        phone.tap("退桶订单");
        assertTrue(phone.top() instanceof BucketOrderListActivity);
        pause(phone);
        // The order list refresh gets the same treatment as the bucket list above, with the same
        // expected status.
        try (ServerOverride o = ServerOverride.event(URL.BUCKETORDERLIST, "500")) {
            phone.pull("rcy_bucket_order_list", true);
        }
        assertEquals("刷新完成", Pull.status(phone, "rcy_bucket_order_list"));
    }

    @Test
    public void aFailedLoadMoreOfAddressesIsAskedForAgain() {
        Phone phone = new Phone();
        String member = newMember();
        // Eleven addresses leave exactly one row beyond the first page, which the final assertion
        // counts as firstPage + 1.
        for (int i = 1; i <= 11; i++) {
            address(member, "吴" + i, "文三路" + i + "号", 0);
        }
        phone.open(BucketAddressActivity.class);
        pause(phone);
        RecyclerView list = (RecyclerView) phone.find("rcy_bucket1");
        int firstPage = list.getAdapter().getItemCount();
        // The list is scrolled to its last loaded row so that a pull with false acts as a load
        // more at the bottom.
        list.scrollToPosition(firstPage - 1);
        pause(phone);
        try (ServerOverride o = ServerOverride.failing(URL.BUCKETADDRESSINFO)) {
            phone.pull("rcy_bucket1", false);
        }
        pause(phone);
        // The retry without the override must ask again for the page that failed. If the failed
        // attempt had moved the page on, the count would not grow by exactly one.
        phone.pull("rcy_bucket1", false);
        pause(phone);
        assertEquals(firstPage + 1, list.getAdapter().getItemCount());
    }
}
