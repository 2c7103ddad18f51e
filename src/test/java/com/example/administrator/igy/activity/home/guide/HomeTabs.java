package com.example.administrator.igy.activity.home.guide;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.igy.R;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.stx.xhb.xbanner.XBanner;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.Db;
import standin.Server;
import standin.phone.Phone;

/** The steps of the home tab tests: opening a tab, members of their own, the banner, rows and marquee. */
public class HomeTabs {

    /** Starts the app and shows home tab 0 (HomeFragment) or 1 (HomeTopFragment, "本地生活"). */
    public static Activity open(Phone phone, int tab) {
        // A null city skips the preference write, so the zero coordinates are never stored.
        return open(phone, tab, null, 0, 0);
    }

    /**
     * The same in a city: after the launch's fix, what StartActivity writes from the location SDK there (whose city
     * is empty under the stand-in GPS).
     */
    public static Activity open(Phone phone, int tab, String city, double latitude, double longitude) {
        phone.open(StartActivity.class);
        // The preferences are written after the activity has started, so they replace what the
        // launch stored.
        if (city != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("flag", 0).edit().putString("city1", city)
                    .putString("latitude", "" + latitude).putString("longitude", "" + longitude).commit();
        }
        if (tab == 1) {
            // The launch already shows tab 0, so only tab 1 needs a tap.
            phone.tap("tv_start_life");
        }
        return phone.top();
    }

    /** A new member of the test's own (no addresses, nothing read), logged in the way LoginActivity does. */
    public static String newMember() {
        Server.start(); // the seed first, also when this is the run's first test
        // The id is derived from the table size, seeded members included. With 7 rows the id is
        // 21107 and the mobile ends in 07. From serial 100 on, the id grows a digit but the mobile
        // takes serial mod 100, so mobiles start to repeat.
        int serial = Db.table("members").size();
        String id = "211" + String.format("%02d", serial);
        JsonObject m = new JsonObject();
        m.addProperty("member_id", id);
        m.addProperty("mobile", "139110000" + String.format("%02d", serial % 100));
        m.addProperty("cash", 0);
        Db.insert("members", m);
        Phone.logIn(id, Db.str(m, "mobile"));
        return id;
    }

    /** An ordinary address in 杭州市西湖区 served by water store storeId ("" for none); default when asked. */
    public static void address(String memberId, String storeId, boolean isDefault) {
        JsonObject a = new JsonObject();
        a.addProperty("member_id", memberId);
        a.addProperty("identity_name", "COMMON");
        a.addProperty("contact", "测试");
        a.addProperty("mobile", "13911000000");
        a.addProperty("province_id", "330000");
        a.addProperty("city_id", "330100");
        a.addProperty("country_id", "330106");
        a.addProperty("address", "文三路90号");
        a.addProperty("longitude", "120.130396");
        a.addProperty("latitude", "30.259242");
        a.addProperty("store_id", storeId);
        // An address with a store gets company wco1; an address without a store also gets an empty
        // company.
        a.addProperty("company_id", storeId.isEmpty() ? "" : "wco1");
        a.addProperty("owe_barrel", 0);
        // The flag is inverted: 0 marks the default address and 1 any other.
        a.addProperty("is_default", isDefault ? 0 : 1);
        Db.insert("water_addresses", a);
    }

    public static XBanner banner(Phone phone) {
        return (XBanner) phone.find("banner_1");
    }

    public static int bannerPages(Phone phone) {
        // The XBanner's first child is its ViewPager, and that pager's adapter count is the page
        // count.
        return ((ViewPager) banner(phone).getChildAt(0)).getAdapter().getCount();
    }

    /** The long-image rows of the home list (the header rows not counted). */
    public static int rows(Phone phone) {
        ListView list = ((PullToRefreshListView) phone.find("fragment_home_listView")).getRefreshableView();
        // Header and footer rows are subtracted, so only data rows are counted.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The notice titles of the marquee, page by page, two lines a page. */
    public static List<String> marquee(Phone phone) {
        ViewGroup marquee = (ViewGroup) phone.find("upview1");
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < marquee.getChildCount(); i++) {
            // Each marquee child holds two TextViews, tv1 and tv2, which are read in that order.
            titles.add(((TextView) marquee.getChildAt(i).findViewById(R.id.tv1)).getText().toString());
            titles.add(((TextView) marquee.getChildAt(i).findViewById(R.id.tv2)).getText().toString());
        }
        return titles;
    }
}
