/*
 * Stand-in for the app server's delivery addresses and empty buckets, and for the AMap geocoder
 * (restapi.amap.com, reached through the proxy setting).
 * Seed tables: areas (id, parent_id "0" for provinces, name, location on districts), schools (id = the
 * school's service point / store id, company_id, name, address, longitude, latitude), school_builds,
 * school_floors, school_rooms.
 * Table water_addresses (made by what the member saves): id, member_id, identity_name (COMMON|STUDENT),
 * contact, mobile, address, province_id, city_id, country_id, longitude, latitude, is_default (0 = default,
 * 1 = not, as the app sends it), store_id ("" until a water store is bound), company_id, build_num,
 * floor_num, room_num, owe_barrel, create_time.
 * Buckets: every paid order (status not WAITPAY) of business_type COM_PAY_BARREL in table orders with
 * address_id and quantity holds that many deposited buckets, each worth amount / quantity; their brand is
 * the order's goods_name. Table barrel_refunds: id, order_num, member_id, address_id, store_id, quantity,
 * refund_price (fen), barrel_ids, order_status (WAITCHECK first), create_time.
 */
package standin;

import com.example.administrator.igy.http.URL;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.CRC32;

class Addresses {

    private static final String TABLE = "water_addresses";

    static void register() {
        Server.route(URL.AREALIST_URL, Addresses::areas);
        Server.routeHost("restapi.amap.com", Addresses::geocode);
        Server.route(URL.SCHOOLLIST, r -> Server.ok("加载成功", Db.table("schools")));
        Server.route(URL.SCHOOLBUILDLIST, r -> Server.ok("加载成功", Db.findAll("school_builds", "store_id", r.p("store_id"))));
        Server.route(URL.SCHOOLFLOORLIST, r -> Server.ok("加载成功", Db.findAll("school_floors", "build_id", r.p("community_id"))));
        Server.route(URL.SCHOOLROOMLIST, r -> Server.ok("加载成功", Db.findAll("school_rooms", "floor_id", r.p("floor_id"))));
        Server.route(URL.SAVEWATERADDRESS, Addresses::save);
        Server.route(URL.SAVEWATERSTUDENTADDRESS, Addresses::updateStudent);
        Server.route(URL.WATERNORMALLIST, Addresses::list);
        Server.route(URL.SETDEFAULTADDRESS_URL, Addresses::setDefault);
        Server.route(URL.DELETEWATERADDRESS_URL, Addresses::delete);
        Server.route(URL.IDENTITYCHECK_URL, Addresses::identity);
        Server.route(URL.DEFAULTADDRESS_URL, Addresses::defaultAddress);
        Server.route(URL.DEFAULTADDRESS2_URL, Addresses::defaultAddressCheck);
        Server.route(URL.BUCKETADDRESSINFO, Addresses::bucketAddresses);
        Server.route(URL.BUCKETINFO, Addresses::buckets);
        Server.route(URL.BUCKETCOMMITINFO, r -> refund(r, false));
        Server.route(URL.BUCKETCREATINFO, r -> refund(r, true));
        Server.route(URL.BUCKETORDERLIST, Addresses::refunds);
        Server.route(URL.MINEBARRELORDER_URL, Addresses::barrelOrders);
    }

    // ---- areas and the geocoder ----

    /** AREALIST_URL: parent_id ("0" = provinces). data[]{id, name}. */
    private static Server.Reply areas(Server.Req r) {
        JsonArray data = new JsonArray();
        for (JsonObject a : Db.findAll("areas", "parent_id", r.p("parent_id"))) {
            JsonObject row = new JsonObject();
            row.addProperty("id", Db.str(a, "id"));
            row.addProperty("name", Db.str(a, "name"));
            data.add(row);
        }
        return Server.ok("加载成功", data);
    }

    /** "浙江省杭州市西湖区" for a district id, "" when unknown. */
    private static String areaLabel(String districtId) {
        JsonObject d = Db.find("areas", "id", districtId);
        JsonObject c = d == null ? null : Db.find("areas", "id", Db.str(d, "parent_id"));
        JsonObject p = c == null ? null : Db.find("areas", "id", Db.str(c, "parent_id"));
        return p == null ? "" : Db.str(p, "name") + Db.str(c, "name") + Db.str(d, "name");
    }

