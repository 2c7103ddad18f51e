/*
 * Stand-in for the app server's merchant side: a member's store application (saved info, images, submit for
 * review), the industries and business districts it picks from, and the approved store's info and details.
 * Table "stores" (the one Stores.java reads for the merchant tab): id (= the owner's member id, as the app's
 * own-store checks assume), member_id, store_type (WATER_STORE|PHONECARD_STORE|SHOP_STORE), status (DRAFT until
 * submitted, CHECKING, PASS, REFUSE), message (the reason of a refusal), name, mobile, province_id, city_id,
 * country_id, sowntown_id (its business district, "" for none), address, industry_id, discount (int %), longitude,
 * latitude, store_image (the signage), logo_image, business_image (the licence), max_trade (the daily pay limit in
 * yuan), create_time.
 * The review is the operator's: review() (a test's own call) or the status of a seed row. Seed tables: industries
 * (id, name, parent_id; the top level under ROOT_INDUSTRY), business_districts (id, name, province_id, city_id,
 * country_id), areas.
 */
package standin;

import com.example.administrator.igy.http.URL;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;

public class Merchant {

    static final String ROOT_INDUSTRY = "ab86dc90-092d-11e7-aae1-00e066eee599";
    private static final int MAX_TRADE = 50000;

    static void register() {
        Server.route(URL.INDUSTRY_URL, Merchant::industries);
        Server.route(URL.BUSINESS_URL, Merchant::districts);
        Server.route(URL.SAVESHOP_URL, r -> save(r, null));
        Server.route(URL.UPDATASAVESHOPS_URL, r -> save(r, Db.find("stores", "id", r.p("id"))));
        Server.route(URL.MERCHANTONESTORE_URL, Merchant::draft);
        Server.route(URL.FINDIMG_URL, Merchant::image);
        Server.route(URL.UPSAVRIMG_URL, Merchant::saveImage);
        Server.route(URL.APPLYSHOP_URL, Merchant::apply);
        Server.route(URL.UPDATESHOPSINFO_URL, Merchant::approvedInfo);
        Server.route(URL.SAVESHOPSINFO_URL, Merchant::update);
        Server.route(URL.MERCHANDETAIL_URL, Merchant::detail);
    }

    /** The operator's review of a submitted application: PASS, or REFUSE with the reason the member sees. */
    public static synchronized void review(String storeId, boolean pass, String message) {
        JsonObject store = Db.find("stores", "id", storeId);
        if (store == null || !Db.str(store, "status").equals("CHECKING")) {
            throw new IllegalStateException("no application under review: " + storeId);
        }
        store.addProperty("status", pass ? "PASS" : "REFUSE");
        store.addProperty("message", pass ? "" : message);
        if (pass && Db.num(store, "max_trade") == 0) {
            store.addProperty("max_trade", MAX_TRADE);
        }
    }

    /** INDUSTRY_URL: parent_id. data[]{id, name, parent_id}. */
    private static Server.Reply industries(Server.Req r) {
        return Server.ok("加载成功", Db.findAll("industries", "parent_id", r.p("parent_id")));
    }

    /** BUSINESS_URL: province_id, city_id, country_id. data[]{id, name} of the district's business areas. */
    private static Server.Reply districts(Server.Req r) {
        JsonArray data = new JsonArray();
        for (JsonObject d : Db.findAll("business_districts", "country_id", r.p("country_id"))) {
            if (Db.str(d, "city_id").equals(r.p("city_id")) && Db.str(d, "province_id").equals(r.p("province_id"))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", Db.str(d, "id"));
                row.addProperty("name", Db.str(d, "name"));
                data.add(row);
            }
        }
        return Server.ok("加载成功", data);
    }

