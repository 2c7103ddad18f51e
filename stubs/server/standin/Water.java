/*
 * Stand-in for the app server's water ordering area: water stores, their goods, group-buy combos and
 * announcements (seed tables water_stores, water_goods, water_groups, water_notices; a school of table
 * schools is the water store of its campus addresses), binding a store to a delivery address (table
 * water_addresses of Addresses), water orders and combo orders (rows of the generic order store, paid
 * through Pay), water tickets and the water account.
 * Orders of this area, by business_type: COM_PAY_WATER (water delivered), COM_PAY_BARREL (bucket deposit),
 * COM_PAY_WATERGROUP (a combo: once paid, quantity x number tickets of its goods), WATER_TICKET (water
 * claimed with tickets, amount 0). Each row adds goods_id, goods_name, goods_spec, goods_company, image_url,
 * water_type, store_id, address_id, quantity, resever. Nothing delivers: a paid water order stays WAITING.
 * Money in fen.
 */
package standin;

import com.example.administrator.igy.http.URL;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Water {

    private static final String WATER = "COM_PAY_WATER";
    private static final String BARREL = "COM_PAY_BARREL";
    private static final String GROUP = "COM_PAY_WATERGROUP";
    private static final String TICKET = "WATER_TICKET";

    static void register() {
        Server.route(URL.WATERSTORELIST_URL, Water::stores);
        Server.route(URL.WATERSTOREBIND_URL, Water::bind);
        Server.route(URL.WATERGOODSLIST_URL, Water::goodsList);
        Server.route(URL.WATERGOODSINFO_URL, Water::goodsInfo);
        Server.route(URL.WATERGOODSPAGE_URL, Water::goodsPage);
        Server.route(URL.WATERSHARE_URL, Water::share);
        Server.route(URL.WATERCOMBOLIST_URL, Water::comboList);
        Server.route(URL.WATERCOMBOINFO_URL, Water::comboInfo);
        Server.route(URL.WATERORDERCREATE_URL, Water::createOrder);
        Server.route(URL.WATERCOMBOCREATE_URL, Water::createCombo);
        Server.route(URL.MINEWATERORDER_URL, Water::orders);
        Server.route(URL.WATERLOGISTICS_URL, Water::logistics);
        Server.route(URL.GETWATER_URL, Water::account);
        Server.route(URL.WATERDETAIL_URL, Water::records);
        Server.route(URL.WATERTICKETLIST_URL, Water::tickets);
        Server.route(URL.WATERTICKETUSE_URL, Water::useTickets);
        Server.route(URL.WATERNOTICELIST, Water::notices);
    }

    // ---- stores and goods ----

    /** A water store, or a school as the store of its campus; null when unknown. */
    private static JsonObject store(String id) {
        JsonObject s = Db.find("water_stores", "id", id);
        if (s == null && Db.find("schools", "id", id) != null) {
            JsonObject school = Db.find("schools", "id", id);
            s = school.deepCopy();
            s.addProperty("store_name", Db.str(school, "name"));
        }
        return s;
    }

    private static String storeName(String id) {
        JsonObject s = store(id);
        return s == null ? "" : Db.str(s, "store_name");
    }

    private static JsonObject goodsView(JsonObject g) {
        JsonObject v = g.deepCopy();
        v.addProperty("store_name", storeName(Db.str(g, "store_id")));
        return v;
    }


    /** WATERSTORELIST_URL: longitude, latitude. data.list: the water stores, nearest first, with distance. */
    private static Server.Reply stores(Server.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : Db.table("water_stores")) {
            JsonObject v = s.deepCopy();
            double km = distance(r.p("longitude"), r.p("latitude"), Db.str(s, "longitude"), Db.str(s, "latitude"));
            v.addProperty("km", km);
            v.addProperty("distance", km < 0 ? "" : String.format(Locale.ROOT, "%.1fkm", km));
            rows.add(v);
        }
        rows.sort((a, b) -> Double.compare(a.get("km").getAsDouble(), b.get("km").getAsDouble()));
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        data.add("list", list);
        return Server.ok("加载成功", data);
    }

    /** Kilometres between two points (equirectangular), -1 when a coordinate is missing. */
    private static double distance(String lng1, String lat1, String lng2, String lat2) {
        try {
            double x = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1))
                    * Math.cos(Math.toRadians((Double.parseDouble(lat1) + Double.parseDouble(lat2)) / 2));
            double y = Math.toRadians(Double.parseDouble(lat2) - Double.parseDouble(lat1));
            return Math.sqrt(x * x + y * y) * 6371;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The member's address with this id (table water_addresses), or null. */
    private static JsonObject address(String memberId, String id) {
        JsonObject a = Db.find("water_addresses", "id", id);
        return a != null && Db.str(a, "member_id").equals(memberId) ? a : null;
    }

    /** WATERSTOREBIND_URL: member_id, address_id, store_id. The store then delivers to that address. */
    private static Server.Reply bind(Server.Req r) {
        if (Db.member(r.p("member_id")) == null) {
            return Server.fail("410", "请先登录");
        }
        JsonObject a = address(r.p("member_id"), r.p("address_id"));
        if (a == null) {
            return Server.fail("400", "地址不存在");
        }
        JsonObject s = Db.find("water_stores", "id", r.p("store_id"));
        if (s == null) {
            return Server.fail("400", "水店不存在");
        }
        a.addProperty("store_id", Db.str(s, "id"));
        a.addProperty("company_id", Db.str(s, "company_id"));
        JsonObject data = new JsonObject();
        data.addProperty("address_id", Db.str(a, "id"));
        data.addProperty("store_id", Db.str(s, "id"));
        data.addProperty("store_name", Db.str(s, "store_name"));
        return Server.ok("选择成功", data);
    }

    /** WATERGOODSLIST_URL: store_id. data {store_name, list}. */
    private static Server.Reply goodsList(Server.Req r) {
        if (store(r.p("store_id")) == null) {
            return Server.fail("400", "水店不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject g : Db.findAll("water_goods", "store_id", r.p("store_id"))) {
            list.add(goodsView(g));
        }
        JsonObject data = new JsonObject();
        data.addProperty("store_name", storeName(r.p("store_id")));
        data.add("list", list);
        return Server.ok("加载成功", data);
    }

    /** WATERGOODSINFO_URL: goods_id. The goods with its store_name and images. */
    private static Server.Reply goodsInfo(Server.Req r) {
        JsonObject g = Db.find("water_goods", "id", r.p("goods_id"));
        return g == null ? Server.fail("400", "商品不存在") : Server.ok("加载成功", goodsView(g));
    }

    /** WATERGOODSPAGE_URL + goods id: the goods' description page (the detail's second page). */
    private static Server.Reply goodsPage(Server.Req r) {
        JsonObject g = Db.find("water_goods", "id", r.tail);
        if (g == null) {
            return Server.html(404, "商品详情", "<p>商品不存在</p>");
        }
        return Server.html(200, Db.str(g, "goods_name"),
                "<p>规格：" + Db.str(g, "goods_spec") + "/" + Db.str(g, "goods_company") + "</p>"
                        + "<p>" + Db.str(g, "info") + "</p>"
                        + "<p>配送水店：" + storeName(Db.str(g, "store_id")) + "</p>");
    }

    /** WATERSHARE_URL + goods id: title, image, info and the relative url of the goods' page. */
    private static Server.Reply share(Server.Req r) {
        JsonObject g = Db.find("water_goods", "id", r.tail);
        if (g == null) {
            return Server.fail("400", "商品不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", Db.str(g, "goods_name"));
        data.addProperty("image", "http://shop-img.example/water/big/" + Db.str(g, "image_url"));
        data.addProperty("info", Db.str(g, "goods_spec") + " 仅需¥" + Db.yuan(Db.num(g, "present_price")) + "，送水到家");
        data.addProperty("url", URL.WATERGOODSPAGE_URL.substring(URL.prefix.length()) + Db.str(g, "id"));
        return Server.ok("加载成功", data);
    }

    private static JsonObject comboView(JsonObject c) {
        JsonObject v = c.deepCopy();
        JsonObject g = Db.find("water_goods", "id", Db.str(c, "goods_id"));
        v.addProperty("goods_name", g == null ? "" : Db.str(g, "goods_name"));
        v.addProperty("image_url", g == null ? "" : Db.str(g, "image_url"));
        v.addProperty("store_name", storeName(Db.str(c, "store_id")));
        return v;
    }

    /** WATERCOMBOLIST_URL: store_id. data {store_name, list} of the store's combos. */
    private static Server.Reply comboList(Server.Req r) {
        if (store(r.p("store_id")) == null) {
            return Server.fail("400", "水店不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : Db.findAll("water_groups", "store_id", r.p("store_id"))) {
            list.add(comboView(c));
        }
        JsonObject data = new JsonObject();
        data.addProperty("store_name", storeName(r.p("store_id")));
        data.add("list", list);
        return Server.ok("加载成功", data);
    }

    /** WATERCOMBOINFO_URL: group_id. */
    private static Server.Reply comboInfo(Server.Req r) {
        JsonObject c = Db.find("water_groups", "id", r.p("group_id"));
        return c == null ? Server.fail("400", "套餐不存在") : Server.ok("加载成功", comboView(c));
    }

    // ---- orders ----

    /** Copies the goods fields an order of this area lists. */
    private static void putGoods(JsonObject order, JsonObject g) {
        for (String key : new String[]{"goods_name", "goods_spec", "goods_company", "image_url", "water_type", "store_id"}) {
            order.addProperty(key, Db.str(g, key));
        }
        order.addProperty("goods_id", Db.str(g, "id"));
    }

    /**
     * WATERORDERCREATE_URL: member_id, goods_id, address_id, quantity, resever (remark), business_type.
     * An unpaid order of price x quantity; an empty bucket is a bucket deposit (COM_PAY_BARREL).
     */
    private static Server.Reply createOrder(Server.Req r) {
        JsonObject m = Db.member(r.p("member_id"));
        if (m == null) {
            return Server.fail("410", "请先登录");
        }
        JsonObject g = Db.find("water_goods", "id", r.p("goods_id"));
        if (g == null) {
            return Server.fail("400", "商品不存在");
        }
        JsonObject a = address(r.p("member_id"), r.p("address_id"));
        if (a == null) {
            return Server.fail("400", "您还没选择默认地址");
        }
        int quantity = r.p("quantity").matches("\\d{1,4}") ? Integer.parseInt(r.p("quantity")) : 0;
        if (quantity < 1) {
            return Server.fail("400", "请选择购买数量");
        }
        boolean barrel = Db.str(g, "water_type").equals("空桶");
        JsonObject order = Db.createOrder(Db.str(m, "member_id"), barrel ? BARREL : WATER, Db.num(g, "present_price") * quantity);
        putGoods(order, g);
        order.addProperty("address_id", Db.str(a, "id"));
        order.addProperty("quantity", quantity);
        order.addProperty("resever", r.p("resever"));
        order.addProperty("subject", Db.str(g, "goods_name"));
        order.addProperty("body", Db.str(g, "goods_name") + "×" + quantity);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", Db.str(order, "order_id"));
        data.addProperty("order_num", Db.str(order, "order_num"));
        data.addProperty("amount", String.valueOf(Db.num(order, "amount")));
        data.addProperty("subject", Db.str(order, "subject"));
        data.addProperty("body", Db.str(order, "body"));
        data.addProperty("company_id", Db.str(store(Db.str(g, "store_id")), "company_id"));
        data.addProperty("sort", Db.str(g, "water_type"));
        data.addProperty("buy_type", barrel ? "MORTGAGE" : "WATER");
        return Server.ok("下单成功", data);
    }

    /** WATERCOMBOCREATE_URL: member_id, group_id, address_id. An unpaid combo order. */
    private static Server.Reply createCombo(Server.Req r) {
        JsonObject m = Db.member(r.p("member_id"));
        if (m == null) {
            return Server.fail("410", "请先登录");
        }
        JsonObject c = Db.find("water_groups", "id", r.p("group_id"));
        if (c == null) {
            return Server.fail("400", "套餐不存在");
        }
        JsonObject a = address(r.p("member_id"), r.p("address_id"));
        if (a == null) {
            return Server.fail("400", "您还没选择默认地址");
        }
        JsonObject order = Db.createOrder(Db.str(m, "member_id"), GROUP, Db.num(c, "group_price"));
        putGoods(order, Db.find("water_goods", "id", Db.str(c, "goods_id")));
        order.addProperty("goods_name", Db.str(c, "group_name"));
        order.addProperty("group_id", Db.str(c, "id"));
        order.addProperty("number", Db.num(c, "number"));
        order.addProperty("address_id", Db.str(a, "id"));
        order.addProperty("quantity", 1);
        order.addProperty("subject", Db.str(c, "group_name"));
        order.addProperty("body", Db.str(c, "group_name"));
        JsonObject data = new JsonObject();
        data.addProperty("order_id", Db.str(order, "order_id"));
        data.addProperty("order_num", Db.str(order, "order_num"));
        data.addProperty("amount", String.valueOf(Db.num(order, "amount")));
        data.addProperty("body", Db.str(order, "body"));
        data.addProperty("store_id", Db.str(c, "store_id"));
        return Server.ok("下单成功", data);
    }

    private static boolean paid(JsonObject order) {
        return !Db.str(order, "status").equals(Db.WAITPAY);
    }

    /** The member's orders of these business types, newest first. */
    private static List<JsonObject> ordersOf(String memberId, String... types) {
        List<String> wanted = Arrays.asList(types);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : Db.findAll("orders", "member_id", memberId)) {
            if (wanted.contains(Db.str(o, "business_type"))) {
                rows.add(0, o);
            }
        }
        return rows;
    }

    /** The order state the water order list shows. */
    private static String orderStatus(JsonObject o) {
        if (!paid(o)) {
            return "WAITINGPAY";
        }
        return Db.str(o, "business_type").equals(GROUP) ? "SUCCESS" : "WAITING";
    }

    /** MINEWATERORDER_URL: member_id, pageNum. Water, combo and ticket orders, newest first. */
    private static Server.Reply orders(Server.Req r) {
        if (Db.member(r.p("member_id")) == null) {
            return Server.fail("410", "请先登录");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : ordersOf(r.p("member_id"), WATER, GROUP, TICKET)) {
            JsonObject row = new JsonObject();
            row.addProperty("id", Db.str(o, "order_id"));
            row.addProperty("order_num", Db.str(o, "order_num"));
            row.addProperty("order_status", orderStatus(o));
            row.addProperty("image_url", Db.str(o, "image_url"));
            row.addProperty("amount_paid", Db.num(o, "amount"));
            row.addProperty("number", Db.num(o, "quantity"));
            row.addProperty("goods_name", Db.str(o, "goods_name"));
            row.addProperty("store_name", storeName(Db.str(o, "store_id")));
            row.addProperty("create_time", Db.str(o, "create_time"));
            row.addProperty("goods_company", Db.str(o, "goods_company"));
            row.addProperty("goods_spec", Db.str(o, "goods_spec"));
            rows.add(row);
        }
        return Server.ok("加载成功", Db.page(rows, r.p("pageNum")));
    }

    /** WATERLOGISTICS_URL: order_id. The order's state and its steps so far, newest first. */
    private static Server.Reply logistics(Server.Req r) {
        JsonObject o = Db.order(r.p("order_id"), "");
        if (o == null || !Arrays.asList(WATER, GROUP, TICKET).contains(Db.str(o, "business_type"))) {
            return Server.fail("400", "订单不存在");
        }
        JsonArray traces = new JsonArray();
        traces.add(trace(Db.str(o, "create_time"), "订单已提交"));
        if (paid(o)) {
            String text = Db.str(o, "business_type").equals(GROUP) ? "订单已支付，水票已存入账户"
                    : Db.str(o, "business_type").equals(TICKET) ? "水票取水，等待水店接单" : "订单已支付，等待水店接单";
            traces.add(trace(Db.str(o, "pay_time").isEmpty() ? Db.str(o, "create_time") : Db.str(o, "pay_time"), text));
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = traces.size() - 1; i >= 0; i--) {
            newestFirst.add(traces.get(i));
        }
        String status = orderStatus(o);
        JsonObject data = new JsonObject();
        data.addProperty("order_num", Db.str(o, "order_num"));
        data.addProperty("order_status", status);
        data.addProperty("status_text", status.equals("WAITINGPAY") ? "等待付款" : status.equals("SUCCESS") ? "交易成功" : "等待处理");
        data.addProperty("store_name", storeName(Db.str(o, "store_id")));
        data.add("traces", newestFirst);
        return Server.ok("加载成功", data);
    }

    private static JsonObject trace(String time, String text) {
        JsonObject t = new JsonObject();
        t.addProperty("time", time);
        t.addProperty("text", text);
        return t;
    }

    // ---- the water account and tickets ----

    private static String paidTime(JsonObject o) {
        return Db.str(o, "pay_time").isEmpty() ? Db.str(o, "create_time") : Db.str(o, "pay_time");
    }

    /**
     * GETWATER_URL: member_id. total_num / month_num: water received (paid water orders and ticket claims,
     * in all and this month); barrel_num: buckets deposited; mortgage_barrel: those not (being) refunded.
     */
    private static Server.Reply account(Server.Req r) {
        if (Db.member(r.p("member_id")) == null) {
            return Server.fail("410", "请先登录");
        }
        String month = Db.now().substring(0, 7);
        long total = 0, thisMonth = 0, barrels = 0, refunded = 0;
        for (JsonObject o : ordersOf(r.p("member_id"), WATER, TICKET, BARREL)) {
            if (!paid(o)) {
                continue;
            }
            long q = Db.num(o, "quantity");
            if (Db.str(o, "business_type").equals(BARREL)) {
                barrels += q;
            } else {
                total += q;
                thisMonth += paidTime(o).startsWith(month) ? q : 0;
            }
        }
        for (JsonObject f : Db.findAll("barrel_refunds", "member_id", r.p("member_id"))) {
            refunded += Db.str(f, "order_status").equals("CLOSE") ? 0 : Db.num(f, "quantity");
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_num", total);
        data.addProperty("month_num", thisMonth);
        data.addProperty("barrel_num", barrels);
        data.addProperty("mortgage_barrel", barrels - refunded);
        return Server.ok("加载成功", data);
    }

    /** WATERDETAIL_URL: member_id, pageNum. One record per paid order of the area, newest first. */
    private static Server.Reply records(Server.Req r) {
        if (Db.member(r.p("member_id")) == null) {
            return Server.fail("410", "请先登录");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : ordersOf(r.p("member_id"), WATER, BARREL, GROUP, TICKET)) {
            if (!paid(o)) {
                continue;
            }
            String name = Db.str(o, "goods_name");
            long q = Db.num(o, "quantity");
            JsonObject row = new JsonObject();
            switch (Db.str(o, "business_type")) {
                case WATER:
                    row.addProperty("notes", "购买" + name + "×" + q);
                    row.addProperty("type", "购水");
                    break;
                case BARREL:
                    row.addProperty("notes", "押桶" + name + "×" + q);
                    row.addProperty("type", "押桶");
                    break;
                case GROUP:
                    row.addProperty("notes", "购买" + name + "，水票+" + q * Db.num(o, "number"));
                    row.addProperty("type", "水票");
                    break;
                default:
                    row.addProperty("notes", "水票取水" + name + "×" + q);
                    row.addProperty("type", "取水");
            }
            row.addProperty("create_time", paidTime(o));
            rows.add(row);
        }
        return Server.ok("加载成功", Db.page(rows, r.p("pageNum")));
    }

    /** goods id -> tickets left: bought with paid combos less claimed. */
    private static Map<String, Long> ticketsLeft(String memberId) {
        Map<String, Long> left = new LinkedHashMap<>();
        for (JsonObject o : ordersOf(memberId, GROUP, TICKET)) {
            if (!paid(o)) {
                continue;
            }
            long n = Db.str(o, "business_type").equals(GROUP) ? Db.num(o, "quantity") * Db.num(o, "number") : -Db.num(o, "quantity");
            left.merge(Db.str(o, "goods_id"), n, Long::sum);
        }
        return left;
    }

    /** WATERTICKETLIST_URL: member_id. data.water_data[]: per store, the goods with tickets left. */
    private static Server.Reply tickets(Server.Req r) {
        if (Db.member(r.p("member_id")) == null) {
            return Server.fail("410", "请先登录");
        }
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (Map.Entry<String, Long> e : ticketsLeft(r.p("member_id")).entrySet()) {
            JsonObject g = Db.find("water_goods", "id", e.getKey());
            if (g == null || e.getValue() <= 0) {
                continue;
            }
            String storeId = Db.str(g, "store_id");
            JsonObject group = groups.get(storeId);
            if (group == null) {
                group = new JsonObject();
                group.addProperty("store_id", storeId);
                group.addProperty("store_name", storeName(storeId));
                group.add("water_group", new JsonArray());
                groups.put(storeId, group);
            }
            JsonObject row = new JsonObject();
            row.addProperty("goods_id", e.getKey());
            row.addProperty("goods_name", Db.str(g, "goods_name"));
            row.addProperty("image_url", Db.str(g, "image_url"));
            row.addProperty("number", String.valueOf(e.getValue()));
            row.addProperty("total_num", String.valueOf(e.getValue()));
            row.addProperty("num", 0);
            group.getAsJsonArray("water_group").add(row);
        }
        JsonArray waterData = new JsonArray();
        groups.values().forEach(waterData::add);
        JsonObject data = new JsonObject();
        data.add("water_data", waterData);
        return Server.ok("加载成功", data);
    }

    /**
     * WATERTICKETUSE_URL: member_id, address_id, ticket_data [{"goods_id", "num"}]. Each line becomes a
     * WATER_TICKET order delivered to the address.
     */
    private static Server.Reply useTickets(Server.Req r) {
        JsonObject m = Db.member(r.p("member_id"));
        if (m == null) {
            return Server.fail("410", "请先登录");
        }
        JsonObject a = address(r.p("member_id"), r.p("address_id"));
        if (a == null) {
            return Server.fail("400", "您还没选择默认地址");
        }
        JsonArray lines;
        try {
            lines = new JsonParser().parse(r.p("ticket_data")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Server.fail("400", "请选择水票");
        }
        if (lines.size() == 0) {
            return Server.fail("400", "请选择水票");
        }
        Map<String, Long> left = ticketsLeft(r.p("member_id"));
        Map<String, Long> wanted = new LinkedHashMap<>();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            long num = line.has("num") ? line.get("num").getAsLong() : 0;
            if (num < 1) {
                return Server.fail("400", "请选择取水数量");
            }
            wanted.merge(line.has("goods_id") ? line.get("goods_id").getAsString() : "", num, Long::sum);
        }
        for (Map.Entry<String, Long> e : wanted.entrySet()) {
            if (left.getOrDefault(e.getKey(), 0L) < e.getValue()) {
                return Server.fail("400", "水票不足");
            }
        }
        for (Map.Entry<String, Long> e : wanted.entrySet()) {
            JsonObject g = Db.find("water_goods", "id", e.getKey());
            JsonObject order = Db.createOrder(Db.str(m, "member_id"), TICKET, 0);
            putGoods(order, g);
            order.addProperty("address_id", Db.str(a, "id"));
            order.addProperty("quantity", e.getValue());
            order.addProperty("status", Db.PAID);
            order.addProperty("pay_time", Db.now());
        }
        return Server.ok("取水成功", null);
    }

    // ---- announcements ----

    /** WATERNOTICELIST: store_id, pageNum. The store's announcements, newest first. */
    private static Server.Reply notices(Server.Req r) {
        if (store(r.p("store_id")) == null) {
            return Server.fail("400", "水店不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : Db.findAll("water_notices", "store_id", r.p("store_id"))) {
            rows.add(n);
        }
        rows.sort((x, y) -> Db.str(y, "create_time").compareTo(Db.str(x, "create_time")));
        return Server.ok("加载成功", Db.page(rows, r.p("pageNum")));
    }
}