    /**
     * GET /v3/geocode/geo?address=...: the district whose label starts the text gives the place, moved by
     * up to about a kilometre by a hash of the whole text, so one text always gives one location.
     */
    private static Server.Reply geocode(Server.Req r) {
        JsonObject body = new JsonObject();
        String text = r.p("address");
        // Only the path and a non-empty address are checked, and the key parameter is never read,
        // whereas AMap's geocoder refuses a request with a missing or wrong key with
        // INVALID_USER_KEY; here any key, or none, gets an answer.
        if (!r.path.equals("/v3/geocode/geo") || text.isEmpty()) {
            body.addProperty("status", "0");
            body.addProperty("info", "INVALID_PARAMS");
            body.addProperty("infocode", "20000");
            return Server.json(body);
        }
        JsonArray geocodes = new JsonArray();
        // Unlike AMap, which geocodes the address itself and can return several matches, the
        // answer here holds at most one geocode. It is the first seeded district that has a
        // location and whose full province, city and district label begins the text. A text
        // without that full prefix, such as one starting at the city, gets status 1 with count 0.
        for (JsonObject d : Db.table("areas")) {
            String label = areaLabel(Db.str(d, "id"));
            if (Db.str(d, "location").isEmpty() || !text.startsWith(label)) {
                continue;
            }
            CRC32 crc = new CRC32();
            crc.update(text.getBytes(StandardCharsets.UTF_8));
            long h = crc.getValue();
            String[] base = Db.str(d, "location").split(",");
            // The place is the district's seeded location moved by the CRC32 of the whole text,
            // not a real position. The low 16 bits shift longitude and the next 16 shift latitude
            // by (bits / 65535 - 0.5) * 0.02. So 0 gives -0.01 degrees, 65535 gives +0.01, and
            // 16384 gives about -0.25 * 0.02 = -0.005.
            double lng = Double.parseDouble(base[0]) + ((h & 0xFFFF) / 65535.0 - 0.5) * 0.02;
            double lat = Double.parseDouble(base[1]) + (((h >> 16) & 0xFFFF) / 65535.0 - 0.5) * 0.02;
            JsonObject c = Db.find("areas", "id", Db.str(d, "parent_id"));
            JsonObject g = new JsonObject();
            g.addProperty("formatted_address", text);
            g.addProperty("country", "中国");
            g.addProperty("province", Db.str(Db.find("areas", "id", Db.str(c, "parent_id")), "name"));
            g.addProperty("city", Db.str(c, "name"));
            g.addProperty("district", Db.str(d, "name"));
            g.addProperty("adcode", Db.str(d, "id"));
            g.addProperty("location", String.format(Locale.ROOT, "%.6f,%.6f", lng, lat));
            // The level is always 门牌号 here, while AMap reports how precisely it matched the text,
            // which can be a coarser level such as a road or a district.
            g.addProperty("level", "门牌号");
            geocodes.add(g);
            break;
        }
        body.addProperty("status", "1");
        body.addProperty("info", "OK");
        body.addProperty("infocode", "10000");
        body.addProperty("count", String.valueOf(geocodes.size()));
        body.add("geocodes", geocodes);
        return Server.json(body);
    }

    // ---- addresses ----

    /** The address of this member with this id, or null. */
    private static JsonObject own(String memberId, String id) {
        JsonObject a = Db.find(TABLE, "id", id);
        return a != null && Db.str(a, "member_id").equals(memberId) ? a : null;
    }

    private static JsonObject defaultOf(String memberId) {
        for (JsonObject a : Db.findAll(TABLE, "member_id", memberId)) {
            if (Db.num(a, "is_default") == 0) {
                return a;
            }
        }
        return null;
    }

    private static void makeDefault(JsonObject address) {
        for (JsonObject a : Db.findAll(TABLE, "member_id", Db.str(address, "member_id"))) {
            a.addProperty("is_default", a == address ? 0 : 1);
        }
    }

