/*
 * Stand-in for the app server's local shops area: shops near the member and by keyword, a shop's page, its share and web page,
 * table reservations (and the shop's list of them), and the pay-at-shop order that a scanned code or a shop page
 * starts. Shops, industries, tables and reservation times come from the seed file (tables "shops", "industries",
 * "reservation_times"); reservations (table "reservations") and pay-at-shop orders (the generic order store,
 * business_type COM_PAY_MEMBER) come from what members do. A shop's images are served by Merchant.java's
 * FINDIMG_URL, which reads this table too.
 * A shop row: id (the store id), member_id (its owner), name, store_type, industry_id, classify_id, mobile,
 * province/city/country_name, address, latitude, longitude, business_hours, discount (int %, also the share of
 * the amount given back as love value), site_entity ("1" takes reservations), tables [{seats, count}],
 * logo_image, store_image, business_image (the licence). Shop 10002 is the offline shop of the approved store
 * 10002 of table "stores" (member 10002), so its owner can log in and see its reservations.
 */
package standin;

import com.example.administrator.igy.http.URL;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class Shops {

    private static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter SLOT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String[] DAY_NAMES = {"今天", "明天", "后天"};
    private static int reservationSerial;
    /** The shop's web page that a share links to. */
    private static final String SHOP_PAGE_URL = URL.prefix + "/store/page/";

    static void register() {
        Server.route(URL.HOMEOFFSHOPS_URL, Shops::nearby);
        Server.route(URL.BOTTOMSHOPSLIST_URL, Shops::search);
        Server.route(URL.HOMEOFFSHOPSDETAIL1_URL, Shops::info);
        Server.route(URL.HOMEOFFSHOPSDETAIL2_URL, Shops::preview);
        Server.route(URL.SHOPSSHARE_URL, Shops::share);
        Server.route(SHOP_PAGE_URL, Shops::page);
        Server.route(URL.RESERVATIONTIME, Shops::times);
        Server.route(URL.RESERVATIONCREAT, Shops::reserve);
        Server.route(URL.SHOPRESERVATIONORDER, Shops::reservations);
        Server.route(URL.MERCHANTPLAYDETAIL_URL, Shops::payee);
        Server.route(URL.MERCHANTPLAYLOVE_URL, Shops::love);
        Server.route(URL.SANORDERINFO_URL, Shops::createOrder);
        Server.route(URL.MERCHANTPAYORDER_URL, Shops::orderPreview);
    }

    // ---- lists ----

    /** HOMEOFFSHOPS_URL: longitude, latitude (the member's), pageNum, industry_id. Nearest first. */
    private static Server.Reply nearby(Server.Req r) {
        double[] at = coordinates(r);
        if (at == null) {
            return Server.fail("411", "无法获取您的位置，请开启定位");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject shop : Db.table("shops")) {
            if (Db.str(shop, "industry_id").equals(r.p("industry_id"))) {
                found.add(shop);
            }
        }
        return Server.ok("加载成功", page(found, at, r.p("pageNum")));
    }

    /** BOTTOMSHOPSLIST_URL: province_name, city_name, longitude, latitude, store_name (keyword), pageNum. */
    private static Server.Reply search(Server.Req r) {
        double[] at = coordinates(r);
        if (at == null) {
            return Server.fail("400", "无法获取您的位置，请开启定位");
        }
        String keyword = r.p("store_name");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject shop : Db.table("shops")) {
            boolean inCity = r.p("city_name").isEmpty() || Db.str(shop, "city_name").equals(r.p("city_name"));
            if (inCity && (keyword.isEmpty() || Db.str(shop, "name").contains(keyword))) {
                found.add(shop);
            }
        }
        if (found.isEmpty()) {
            return Server.fail("411", keyword.isEmpty() ? "附近暂无商家" : "没有找到与“" + keyword + "”相关的商家");
        }
        return Server.ok("加载成功", page(found, at, r.p("pageNum")));
    }

    /** The member's position from longitude/latitude, or null when not sent. */
    private static double[] coordinates(Server.Req r) {
        try {
            return new double[]{Double.parseDouble(r.p("latitude")), Double.parseDouble(r.p("longitude"))};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject page(List<JsonObject> shops, final double[] at, String pageNum) {
        Collections.sort(shops, Comparator.comparingDouble(s -> distance(s, at)));
        int page = Math.max(1, parseInt(pageNum, 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < shops.size() && i < page * PAGE_SIZE; i++) {
            JsonObject shop = shops.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("id", Db.str(shop, "id"));
            row.addProperty("name", Db.str(shop, "name"));
            row.addProperty("logo_image", Db.str(shop, "logo_image"));
            row.addProperty("distance", km(distance(shop, at)));
            row.addProperty("give_score", "赠送" + Db.num(shop, "discount") + "%爱心值");
            row.addProperty("industry_name", industryName(Db.str(shop, "industry_id")));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("lastPage", Math.max(1, (shops.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        data.add("list", list);
        return data;
    }

    /** Great-circle distance in km from the member's position to the shop. */
    private static double distance(JsonObject shop, double[] at) {
        double lat1 = Math.toRadians(at[0]);
        double lat2 = Math.toRadians(shop.get("latitude").getAsDouble());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(shop.get("longitude").getAsDouble() - at[1]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String km(double km) {
        return String.format(Locale.ROOT, "%.2f", km);
    }

    private static String industryName(String id) {
        JsonObject industry = Db.find("industries", "id", id);
        return industry == null ? "" : Db.str(industry, "name");
    }

    // ---- a shop ----

    /** HOMEOFFSHOPSDETAIL1_URL: store_id. */
    private static Server.Reply info(Server.Req r) {
        JsonObject shop = Db.find("shops", "id", r.p("store_id"));
        if (shop == null) {
            return Server.fail("400", "店铺不存在");
        }
        JsonObject data = shopData(shop);
        data.addProperty("store_id", Db.str(shop, "id"));
        data.addProperty("site_entity", Db.str(shop, "site_entity"));
        String classify = industryName(Db.str(shop, "classify_id"));
        if (classify.isEmpty()) {
            data.add("classify_name", null);
        } else {
            data.addProperty("classify_name", classify);
        }
        return Server.ok("加载成功", data);
    }

    /** HOMEOFFSHOPSDETAIL2_URL: id, store_type (the merchant's own preview). */
    private static Server.Reply preview(Server.Req r) {
        JsonObject shop = Db.find("shops", "id", r.p("id"));
        if (shop == null || !Db.str(shop, "store_type").equals(r.p("store_type"))) {
            return Server.fail("400", "店铺不存在");
        }
        JsonObject data = shopData(shop);
        data.addProperty("id", Db.str(shop, "id"));
        return Server.ok("加载成功", data);
    }

    /** SHOPSSHARE_URL + store id: title, image, info and the relative url of the shop's page. */
    private static Server.Reply share(Server.Req r) {
        JsonObject shop = Db.find("shops", "id", r.tail);
        if (shop == null) {
            return Server.fail("400", "店铺不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", Db.str(shop, "name"));
        data.addProperty("image", "http://shop-img.mall.example/" + Db.str(shop, "logo_image"));
        data.addProperty("info", Db.str(shop, "name") + "，" + Db.str(shop, "city_name") + Db.str(shop, "country_name")
                + Db.str(shop, "address") + "，到店消费送爱心值");
        data.addProperty("url", SHOP_PAGE_URL.substring(URL.prefix.length()) + Db.str(shop, "id"));
        return Server.ok("加载成功", data);
    }

    /** SHOP_PAGE_URL + store id: the shop's page. */
    private static Server.Reply page(Server.Req r) {
        JsonObject shop = Db.find("shops", "id", r.tail);
        if (shop == null) {
            return Server.html(404, "店铺", "<p>店铺不存在</p>");
        }
        return Server.html(200, Db.str(shop, "name"), "<p>营业时间：" + Db.str(shop, "business_hours") + "</p><p>地址："
                + Db.str(shop, "city_name") + Db.str(shop, "country_name") + Db.str(shop, "address") + "</p>");
    }

    private static JsonObject shopData(JsonObject shop) {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"name", "mobile", "province_name", "city_name", "country_name", "address",
                "business_hours", "member_id", "store_type", "logo_image", "store_image"}) {
            data.addProperty(key, Db.str(shop, key));
        }
        return data;
    }

    // ---- reservations ----

    /** RESERVATIONTIME: the bookable slots of today (those still ahead) and the next two days. */
    private static Server.Reply times(Server.Req r) {
        LocalDateTime now = LocalDateTime.now();
        JsonArray days = new JsonArray();
        for (int d = 0; d < DAY_NAMES.length; d++) {
            LocalDate day = now.toLocalDate().plusDays(d);
            JsonArray timeData = new JsonArray();
            for (JsonObject time : Db.table("reservation_times")) {
                LocalDateTime slot = LocalDateTime.parse(day + " " + Db.str(time, "hour"), SLOT);
                if (slot.isAfter(now)) {
                    JsonObject t = new JsonObject();
                    t.addProperty("hour", Db.str(time, "hour"));
                    t.addProperty("srot", slot.format(SLOT));
                    timeData.add(t);
                }
            }
            if (timeData.size() > 0) {
                JsonObject o = new JsonObject();
                o.addProperty("todayDay", DAY_NAMES[d] + " " + day.format(DateTimeFormatter.ofPattern("MM-dd")));
                o.add("timeData", timeData);
                days.add(o);
            }
        }
        return Server.ok("加载成功", days);
    }

    /**
     * RESERVATIONCREAT: booker_name, phone, arrive_time (a slot), member_id, site_num, remark, shop_id.
     * The party gets the smallest free table that seats it in that slot. 500: the shop takes no reservations or
     * has no free table for the party then; 412: a slot that is not bookable or a party larger than any table;
     * 403: a slot the member already booked here, or no member.
     */
    private static Server.Reply reserve(Server.Req r) {
        JsonObject member = Db.member(r.p("member_id"));
        if (member == null) {
            return Server.fail("403", "请先登录");
        }
        JsonObject shop = Db.find("shops", "id", r.p("shop_id"));
        if (shop == null || !Db.str(shop, "site_entity").equals("1")) {
            return Server.fail("500", "该店铺暂不支持订座");
        }
        if (!bookable(r.p("arrive_time"))) {
            return Server.fail("412", "该用餐时间不可预订，请重新选择");
        }
        int party = parseInt(r.p("site_num"), 0);
        if (party < 1) {
            return Server.fail("412", "请填写用餐人数");
        }
        if (r.p("remark").length() > 150) {
            return Server.fail("412", "备注最多150字");
        }
        List<JsonObject> taken = new ArrayList<>();
        for (JsonObject res : Db.findAll("reservations", "shop_id", Db.str(shop, "id"))) {
            if (Db.str(res, "arrive_time").equals(r.p("arrive_time")) && !Db.str(res, "order_status").equals("ABORD")) {
                if (Db.str(res, "member_id").equals(r.p("member_id"))) {
                    return Server.fail("403", "您已预约过该时段，请勿重复预约");
                }
                taken.add(res);
            }
        }
        List<JsonObject> tables = new ArrayList<>();
        for (JsonElement t : shop.getAsJsonArray("tables")) {
            tables.add(t.getAsJsonObject());
        }
        Collections.sort(tables, Comparator.comparingLong(t -> Db.num(t, "seats")));
        boolean fits = false;
        long seats = -1;
        for (JsonObject table : tables) {
            if (Db.num(table, "seats") < party) {
                continue;
            }
            fits = true;
            int used = 0;
            for (JsonObject res : taken) {
                if (Db.num(res, "table_seats") == Db.num(table, "seats")) {
                    used++;
                }
            }
            if (used < Db.num(table, "count")) {
                seats = Db.num(table, "seats");
                break;
            }
        }
        if (!fits) {
            return Server.fail("412", "用餐人数超过店铺可预订的桌位");
        }
        if (seats < 0) {
            return Server.fail("500", "该时段桌位已订满，请选择其他时间");
        }
        JsonObject res = new JsonObject();
        String id = Db.newId();
        res.addProperty("info_id", id);
        res.addProperty("id", id);
        res.addProperty("shop_id", Db.str(shop, "id"));
        res.addProperty("member_id", r.p("member_id"));
        res.addProperty("booker_name", r.p("booker_name"));
        res.addProperty("phone", r.p("phone"));
        res.addProperty("site_num", String.valueOf(party));
        res.addProperty("table_seats", seats);
        res.addProperty("arrive_time", r.p("arrive_time"));
        res.addProperty("remark", r.p("remark"));
        res.addProperty("order_num", "R" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + String.format(Locale.ROOT, "%04d", ++reservationSerial % 10000));
        res.addProperty("order_status", "CREATE");
        res.addProperty("deal_result", "");
        res.addProperty("create_time", Db.now());
        Db.insert("reservations", res);
        return Server.ok("预约成功", null);
    }

    /** A slot of RESERVATIONTIME that is still ahead. */
    private static boolean bookable(String arriveTime) {
        LocalDateTime slot;
        try {
            slot = LocalDateTime.parse(arriveTime, SLOT);
        } catch (DateTimeParseException e) {
            return false;
        }
        if (!slot.isAfter(LocalDateTime.now()) || slot.toLocalDate().isAfter(LocalDate.now().plusDays(DAY_NAMES.length - 1))) {
            return false;
        }
        return Db.find("reservation_times", "hour", slot.toLocalTime().format(DateTimeFormatter.ofPattern("HH:mm"))) != null;
    }

    /** SHOPRESERVATIONORDER: shop_id, pageNum. The shop's reservations, newest first. */
    private static Server.Reply reservations(Server.Req r) {
        if (Db.find("shops", "id", r.p("shop_id")) == null) {
            return Server.fail("400", "店铺不存在");
        }
        List<JsonObject> all = Db.findAll("reservations", "shop_id", r.p("shop_id"));
        Collections.reverse(all);
        int page = Math.max(1, parseInt(r.p("pageNum"), 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < all.size() && i < page * PAGE_SIZE; i++) {
            JsonObject res = all.get(i);
            JsonObject row = new JsonObject();
            for (String key : new String[]{"info_id", "shop_id", "phone", "booker_name", "site_num", "order_num",
                    "remark", "arrive_time", "deal_result", "order_status"}) {
                row.addProperty(key, Db.str(res, key));
            }
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("lastPage", Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        data.add("list", list);
        return Server.ok("加载成功", data);
    }

    // ---- paying at the shop ----

    /** MERCHANTPLAYDETAIL_URL: member_id = the shop owner's member id (the scanned code). */
    private static Server.Reply payee(Server.Req r) {
        JsonObject shop = Db.find("shops", "member_id", r.p("member_id"));
        if (shop == null) {
            return Server.fail("400", "未找到该商家");
        }
        JsonObject data = new JsonObject();
        data.addProperty("name", Db.str(shop, "name"));
        data.addProperty("discount", Db.num(shop, "discount"));
        data.addProperty("store_type", Db.str(shop, "store_type"));
        return Server.ok("加载成功", data);
    }

    /** MERCHANTPLAYLOVE_URL: amount_payable (yuan), discount (%). Off the envelope: top-level score. */
    private static Server.Reply love(Server.Req r) {
        JsonObject o = new JsonObject();
        try {
            o.addProperty("score", love(new BigDecimal(r.p("amount_payable")), parseInt(r.p("discount"), 0)));
        } catch (NumberFormatException e) {
            o.addProperty("score", 0);
        }
        return Server.json(o);
    }

    private static double love(BigDecimal yuan, long discount) {
        return yuan.multiply(BigDecimal.valueOf(discount)).divide(BigDecimal.valueOf(100), 2, RoundingMode.DOWN).doubleValue();
    }

    /**
     * SANORDERINFO_URL: member_id, store_type, target_member_id (the shop owner), site_order_id ("" or the
     * member's reservation at this shop), amount (fen), discount. Makes an unpaid COM_PAY_MEMBER order.
     */
    private static Server.Reply createOrder(Server.Req r) {
        JsonObject member = Db.member(r.p("member_id"));
        if (member == null) {
            return Server.fail("410", "请先登录");
        }
        JsonObject shop = Db.find("shops", "member_id", r.p("target_member_id"));
        if (shop == null) {
            return Server.fail("400", "未找到该商家");
        }
        if (r.p("member_id").equals(r.p("target_member_id"))) {
            return Server.fail("400", "自己不能给自己店铺下单");
        }
        long amount = parseInt(r.p("amount"), 0);
        if (amount < 100) {
            return Server.fail("400", "消费金额不能小于1元");
        }
        if (!r.p("site_order_id").isEmpty()) {
            JsonObject res = Db.find("reservations", "info_id", r.p("site_order_id"));
            if (res == null || !Db.str(res, "member_id").equals(r.p("member_id"))
                    || !Db.str(res, "shop_id").equals(Db.str(shop, "id"))) {
                return Server.fail("400", "预约订单不存在");
            }
        }
        JsonObject order = Db.createOrder(r.p("member_id"), "COM_PAY_MEMBER", amount);
        order.addProperty("order_type", "STORE_ORDER");
        order.addProperty("store_id", Db.str(shop, "id"));
        order.addProperty("store_name", Db.str(shop, "name"));
        order.addProperty("store_type", Db.str(shop, "store_type"));
        order.addProperty("target_member_id", Db.str(shop, "member_id"));
        order.addProperty("discount", Db.num(shop, "discount"));
        order.addProperty("score", love(BigDecimal.valueOf(amount, 2), Db.num(shop, "discount")));
        order.addProperty("site_order_id", r.p("site_order_id"));
        JsonObject data = new JsonObject();
        data.addProperty("order_id", Db.str(order, "order_id"));
        data.addProperty("order_num", Db.str(order, "order_num"));
        return Server.ok("下单成功", data);
    }

    /**
     * MERCHANTPAYORDER_URL. From the pay-at-shop screen: store_type, member_id, target_member_id, amount_payable
     * (yuan), discount, order_type, store_name; answers the order's figures with amount_payable in fen. From the
     * merchant's own order screen only amount_payable and amount (yuan): answers both in fen.
     */
    private static Server.Reply orderPreview(Server.Req r) {
        long payable;
        try {
            payable = new BigDecimal(r.p("amount_payable")).movePointRight(2).setScale(0, RoundingMode.DOWN).longValue();
        } catch (NumberFormatException e) {
            return Server.fail("400", "金额错误");
        }
        JsonObject data = new JsonObject();
        data.addProperty("amount_payable", payable);
        if (r.p("member_id").isEmpty()) {
            try {
                data.addProperty("amount", new BigDecimal(r.p("amount")).movePointRight(2).setScale(0, RoundingMode.DOWN).longValue());
            } catch (NumberFormatException e) {
                return Server.fail("400", "金额错误");
            }
            return Server.ok("加载成功", data);
        }
        if (Db.member(r.p("member_id")) == null) {
            return Server.fail("410", "请先登录");
        }
        JsonObject shop = Db.find("shops", "member_id", r.p("target_member_id"));
        if (shop == null) {
            return Server.fail("400", "未找到该商家");
        }
        data.addProperty("store_name", Db.str(shop, "name"));
        data.addProperty("store_type", Db.str(shop, "store_type"));
        data.addProperty("order_type", r.p("order_type"));
        data.addProperty("target_member_id", Db.str(shop, "member_id"));
        data.addProperty("member_id", r.p("member_id"));
        return Server.ok("加载成功", data);
    }

    private static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
