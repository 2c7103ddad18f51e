/*
 * Helpers for the mall tests: logging in by member id, opening a goods detail with the extras the
 * mall lists use, reading row texts, laying a list out again, and closing a screen while its call
 * is held. It also places and pays orders through the server directly, acting as the buyer.
 * createOrder returns the data that pay needs, so pay takes its result.
 */
package com.example.administrator.igy.activity.topshops;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.igy.ServerOverride;
import com.example.administrator.igy.http.URL;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.phone.Phone;

import static org.robolectric.Shadows.shadowOf;
import static standin.phone.Phone.post;

/** Steps and looks shared by the mall tests. */
public class MallFlow {

    /** The mall's buyer: two ordinary addresses, 1000 yuan, pay password 666666. */
    public static final String BUYER = "10091";
    /** Owner of the brand store 10092, without addresses. */
    public static final String OWNER = "10092";

    public static void logIn(String memberId) {
        String mobile = "138000" + memberId.substring(1);
        Phone.logIn(memberId, mobile);
    }

    /** Opens a goods' detail the way the mall lists do. */
    public static void openDetail(Phone phone, String goodsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopShopsDetailAcivity.class);
        intent.putExtra("id", goodsId);
        intent.putExtra("top", "ListView");
        intent.putExtra("bottom", "WebView");
        phone.open(intent);
    }

    /** The texts of one view id in the shown rows of a list, top to bottom. */
    public static List<String> rows(Phone phone, String listId, int itemId) {
        View list = phone.find(listId);
        // A pull-to-refresh wrapper is replaced by its inner list, so its children are the rows.
        if (list instanceof com.handmark.pulltorefresh.library.PullToRefreshBase) {
            list = ((com.handmark.pulltorefresh.library.PullToRefreshBase<?>) list).getRefreshableView();
        }
        List<String> texts = new ArrayList<>();
        ViewGroup group = (ViewGroup) list;
        // Only laid-out children are read, so off-screen rows are missing, and children without a
        // TextView under itemId, such as headers, add nothing.
        for (int i = 0; i < group.getChildCount(); i++) {
            View text = group.getChildAt(i).findViewById(itemId);
            if (text instanceof TextView) {
                texts.add(((TextView) text).getText().toString());
            }
        }
        return texts;
    }

    /** Lays a list out again in a slightly smaller height, as when the soft keyboard shows. */
    public static void layOut(Phone phone, String listId) {
        ListView list = ((PullToRefreshListView) phone.find(listId)).getRefreshableView();
        // Taking one pixel off the bottom changes the bounds, which makes the list lay its rows
        // out again.
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() - 1);
    }

    /** Opens a screen and closes it while its call to url is held; then the call answers. */
    public static void closedBeforeTheReply(String url, Class<? extends Activity> screen, Intent intent) {
        Phone phone = new Phone(); // the phone and its server
        try (ServerOverride o = ServerOverride.held(url)) {
            // The whole lifecycle, up to destroy, runs while the call is held, so the reply cannot
            // arrive before the screen is gone.
            Robolectric.buildActivity(screen, intent).setup().pause().stop().destroy();
        }
        // settle() runs after the override closes, so the held reply is delivered to the destroyed
        // screen; the check passes if nothing throws.
        phone.settle();
    }

    // ---- what another phone or the store does, through the stand-in server ----

    /** Creates an unpaid mall order of the buyer; returns data {order_id, order_num, total_price}. */
    public static JSONObject createOrder(String goodsId, String properties, int quantity, String addressId) throws Exception {
        // addressId must belong to the buyer, and the quantity is sent as text.
        return post(URL.TOPSHOPSCREAT_URL, "goods_id", goodsId, "member_id", BUYER, "address_id", addressId,
                "properties", properties, "quantity", String.valueOf(quantity));
    }

    /** Pays an order of the buyer from the balance. */
    public static void pay(JSONObject order) throws Exception {
        // Pays the amount createOrder returned in total_price, from the buyer's balance.
        post(URL.THIRDPLAY_URL, "business_type", "BUY_SHOP", "order_id", order.getString("order_id"),
                "order_num", order.getString("order_num"), "amount", order.getString("total_price"),
                "channel", "bnce", "subject", "爱公益商城", "body", "", "member_id", BUYER);
    }
}