    /** Checks that building, floor and room are names of the school's pickers; the message when not. */
    private static String checkRoom(String storeId, String build, String floor, String room) {
        for (JsonObject b : Db.findAll("school_builds", "store_id", storeId)) {
            if (!Db.str(b, "name").equals(build)) {
                continue;
            }
            for (JsonObject f : Db.findAll("school_floors", "build_id", Db.str(b, "id"))) {
                if (!Db.str(f, "floor_num").equals(floor)) {
                    continue;
                }
                for (JsonObject rm : Db.findAll("school_rooms", "floor_id", Db.str(f, "id"))) {
                    if (Db.str(rm, "name").equals(room)) {
                        return null;
                    }
                }
                return "请先选择门牌";
            }
            return "请先选择楼层";
        }
        return "请先选择楼号";
    }

    private static String checkContact(Server.Req r) {
        if (r.p("contact").isEmpty()) {
            return "收件人姓名不能为空";
        }
        int n = r.p("mobile").length();
        return n == 7 || n == 8 || n == 11 ? null : "联系电话输入有误";
    }

    /** Checks the region ids (district, its city, its province), the detail text and the location. */
    private static String checkPlace(Server.Req r) {
        JsonObject district = Db.find("areas", "id", r.p("country_id"));
        JsonObject city = Db.find("areas", "id", r.p("city_id"));
        if (district == null || city == null || !Db.str(district, "parent_id").equals(r.p("city_id"))
                || !Db.str(city, "parent_id").equals(r.p("province_id"))) {
            return "请选择所在地区";
        }
        if (r.p("address").isEmpty()) {
            return "详细地址不能为空";
        }
        return r.p("longitude").isEmpty() || r.p("latitude").isEmpty() ? "定位失败" : null;
    }

    /** SAVEWATERADDRESS: a COMMON address (region ids, detail, location) or a STUDENT one (school and room). */
    private static Server.Reply save(Server.Req r) {
        String memberId = r.p("member_id");
        if (Db.member(memberId) == null) {
            return Server.fail("410", "请先登录");
        }
        String error = checkContact(r);
        JsonObject a = new JsonObject();
        String identity = r.p("identity_name");
        if (identity.equals("COMMON")) {
            if (error == null) {
                error = checkPlace(r);
            }
            for (String key : new String[]{"province_id", "city_id", "country_id", "address", "longitude", "latitude"}) {
                a.addProperty(key, r.p(key));
            }
            a.addProperty("store_id", "");
        } else if (identity.equals("STUDENT")) {
            JsonObject school = Db.find("schools", "id", r.p("store_id"));
            if (error == null) {
                error = school == null ? "请先选择学校服务点"
                        : checkRoom(r.p("store_id"), r.p("build_num"), r.p("floor_num"), r.p("room_num"));
            }
            if (school != null) {
                for (String key : new String[]{"address", "longitude", "latitude", "company_id"}) {
                    a.addProperty(key, Db.str(school, key));
                }
            }
            for (String key : new String[]{"store_id", "build_num", "floor_num", "room_num"}) {
                a.addProperty(key, r.p(key));
            }
        } else {
            error = "身份错误";
        }
        if (error != null) {
            return Server.fail("400", error);
        }
        a.addProperty("member_id", memberId);
        a.addProperty("identity_name", identity);
        a.addProperty("contact", r.p("contact"));
        a.addProperty("mobile", r.p("mobile"));
        a.addProperty("owe_barrel", 0);
        a.addProperty("create_time", Db.now());
        a.addProperty("is_default", 1);
        Db.insert(TABLE, a);
        if (r.p("is_default").equals("0") || defaultOf(memberId) == null) {
            makeDefault(a);
        }
        return Server.ok("保存成功", view(a));
    }

    /** SAVEWATERSTUDENTADDRESS: id, contact, mobile, build_num, floor_num, room_num. */
    private static Server.Reply updateStudent(Server.Req r) {
        JsonObject a = Db.find(TABLE, "id", r.p("id"));
        if (a == null || !Db.str(a, "identity_name").equals("STUDENT")) {
            return Server.fail("400", "地址不存在");
        }
        String error = checkContact(r);
        if (error == null) {
            error = checkRoom(Db.str(a, "store_id"), r.p("build_num"), r.p("floor_num"), r.p("room_num"));
        }
        if (error != null) {
            return Server.fail("400", error);
        }
        for (String key : new String[]{"contact", "mobile", "build_num", "floor_num", "room_num"}) {
            a.addProperty(key, r.p(key));
        }
        return Server.ok("保存成功", view(a));
    }