    /**
     * SAVESHOP_URL (store null: a new application, or the member's unsubmitted one) and UPDATASAVESHOPS_URL (id):
     * member_id, name, store_type, province_id, city_id, country_id, mobile, industry_id, address, discount,
     * longitude, latitude; sowntown_id (a business district of country_id, or "") when sent, else the kept one
     * stays. data.store_id.
     */
    private static Server.Reply save(Server.Req r, JsonObject store) {
        String memberId = r.p("member_id");
        if (Db.member(memberId) == null) {
            return Server.fail("410", "请先登录");
        }
        if (store == null && !r.p("id").isEmpty()) {
            return Server.fail("400", "店铺不存在");
        }
        if (store == null) {
            store = Db.find("stores", "member_id", memberId);
            if (store != null && !Db.str(store, "status").equals("DRAFT")) {
                return Server.fail("400", "您已提交过开店申请");
            }
        } else if (!Db.str(store, "member_id").equals(memberId)) {
            return Server.fail("400", "店铺不存在");
        } else if (Db.str(store, "status").equals("PASS")) {
            return Server.fail("400", "店铺已审核通过，请在店铺信息中修改");
        }
        String type = r.p("store_type");
        if (!Arrays.asList("WATER_STORE", "PHONECARD_STORE", "SHOP_STORE").contains(type)) {
            return Server.fail("400", "店铺类型错误");
        }
        JsonObject country = Db.find("areas", "id", r.p("country_id"));
        JsonObject city = Db.find("areas", "id", r.p("city_id"));
        if (country == null || city == null || !Db.str(country, "parent_id").equals(r.p("city_id"))
                || !Db.str(city, "parent_id").equals(r.p("province_id"))) {
            return Server.fail("400", "请选择所在城市");
        }
        JsonObject industry = Db.find("industries", "id", r.p("industry_id"));
        if (type.equals("SHOP_STORE") ? industry == null : !r.p("industry_id").isEmpty() && industry == null) {
            return Server.fail("400", "请选择所属行业");
        }
        JsonObject district = Db.find("business_districts", "id", r.p("sowntown_id"));
        if (!r.p("sowntown_id").isEmpty() && (district == null || !Db.str(district, "country_id").equals(r.p("country_id")))) {
            return Server.fail("400", "请选择所在商圈");
        }
        Server.Reply invalid = checkInfo(r);
        if (invalid != null) {
            return invalid;
        }
        if (store == null) {
            store = new JsonObject();
            store.addProperty("id", memberId);
            store.addProperty("member_id", memberId);
            store.addProperty("status", "DRAFT");
            store.addProperty("message", "");
            store.addProperty("store_image", "");
            store.addProperty("logo_image", "");
            store.addProperty("business_image", "");
            store.addProperty("max_trade", 0);
            store.addProperty("create_time", Db.now());
            Db.insert("stores", store);
        }
        store.addProperty("store_type", type);
        for (String key : new String[]{"province_id", "city_id", "country_id", "industry_id"}) {
            store.addProperty(key, r.p(key));
        }
        if (r.params.containsKey("sowntown_id")) {
            store.addProperty("sowntown_id", r.p("sowntown_id"));
        }
        setInfo(store, r);
        JsonObject data = new JsonObject();
        data.addProperty("store_id", Db.str(store, "id"));
        return Server.ok("保存成功", data);
    }

    /** The checks of name, mobile, address, discount and coordinates that every save of the info makes. */
    private static Server.Reply checkInfo(Server.Req r) {
        if (r.p("name").isEmpty()) {
            return Server.fail("400", "店铺名不能为空");
        }
        if (r.p("mobile").isEmpty()) {
            return Server.fail("400", "请输入联系电话");
        }
        if (r.p("address").isEmpty()) {
            return Server.fail("400", "详细地址不能为空");
        }
        if (!r.p("discount").matches("\\d{1,3}") || Integer.parseInt(r.p("discount")) < 5
                || Integer.parseInt(r.p("discount")) > 100) {
            return Server.fail("400", "让利比范围是5-100");
        }
        try {
            Double.parseDouble(r.p("longitude"));
            Double.parseDouble(r.p("latitude"));
        } catch (NumberFormatException e) {
            return Server.fail("400", "定位失败，请检查详细地址");
        }
        return null;
    }

    private static void setInfo(JsonObject store, Server.Req r) {
        store.addProperty("name", r.p("name"));
        store.addProperty("mobile", r.p("mobile"));
        store.addProperty("address", r.p("address"));
        store.addProperty("discount", Integer.parseInt(r.p("discount")));
        store.addProperty("longitude", Double.parseDouble(r.p("longitude")));
        store.addProperty("latitude", Double.parseDouble(r.p("latitude")));
    }

    /** MERCHANTONESTORE_URL: id. The saved application with its region and industry names. */
    private static Server.Reply draft(Server.Req r) {
        JsonObject store = Db.find("stores", "id", r.p("id"));
        if (store == null) {
            return Server.fail("400", "店铺不存在");
        }
        JsonObject data = info(store);
        data.addProperty("store_type", Db.str(store, "store_type"));
        data.addProperty("account", Db.str(store, "mobile"));
        for (String key : new String[]{"industry_id", "province_id", "city_id", "country_id"}) {
            data.addProperty(key, Db.str(store, key));
        }
        data.addProperty("longitude", store.get("longitude").getAsDouble());
        data.addProperty("latitude", store.get("latitude").getAsDouble());
        return Server.ok("加载成功", data);
    }

    /** name, mobile, address, discount, province/city/country_name, industry_name of a store. */
    private static JsonObject info(JsonObject store) {
        JsonObject data = new JsonObject();
        data.addProperty("id", Db.str(store, "id"));
        data.addProperty("name", Db.str(store, "name"));
        data.addProperty("mobile", Db.str(store, "mobile"));
        data.addProperty("address", Db.str(store, "address"));
        data.addProperty("discount", Db.num(store, "discount"));
        data.addProperty("province_name", areaName(store, "province_id"));
        data.addProperty("city_name", areaName(store, "city_id"));
        data.addProperty("country_name", areaName(store, "country_id"));
        JsonObject industry = Db.find("industries", "id", Db.str(store, "industry_id"));
        data.addProperty("industry_name", industry == null ? "" : Db.str(industry, "name"));
        return data;
    }

