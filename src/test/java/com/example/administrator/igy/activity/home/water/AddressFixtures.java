package com.example.administrator.igy.activity.home.water;

import android.os.Looper;

import com.google.gson.JsonObject;

import java.time.Duration;

import standin.Db;
import standin.phone.Phone;

import static org.robolectric.Shadows.shadowOf;

/** What the address and bucket tests start from: a new member of their own, logged in, and its addresses. */
public class AddressFixtures {

    /**
     * Counts the members made in this JVM and is never reset, so ids keep growing across tests;
     * past 99 the two-digit suffix becomes three digits.
     */
    private static int serial;

    /** A new member (so lists hold only what the test makes), logged in the way LoginActivity does. */
    public static String newMember() {
        // The pre-increment makes the first id 20701, with a mobile ending in 01.
        String id = "207" + String.format("%02d", ++serial);
        JsonObject m = new JsonObject();
        m.addProperty("member_id", id);
        m.addProperty("mobile", "139070000" + String.format("%02d", serial));
        m.addProperty("cash", 0);
        Db.insert("members", m);
        Phone.logIn(id, Db.str(m, "mobile"));
        return id;
    }

    /** An ordinary address in 浙江省杭州市西湖区 with detail text; buckets > 0 adds a paid deposit order of that many. */
    public static String address(String memberId, String contact, String detail, int buckets) {
        JsonObject a = new JsonObject();
        a.addProperty("member_id", memberId);
        a.addProperty("identity_name", "COMMON");
        a.addProperty("contact", contact);
        a.addProperty("mobile", "13907000000");
        a.addProperty("province_id", "330000");
        a.addProperty("city_id", "330100");
        a.addProperty("country_id", "330106");
        a.addProperty("address", detail);
        a.addProperty("store_id", "");
        // is_default is 1, the value HomeTabs uses for an address that is not the default.
        a.addProperty("is_default", 1);
        Db.insert("water_addresses", a);
        if (buckets > 0) {
            // The deposit is 3000 per bucket, so 2 buckets make 6000.
            JsonObject o = Db.createOrder(memberId, "COM_PAY_BARREL", 3000L * buckets);
            o.addProperty("address_id", Db.str(a, "id"));
            o.addProperty("store_id", "ws1");
            o.addProperty("quantity", buckets);
            o.addProperty("goods_name", "纯净水空桶");
            o.addProperty("status", Db.PAID);
        }
        // The id is read from the object after insert has given it one.
        return Db.str(a, "id");
    }

    /** A campus address at 杭州城西大学 1号楼 2层 201. */
    public static String studentAddress(String memberId, String contact) {
        JsonObject a = new JsonObject();
        a.addProperty("member_id", memberId);
        a.addProperty("identity_name", "STUDENT");
        a.addProperty("contact", contact);
        a.addProperty("mobile", "13907000000");
        a.addProperty("store_id", "sch1");
        a.addProperty("company_id", "co1");
        a.addProperty("address", "浙江省杭州市西湖区文一西路100号");
        a.addProperty("build_num", "1号楼");
        a.addProperty("floor_num", "2");
        a.addProperty("room_num", "201");
        // is_default 0 makes the campus address the default, unlike the ordinary one.
        a.addProperty("is_default", 0);
        return Db.str(Db.insert("water_addresses", a), "id");
    }

    /** Two seconds pass: self-closing prompts go and delayed steps run. */
    public static void pause(Phone phone) {
        // Advancing the clock runs anything posted with a delay of up to two seconds; settle then
        // lets the phone finish the work that follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        phone.settle();
    }
}