    /** WATERNORMALLIST + identity_name: member_id. The member's addresses of that identity, default first. */
    private static Server.Reply list(Server.Req r) {
        if (Db.member(r.p("member_id")) == null) {
            return Server.fail("410", "请先登录");
        }
        JsonArray data = new JsonArray();
        for (JsonObject a : Db.findAll(TABLE, "member_id", r.p("member_id"))) {
            if (Db.str(a, "identity_name").equals(r.tail)) {
                JsonObject v = view(a);
                if (Db.num(a, "is_default") == 0) {
                    JsonArray first = new JsonArray();
                    first.add(v);
                    first.addAll(data);
                    data = first;
                } else {
                    data.add(v);
                }
            }
        }
        return Server.ok("加载成功", data);
    }

    /** SETDEFAULTADDRESS_URL: member_id, id. */
    private static Server.Reply setDefault(Server.Req r) {
        JsonObject a = own(r.p("member_id"), r.p("id"));
        if (a == null) {
            return Server.fail("400", "地址不存在");
        }
        makeDefault(a);
        return Server.ok("设置成功", view(a));
    }

    /** DELETEWATERADDRESS_URL: member_id, id. An address that still holds deposited buckets stays. */
    private static Server.Reply delete(Server.Req r) {
        JsonObject a = own(r.p("member_id"), r.p("id"));
        if (a == null) {
            return Server.fail("400", "地址不存在");
        }
        if (heldBarrels(a).size() > 0) {
            return Server.fail("400", "该地址还有押桶，不能删除");
        }
        Db.table(TABLE).remove(a);
        return Server.ok("删除成功", null);
    }

    /** IDENTITYCHECK_URL: member_id. 411 until the member saved an address; else the default's identity. */
    private static Server.Reply identity(Server.Req r) {
        if (Db.member(r.p("member_id")) == null) {
            return Server.fail("410", "请先登录");
        }
        List<JsonObject> all = Db.findAll(TABLE, "member_id", r.p("member_id"));
        if (all.isEmpty()) {
            return Server.fail("411", "请先选择身份");
        }
        JsonObject a = defaultOf(r.p("member_id"));
        JsonObject data = new JsonObject();
        data.addProperty("identity_name", Db.str(a == null ? all.get(all.size() - 1) : a, "identity_name"));
        return Server.ok("加载成功", data);
    }

    /** DEFAULTADDRESS_URL: member_id. data is the default address, null when there is none. */
    private static Server.Reply defaultAddress(Server.Req r) {
        if (Db.member(r.p("member_id")) == null) {
            return Server.fail("410", "请先登录");
        }
        JsonObject a = defaultOf(r.p("member_id"));
        return Server.ok("加载成功", a == null ? null : view(a));
    }

    /** DEFAULTADDRESS2_URL: member_id. 411 when there is no default address. */
    private static Server.Reply defaultAddressCheck(Server.Req r) {
        if (Db.member(r.p("member_id")) == null) {
            return Server.fail("410", "请先登录");
        }
        JsonObject a = defaultOf(r.p("member_id"));
        return a == null ? Server.fail("411", "您还没有默认地址") : Server.ok("加载成功", view(a));
    }

    /** The name of a school, or of a water store (table water_stores of Water); "" when unknown. */
    private static String storeName(String storeId) {
        JsonObject school = Db.find("schools", "id", storeId);
        JsonObject store = Db.find("water_stores", "id", storeId);
        return school != null ? Db.str(school, "name") : store != null ? Db.str(store, "store_name") : "";
    }