    private static String areaName(JsonObject store, String key) {
        JsonObject area = Db.find("areas", "id", Db.str(store, key));
        return area == null ? "" : Db.str(area, "name");
    }

    /** The image field of a type: STORE (signage), LOGO, BUSINESS (licence); null for another type. */
    private static String imageField(String type) {
        return type.equals("STORE") ? "store_image" : type.equals("LOGO") ? "logo_image"
                : type.equals("BUSINESS") ? "business_image" : null;
    }

    /**
     * FINDIMG_URL: type, store_id. data.image_url, "" when none. Serves the stores of this area and, for the shop
     * pages of the local-shops area, the seeded shops (table "shops", the same image fields).
     */
    private static Server.Reply image(Server.Req r) {
        JsonObject store = Db.find("stores", "id", r.p("store_id"));
        if (store == null) {
            store = Db.find("shops", "id", r.p("store_id"));
        }
        if (store == null) {
            return Server.fail("400", "店铺不存在");
        }
        String field = imageField(r.p("type"));
        if (field == null) {
            return Server.fail("400", "图片类型错误");
        }
        JsonObject data = new JsonObject();
        data.addProperty("image_url", Db.str(store, field));
        return Server.ok("加载成功", data);
    }

    /** UPSAVRIMG_URL: store_id, type, image_url (the key of a file uploaded to the storage). */
    private static Server.Reply saveImage(Server.Req r) {
        JsonObject store = Db.find("stores", "id", r.p("store_id"));
        if (store == null) {
            return Server.fail("400", "店铺不存在");
        }
        String field = imageField(r.p("type"));
        if (field == null) {
            return Server.fail("400", "图片类型错误");
        }
        if (Db.find("uploads", "key", r.p("image_url")) == null) {
            return Server.fail("400", "图片未上传");
        }
        store.addProperty(field, r.p("image_url"));
        return Server.ok("保存成功", null);
    }

    /** APPLYSHOP_URL: id. Submits the application for review. */
    private static Server.Reply apply(Server.Req r) {
        JsonObject store = Db.find("stores", "id", r.p("id"));
        if (store == null) {
            return Server.fail("400", "请先填写基本信息");
        }
        String status = Db.str(store, "status");
        if (status.equals("CHECKING")) {
            return Server.fail("400", "店铺正在审核中，请耐心等待");
        }
        if (status.equals("PASS")) {
            return Server.fail("400", "店铺已审核通过");
        }
        for (String field : new String[]{"store_image", "logo_image", "business_image"}) {
            if (Db.str(store, field).isEmpty()) {
                return Server.fail("400", "图片未完全上传");
            }
        }
        store.addProperty("status", "CHECKING");
        store.addProperty("message", "");
        return Server.ok("提交成功，请等待审核", null);
    }

    /** The member's approved store of this type, or null. */
    private static JsonObject approved(String memberId, String storeType) {
        JsonObject store = Db.find("stores", "member_id", memberId);
        return store != null && Db.str(store, "status").equals("PASS") && Db.str(store, "store_type").equals(storeType)
                ? store : null;
    }

    /** UPDATESHOPSINFO_URL: member_id, store_type. The approved store's info. */
    private static Server.Reply approvedInfo(Server.Req r) {
        JsonObject store = approved(r.p("member_id"), r.p("store_type"));
        if (store == null) {
            return Server.fail("400", "店铺未审核通过");
        }
        return Server.ok("加载成功", info(store));
    }

    /** SAVESHOPSINFO_URL: id, store_type, name, mobile, address, discount, longitude, latitude. */
    private static Server.Reply update(Server.Req r) {
        JsonObject store = Db.find("stores", "id", r.p("id"));
        if (store == null || !Db.str(store, "status").equals("PASS")
                || !Db.str(store, "store_type").equals(r.p("store_type"))) {
            return Server.fail("400", "店铺未审核通过");
        }
        Server.Reply invalid = checkInfo(r);
        if (invalid != null) {
            return invalid;
        }
        setInfo(store, r);
        return Server.ok("修改成功", null);
    }

    /** MERCHANDETAIL_URL: member_id, store_type. data.name, image_url (the logo), max_trade (yuan). */
    private static Server.Reply detail(Server.Req r) {
        JsonObject store = approved(r.p("member_id"), r.p("store_type"));
        if (store == null) {
            return Server.fail("400", "店铺未审核通过");
        }
        JsonObject data = new JsonObject();
        data.addProperty("name", Db.str(store, "name"));
        data.addProperty("image_url", Db.str(store, "logo_image"));
        data.addProperty("max_trade", Db.num(store, "max_trade"));
        return Server.ok("加载成功", data);
    }
}