    /** The address with what lists show: full_address, store_name and the bucket counts. */
    private static JsonObject view(JsonObject a) {
        JsonObject v = a.deepCopy();
        String full;
        if (Db.str(a, "identity_name").equals("STUDENT")) {
            full = storeName(Db.str(a, "store_id")) + Db.str(a, "build_num") + Db.str(a, "floor_num") + "层" + Db.str(a, "room_num");
        } else {
            full = areaLabel(Db.str(a, "country_id")) + Db.str(a, "address");
        }
        v.addProperty("full_address", full);
        v.addProperty("store_name", storeName(Db.str(a, "store_id")));
        List<String> refunded = refundedBarrels(a);
        int refundOrders = 0;
        for (JsonObject f : Db.findAll("barrel_refunds", "address_id", Db.str(a, "id"))) {
            refundOrders += Db.str(f, "order_status").equals("CLOSE") ? 0 : 1;
        }
        int waterOrders = 0;
        for (JsonObject o : Db.findAll("orders", "address_id", Db.str(a, "id"))) {
            waterOrders += Db.str(o, "business_type").equals("COM_PAY_WATER") && Db.str(o, "status").equals(Db.PAID) ? 1 : 0;
        }
        v.addProperty("mortgage_barrel", barrels(a).size() - refunded.size());
        v.addProperty("owe_barrel", Db.num(a, "owe_barrel"));
        v.addProperty("refund_barrel", refunded.size());
        v.addProperty("refund_order_barrel", refundOrders);
        v.addProperty("water_order_barrel", waterOrders);
        return v;
    }

    // ---- buckets ----

    /** Every bucket deposited at the address: {id, brand_name, price}. */
    private static List<JsonObject> barrels(JsonObject address) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject o : Db.findAll("orders", "address_id", Db.str(address, "id"))) {
            if (!Db.str(o, "business_type").equals("COM_PAY_BARREL") || Db.str(o, "status").equals(Db.WAITPAY)) {
                continue;
            }
            long n = Db.num(o, "quantity");
            for (int i = 0; i < n; i++) {
                JsonObject b = new JsonObject();
                b.addProperty("id", Db.str(o, "order_id") + "-" + i);
                b.addProperty("brand_name", Db.str(o, "goods_name"));
                b.addProperty("price", Db.num(o, "amount") / n);
                all.add(b);
            }
        }
        return all;
    }

    private static List<String> refundedBarrels(JsonObject address) {
        List<String> ids = new ArrayList<>();
        for (JsonObject f : Db.findAll("barrel_refunds", "address_id", Db.str(address, "id"))) {
            if (!Db.str(f, "order_status").equals("CLOSE")) {
                for (JsonElement id : f.getAsJsonArray("barrel_ids")) {
                    ids.add(id.getAsString());
                }
            }
        }
        return ids;
    }

    /** The deposited buckets of the address that are not in a refund. */
    private static List<JsonObject> heldBarrels(JsonObject address) {
        List<String> refunded = refundedBarrels(address);
        List<JsonObject> held = new ArrayList<>();
        for (JsonObject b : barrels(address)) {
            if (!refunded.contains(Db.str(b, "id"))) {
                held.add(b);
            }
        }
        return held;
    }


    /** BUCKETADDRESSINFO: member_id, pageNum. Every address of the member with its bucket counts. */
    private static Server.Reply bucketAddresses(Server.Req r) {
        if (Db.member(r.p("member_id")) == null) {
            return Server.fail("410", "请先登录");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : Db.findAll(TABLE, "member_id", r.p("member_id"))) {
            rows.add(view(a));
        }
        return Server.ok("加载成功", Db.page(rows, r.p("pageNum")));
    }

    /** BUCKETINFO: member_id, address_id. data[]{id, brand_name} of the buckets that can go back. */
    private static Server.Reply buckets(Server.Req r) {
        JsonObject a = own(r.p("member_id"), r.p("address_id"));
        if (a == null) {
            return Server.fail("400", "地址不存在");
        }
        return Server.ok("加载成功", heldBarrels(a));
    }

    /**
     * BUCKETCOMMITINFO (preview) and BUCKETCREATINFO: store_id, member_id, address_id, quantity, barrel_data
     * [{"id":...}]. The preview gives the contact, the address, the refund total and the buckets; create makes
     * the refund order.
     */
    private static Server.Reply refund(Server.Req r, boolean create) {
        JsonObject a = own(r.p("member_id"), r.p("address_id"));
        if (a == null) {
            return Server.fail("400", "地址不存在");
        }
        JsonObject v = view(a);
        if (Db.num(v, "mortgage_barrel") == 0) {
            return Server.fail("400", "该地址没有押桶");
        } else if (Db.num(v, "owe_barrel") > 0) {
            return Server.fail("400", "该地址存在欠桶");
        } else if (Db.num(v, "water_order_barrel") > 0) {
            return Server.fail("400", "该地址有未完成水订单");
        }
        Set<String> wanted = new HashSet<>();
        try {
            for (JsonElement e : new JsonParser().parse(r.p("barrel_data")).getAsJsonArray()) {
                wanted.add(e.getAsJsonObject().get("id").getAsString());
            }
        } catch (RuntimeException e) {
            return Server.fail("400", "请至少选择一个桶");
        }
        JsonArray chosen = new JsonArray();
        JsonArray ids = new JsonArray();
        long total = 0;
        for (JsonObject b : heldBarrels(a)) {
            if (wanted.contains(Db.str(b, "id"))) {
                JsonObject row = new JsonObject();
                row.addProperty("barrel_id", Db.str(b, "id"));
                row.addProperty("brand_name", Db.str(b, "brand_name"));
                row.addProperty("price", Db.num(b, "price"));
                chosen.add(row);
                ids.add(Db.str(b, "id"));
                total += Db.num(b, "price");
            }
        }
        if (chosen.size() == 0 || chosen.size() != wanted.size() || !r.p("quantity").equals(String.valueOf(chosen.size()))) {
            return Server.fail("400", "所选的桶已退或不存在，请重新选择");
        }
        JsonObject data = new JsonObject();
        if (!create) {
            data.addProperty("full_address", Db.str(v, "full_address"));
            data.addProperty("contact", Db.str(a, "contact"));
            data.addProperty("mobile", Db.str(a, "mobile"));
            data.addProperty("total_price", total);
            data.add("barrel_data", chosen);
            return Server.ok("加载成功", data);
        }
        JsonObject f = new JsonObject();
        f.addProperty("order_num", "T" + Db.now().replaceAll("\\D", "")
                + String.format(Locale.ROOT, "%04d", Db.table("barrel_refunds").size() + 1));
        f.addProperty("member_id", r.p("member_id"));
        f.addProperty("address_id", Db.str(a, "id"));
        f.addProperty("store_id", r.p("store_id"));
        f.addProperty("quantity", chosen.size());
        f.addProperty("refund_price", total);
        f.add("barrel_ids", ids);
        f.addProperty("order_status", "WAITCHECK");
        f.addProperty("create_time", Db.now());
        Db.insert("barrel_refunds", f);
        data.addProperty("order_num", Db.str(f, "order_num"));
        return Server.ok("退桶申请已提交", data);
    }

    /** BUCKETORDERLIST: member_id, address_id, pageNum. The refunds of the address, newest first. */
    private static Server.Reply refunds(Server.Req r) {
        JsonObject a = own(r.p("member_id"), r.p("address_id"));
        if (a == null) {
            return Server.fail("400", "地址不存在");
        }
        String full = Db.str(view(a), "full_address");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : Db.findAll("barrel_refunds", "address_id", Db.str(a, "id"))) {
            JsonObject row = f.deepCopy();
            row.addProperty("full_address", full);
            rows.add(0, row);
        }
        return Server.ok("加载成功", Db.page(rows, r.p("pageNum")));
    }

    /** MINEBARRELORDER_URL: member_id, pageNum. The member's bucket-deposit orders, newest first. */
    private static Server.Reply barrelOrders(Server.Req r) {
        if (Db.member(r.p("member_id")) == null) {
            return Server.fail("410", "请先登录");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : Db.findAll("orders", "member_id", r.p("member_id"))) {
            if (!Db.str(o, "business_type").equals("COM_PAY_BARREL")) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("goods_name", Db.str(o, "goods_name"));
            row.addProperty("image_url", Db.str(o, "image_url"));
            row.addProperty("number", Db.str(o, "quantity"));
            row.addProperty("store_name", storeName(Db.str(o, "store_id")));
            row.addProperty("amount_paid", Db.num(o, "amount"));
            row.addProperty("create_time", Db.str(o, "create_time"));
            row.addProperty("order_status", Db.str(o, "status").equals(Db.WAITPAY) ? "WAITPAY" : "SUCCESS");
            rows.add(0, row);
        }
        return Server.ok("加载成功", Db.page(rows, r.p("pageNum")));
    }
}
