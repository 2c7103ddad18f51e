/*
 * Stand-in for the app server's mall area ("topshops"): categories, goods with specs and stock, brand stores,
 * reviews, the goods page, mall orders (preview, create, shipment,
 * logistics, receipt, review) and the member's list of all orders.
 * Seed tables: mall_categories {id, name, parent_id}; mall_stores {id (the owner's member id), name, mobile,
 * image_url}; mall_goods {id, name, category_id, store_id, image_url, images, present_price (fen), is_postage,
 * freight (yuan), sales_volume, score, five_love, purchase_num, update_time, detail, skus, stock {properties: n}};
 * mall_comments; couriers {code, name}. Orders ship to the member's addresses of table water_addresses
 * (Addresses; is_default 0 marks the default).
 * A mall order is a row of the generic order store (business_type BUY_SHOP) paid through Pay.
 * All my orders lists the mall, phone-card (PhoneCards), water and bucket orders (Water, Addresses) of the
 * order store with the states their own lists show.
 */
package standin;

import com.example.administrator.igy.http.URL;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class Mall {

    private static final String IMG = "http://img.shop.example/shopGoods/Img/";

    static void register() {
        Server.route(URL.TOPSHOPSHOMELIST_URL, Mall::homeList);
        Server.route(URL.TOPSHOPSLIST_URL, Mall::list);
        Server.route(URL.TOPSHOPSFIVELOVE_URL, Mall::fiveLove);
        Server.route(URL.TOPSHOPSSHOPS_URL, Mall::storeGoods);
        Server.route(URL.TOPSHOPSCLASSIFYLEFT_URL, Mall::firstCategories);
        Server.route(URL.TOPSHOPSCLASSIFYRIGHT_URL, Mall::secondCategories);
        Server.route(URL.TOPSHOPSDETAIL_URL, Mall::detail);
        Server.route(URL.TOPSHOPSGOODSPAGE_URL, Mall::page);
        Server.route(URL.TOPSHOPSSHARE_URL, Mall::share);
        Server.route(URL.TOPSHOPSNEXT_URL, Mall::stock);
        Server.route(URL.COMMENTLIST_URL, Mall::comments);
        Server.route(URL.TOPSHOPSCHACK_URL, Mall::preview);
        Server.route(URL.TOPSHOPSCREAT_URL, Mall::create);
        Server.route(URL.LOGISTICLIST_URL, Mall::couriers);
        Server.route(URL.SHIPMENTS_URL, Mall::ship);
        Server.route(URL.TOPSHOPSORDERLOHISTICS_URL, Mall::logistics);
        Server.route(URL.TOPSHOPSORDERCONFIM_URL, Mall::confirm);
        Server.route(URL.COMMENTCOMMIT_URL, Mall::comment);
        Server.route(URL.ALLORDER_URL, Mall::allOrders);
    }

    // ---- goods lists ----

    /** TOPSHOPSHOMELIST_URL: pageNum. Every goods, in the seed's order. */
    private static Server.Reply homeList(Server.Req r) {
        return Server.ok("加载成功", Db.page(items(Db.table("mall_goods")), r.p("pageNum")));
    }

    /**
     * TOPSHOPSLIST_URL: id (a category; "" for all), name (keyword), sales_volume / update_time / present_price
     * ("1" picks the sort), type (asc|desc), pageNum.
     */
    private static Server.Reply list(Server.Req r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : Db.table("mall_goods")) {
            if ((r.p("id").isEmpty() || inCategory(Db.str(g, "category_id"), r.p("id")))
                    && Db.str(g, "name").contains(r.p("name"))) {
                found.add(g);
            }
        }
        sort(found, r);
        return Server.ok("加载成功", Db.page(items(found), r.p("pageNum")));
    }

    /** TOPSHOPSFIVELOVE_URL: pageNum, type, sales_volume. The goods that give five times the love value. */
    private static Server.Reply fiveLove(Server.Req r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : Db.table("mall_goods")) {
            if (g.has("five_love") && g.get("five_love").getAsBoolean()) {
                found.add(g);
            }
        }
        sort(found, r);
        return Server.ok("加载成功", Db.page(items(found), r.p("pageNum")));
    }

    /** TOPSHOPSSHOPS_URL: store_id, present_price, sales_volume, type, pageNum. */
    private static Server.Reply storeGoods(Server.Req r) {
        if (Db.find("mall_stores", "id", r.p("store_id")) == null) {
            return Server.fail("400", "店铺不存在");
        }
        List<JsonObject> found = Db.findAll("mall_goods", "store_id", r.p("store_id"));
        sort(found, r);
        return Server.ok("加载成功", Db.page(items(found), r.p("pageNum")));
    }

    private static boolean inCategory(String categoryId, String wanted) {
        for (String id = categoryId; !id.isEmpty(); ) {
            if (id.equals(wanted)) {
                return true;
            }
            JsonObject c = Db.find("mall_categories", "id", id);
            id = c == null ? "" : Db.str(c, "parent_id");
        }
        return false;
    }

    /** Sorts by price, newest or sales when the request asks for it; type "asc" or "desc" sets the direction. */
    private static void sort(List<JsonObject> goods, Server.Req r) {
        Comparator<JsonObject> c;
        boolean desc;
        if (r.p("present_price").equals("1")) {
            c = Comparator.comparingLong(g -> Db.num(g, "present_price"));
            desc = r.p("type").equals("desc");
        } else if (r.p("update_time").equals("1")) {
            c = Comparator.comparing(g -> Db.str(g, "update_time"));
            desc = true;
        } else if (r.p("sales_volume").equals("1")) {
            c = Comparator.comparingLong(g -> Db.num(g, "sales_volume"));
            desc = !r.p("type").equals("asc");
        } else {
            return;
        }
        goods.sort(desc ? c.reversed() : c);
    }

    private static List<JsonObject> items(List<JsonObject> goods) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject g : goods) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Db.str(g, "id"));
            o.addProperty("name", Db.str(g, "name"));
            o.addProperty("image_url", Db.str(g, "image_url"));
            o.addProperty("present_price", Db.num(g, "present_price"));
            o.addProperty("score", Db.str(g, "score"));
            o.addProperty("sales_volume", Db.str(g, "sales_volume"));
            o.addProperty("is_postage", Db.str(g, "is_postage"));
            o.addProperty("freight", Db.str(g, "freight"));
            items.add(o);
        }
        return items;
    }


    // ---- categories ----

    /** TOPSHOPSCLASSIFYLEFT_URL: the first-level categories. */
    private static Server.Reply firstCategories(Server.Req r) {
        JsonArray data = new JsonArray();
        for (JsonObject c : Db.findAll("mall_categories", "parent_id", "")) {
            data.add(category(c));
        }
        return Server.ok("加载成功", data);
    }

    /** TOPSHOPSCLASSIFYRIGHT_URL: id of a first-level category; its second levels with their third levels. */
    private static Server.Reply secondCategories(Server.Req r) {
        if (r.p("id").isEmpty() || Db.find("mall_categories", "id", r.p("id")) == null) {
            return Server.fail("400", "分类不存在");
        }
        JsonArray data = new JsonArray();
        for (JsonObject second : Db.findAll("mall_categories", "parent_id", r.p("id"))) {
            JsonObject o = category(second);
            JsonArray third = new JsonArray();
            for (JsonObject c : Db.findAll("mall_categories", "parent_id", Db.str(second, "id"))) {
                third.add(category(c));
            }
            o.add("third_type_Info", third);
            data.add(o);
        }
        return Server.ok("加载成功", data);
    }

    private static JsonObject category(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Db.str(c, "id"));
        o.addProperty("name", Db.str(c, "name"));
        return o;
    }

    // ---- one goods ----

    /** TOPSHOPSDETAIL_URL: id. */
    private static Server.Reply detail(Server.Req r) {
        JsonObject g = Db.find("mall_goods", "id", r.p("id"));
        if (g == null) {
            return Server.fail("400", "商品不存在");
        }
        JsonObject store = Db.find("mall_stores", "id", Db.str(g, "store_id"));
        JsonObject data = new JsonObject();
        data.addProperty("goods_id", Db.str(g, "id"));
        data.addProperty("name", Db.str(g, "name"));
        data.addProperty("present_price", Db.num(g, "present_price"));
        data.addProperty("is_postage", Db.str(g, "is_postage"));
        data.addProperty("freight", Db.num(g, "freight"));
        data.addProperty("stock_sum", stockSum(g));
        data.addProperty("purchase_num", Db.num(g, "purchase_num"));
        data.addProperty("sales_volume", Db.num(g, "sales_volume"));
        data.addProperty("score", Double.parseDouble(Db.str(g, "score")));
        data.addProperty("commentCount", Db.findAll("mall_comments", "goods_id", Db.str(g, "id")).size());
        data.addProperty("goods_image_url", Db.str(g, "image_url"));
        JsonArray images = new JsonArray();
        for (JsonElement image : g.getAsJsonArray("images")) {
            JsonObject o = new JsonObject();
            o.add("image_url", image);
            images.add(o);
        }
        data.add("image_list", images);
        JsonArray skus = g.getAsJsonArray("skus");
        data.add("skuList", skus.size() == 0 ? JsonNull.INSTANCE : skus);
        data.addProperty("store_id", Db.str(g, "store_id"));
        data.addProperty("store_name", Db.str(store, "name"));
        data.addProperty("store_goodsCount", Db.findAll("mall_goods", "store_id", Db.str(g, "store_id")).size());
        data.addProperty("mobile", Db.str(store, "mobile"));
        String storeImage = Db.str(store, "image_url");
        data.add("store_image_url", storeImage.isEmpty() ? JsonNull.INSTANCE : Server.GSON.toJsonTree(storeImage));
        return Server.ok("加载成功", data);
    }

    /** TOPSHOPSGOODSPAGE_URL + id: the goods' picture-and-text page, the bottom page of the detail. */
    private static Server.Reply page(Server.Req r) {
        JsonObject g = Db.find("mall_goods", "id", r.tail);
        if (g == null) {
            return Server.html(404, "商品详情", "<p>商品不存在</p>");
        }
        StringBuilder body = new StringBuilder("<p>" + Db.str(g, "detail") + "</p>");
        for (JsonElement image : g.getAsJsonArray("images")) {
            body.append("<img style=\"width:100%\" src=\"").append(IMG).append(image.getAsString()).append("\"/>");
        }
        return Server.html(200, Db.str(g, "name"), body.toString());
    }

    /** TOPSHOPSSHARE_URL + id. */
    private static Server.Reply share(Server.Req r) {
        JsonObject g = Db.find("mall_goods", "id", r.tail);
        if (g == null) {
            return Server.fail("400", "商品不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", Db.str(g, "name"));
        data.addProperty("image", IMG + Db.str(g, "image_url"));
        data.addProperty("info", Db.str(g, "name") + "，仅售¥" + Db.yuan(Db.num(g, "present_price")) + "，购买即送爱心值");
        data.addProperty("url", URL.TOPSHOPSGOODSPAGE_URL.substring(URL.prefix.length()) + Db.str(g, "id"));
        return Server.ok("加载成功", data);
    }

    /** TOPSHOPSNEXT_URL: goods_id, properties ("group:value,..."), quantity. data.stock of that spec. */
    private static Server.Reply stock(Server.Req r) {
        JsonObject g = Db.find("mall_goods", "id", r.p("goods_id"));
        if (g == null) {
            return Server.fail("400", "商品不存在");
        }
        JsonObject stock = g.getAsJsonObject("stock");
        if (!stock.has(r.p("properties"))) {
            return Server.fail("400", "请选择完整的属性");
        }
        JsonObject data = new JsonObject();
        data.addProperty("stock", stock.get(r.p("properties")).getAsString());
        return Server.ok("加载成功", data);
    }

    private static long stockSum(JsonObject g) {
        long sum = 0;
        for (java.util.Map.Entry<String, JsonElement> e : g.getAsJsonObject("stock").entrySet()) {
            sum += e.getValue().getAsLong();
        }
        return sum;
    }

    /** "口味:抹茶 ..." for "kw:2,...", or null when the goods have no specs. */
    private static String propertiesName(JsonObject g, String properties) {
        if (properties.isEmpty()) {
            return null;
        }
        StringBuilder name = new StringBuilder();
        for (String pair : properties.split(",")) {
            String[] kv = pair.split(":");
            for (JsonElement group : g.getAsJsonArray("skus")) {
                if (Db.str(group.getAsJsonObject(), "code").equals(kv[0])) {
                    for (JsonElement value : group.getAsJsonObject().getAsJsonArray("list")) {
                        if (Db.str(value.getAsJsonObject(), "code").equals(kv[1])) {
                            name.append(name.length() == 0 ? "" : " ").append(Db.str(group.getAsJsonObject(), "name"))
                                    .append(":").append(Db.str(value.getAsJsonObject(), "name"));
                        }
                    }
                }
            }
        }
        return name.toString();
    }

    /** COMMENTLIST_URL: goods_id, pageNum. Newest first. */
    private static Server.Reply comments(Server.Req r) {
        List<JsonObject> found = Db.findAll("mall_comments", "goods_id", r.p("goods_id"));
        Collections.reverse(found);
        found.sort(Comparator.comparing((JsonObject c) -> Db.str(c, "create_time")).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : found) {
            JsonObject o = new JsonObject();
            for (String key : new String[]{"comment_user_name", "create_time", "content", "rank"}) {
                o.addProperty(key, Db.str(c, key));
            }
            rows.add(o);
        }
        return Server.ok("加载成功", Db.page(rows, r.p("pageNum")));
    }

    // ---- addresses (table water_addresses of Addresses) ----

    private static JsonObject address(String memberId, String id) {
        JsonObject a = Db.find("water_addresses", "id", id);
        return a != null && Db.str(a, "member_id").equals(memberId) ? a : null;
    }

    /** The member's default address, else the first one, else null. */
    private static JsonObject defaultAddress(String memberId) {
        JsonObject address = null;
        for (JsonObject a : Db.findAll("water_addresses", "member_id", memberId)) {
            if (address == null || Db.num(a, "is_default") == 0) {
                address = a;
            }
        }
        return address;
    }

    /** The whole address as the address lists show it: region and street, or school and room. */
    private static String fullAddress(JsonObject a) {
        if (Db.str(a, "identity_name").equals("STUDENT")) {
            return Db.str(Db.find("schools", "id", Db.str(a, "store_id")), "name") + Db.str(a, "build_num")
                    + Db.str(a, "floor_num") + "层" + Db.str(a, "room_num");
        }
        String label = "";
        for (String id = Db.str(a, "country_id"); !id.isEmpty() && !id.equals("0"); ) {
            JsonObject area = Db.find("areas", "id", id);
            if (area == null) {
                break;
            }
            label = Db.str(area, "name") + label;
            id = Db.str(area, "parent_id");
        }
        return label + Db.str(a, "address");
    }

    // ---- orders ----

    /** TOPSHOPSCHACK_URL: goods_id, member_id, properties, quantity. data.address_id null when there is no address. */
    private static Server.Reply preview(Server.Req r) {
        if (Db.member(r.p("member_id")) == null) {
            return Server.fail("410", "请先登录");
        }
        JsonObject g = Db.find("mall_goods", "id", r.p("goods_id"));
        if (g == null) {
            return Server.fail("400", "商品不存在");
        }
        int quantity = quantity(r, g);
        if (quantity < 0) {
            return Server.fail("400", "购买数量必须大于" + (Db.num(g, "purchase_num") - 1));
        }
        if (!g.getAsJsonObject("stock").has(r.p("properties"))) {
            return Server.fail("400", "请选择完整的属性");
        }
        JsonObject address = defaultAddress(r.p("member_id"));
        JsonObject data = new JsonObject();
        data.add("address_id", address == null ? JsonNull.INSTANCE : address.get("id"));
        data.addProperty("contact", address == null ? "" : Db.str(address, "contact"));
        data.addProperty("mobile", address == null ? "" : Db.str(address, "mobile"));
        data.addProperty("address", address == null ? "" : fullAddress(address));
        data.addProperty("properties_name", propertiesName(g, r.p("properties")));
        data.addProperty("goodsName", Db.str(g, "name"));
        data.addProperty("storeName", Db.str(Db.find("mall_stores", "id", Db.str(g, "store_id")), "name"));
        data.addProperty("present_price", Db.num(g, "present_price"));
        data.addProperty("total_price", total(g, quantity));
        data.addProperty("quantity", quantity);
        data.addProperty("member_id", r.p("member_id"));
        data.addProperty("goods_id", Db.str(g, "id"));
        data.addProperty("properties", r.p("properties"));
        data.addProperty("image_url", Db.str(g, "image_url"));
        data.addProperty("freight", Db.str(g, "is_postage").equals("0") ? "0" : Db.str(g, "freight"));
        return Server.ok("加载成功", data);
    }

    /** TOPSHOPSCREAT_URL: goods_id, member_id, address_id, properties, quantity. Takes the stock. */
    private static Server.Reply create(Server.Req r) {
        JsonObject m = Db.member(r.p("member_id"));
        if (m == null) {
            return Server.fail("410", "请先登录");
        }
        JsonObject g = Db.find("mall_goods", "id", r.p("goods_id"));
        if (g == null) {
            return Server.fail("400", "商品不存在");
        }
        if (Db.str(g, "store_id").equals(r.p("member_id"))) {
            return Server.fail("400", "自己不能给自己店铺下单");
        }
        int quantity = quantity(r, g);
        if (quantity < 0) {
            return Server.fail("400", "购买数量必须大于" + (Db.num(g, "purchase_num") - 1));
        }
        JsonObject address = address(r.p("member_id"), r.p("address_id"));
        if (address == null) {
            return Server.fail("400", "请选择收货地址");
        }
        JsonObject stock = g.getAsJsonObject("stock");
        String properties = r.p("properties");
        if (!stock.has(properties)) {
            return Server.fail("400", "请选择完整的属性");
        }
        if (stock.get(properties).getAsLong() < quantity) {
            return Server.fail("400", "抱歉,库存不足");
        }
        stock.addProperty(properties, stock.get(properties).getAsLong() - quantity);
        JsonObject store = Db.find("mall_stores", "id", Db.str(g, "store_id"));
        JsonObject order = Db.createOrder(r.p("member_id"), "BUY_SHOP", total(g, quantity));
        order.addProperty("order_type", "SHOP_GOOD");
        order.addProperty("goods_id", Db.str(g, "id"));
        order.addProperty("goods_name", Db.str(g, "name"));
        order.addProperty("store_id", Db.str(g, "store_id"));
        order.addProperty("store_name", Db.str(store, "name"));
        order.addProperty("image_url", IMG + Db.str(g, "image_url"));
        String spec = propertiesName(g, properties);
        order.addProperty("spec", spec == null ? "" : spec);
        order.addProperty("properties", properties);
        order.addProperty("number", String.valueOf(quantity));
        order.addProperty("address_id", Db.str(address, "id"));
        order.addProperty("contact", Db.str(address, "contact"));
        order.addProperty("mobile", Db.str(address, "mobile"));
        order.addProperty("address", fullAddress(address));
        order.addProperty("is_appraise", "0");
        order.add("traces", new JsonArray());
        JsonObject data = new JsonObject();
        data.addProperty("order_id", Db.str(order, "order_id"));
        data.addProperty("order_num", Db.str(order, "order_num"));
        data.addProperty("total_price", Db.num(order, "amount"));
        return Server.ok("下单成功", data);
    }

    /** The quantity asked for, or -1 when it is below the goods' minimum. */
    private static int quantity(Server.Req r, JsonObject g) {
        try {
            int q = Integer.parseInt(r.p("quantity"));
            return q < Math.max(1, Db.num(g, "purchase_num")) ? -1 : q;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Price times quantity, plus the freight (yuan) unless the goods ship free; in fen. */
    private static long total(JsonObject g, int quantity) {
        long freight = Db.str(g, "is_postage").equals("0") ? 0 : Db.num(g, "freight") * 100;
        return Db.num(g, "present_price") * quantity + freight;
    }

    /** A mall order by id, or null. */
    private static JsonObject mallOrder(String orderId) {
        JsonObject order = Db.order(orderId, "");
        return order != null && Db.str(order, "business_type").equals("BUY_SHOP") ? order : null;
    }

    private static void trace(JsonObject order, String station) {
        JsonArray traces = new JsonArray();
        JsonObject t = new JsonObject();
        t.addProperty("AcceptTime", Db.now());
        t.addProperty("AcceptStation", station);
        traces.add(t);
        traces.addAll(order.getAsJsonArray("traces"));
        order.add("traces", traces);
    }

    /** LOGISTICLIST_URL: the courier companies. */
    private static Server.Reply couriers(Server.Req r) {
        return Server.ok("加载成功", Db.table("couriers"));
    }

    /** SHIPMENTS_URL: id (order), logisticcode, shippercode, member_id (the buyer). The store ships a paid order. */
    private static Server.Reply ship(Server.Req r) {
        JsonObject order = mallOrder(r.p("id"));
        if (order == null || !Db.str(order, "member_id").equals(r.p("member_id"))) {
            return Server.fail("400", "订单不存在");
        }
        if (!status(order).equals("WAITDELIVERY")) {
            return Server.fail("400", "该订单不是待发货状态");
        }
        JsonObject courier = Db.find("couriers", "code", r.p("shippercode"));
        if (courier == null) {
            return Server.fail("400", "请选择快递公司");
        }
        if (r.p("logisticcode").isEmpty()) {
            return Server.fail("400", "请输入运单号");
        }
        order.addProperty("order_status", "DELIVERY");
        order.addProperty("shipper_code", r.p("shippercode"));
        order.addProperty("shipper_name", Db.str(courier, "name"));
        order.addProperty("logistic_code", r.p("logisticcode"));
        trace(order, "【" + Db.str(courier, "name") + "】商家已发货，运单号" + r.p("logisticcode"));
        return Server.ok("发货成功", null);
    }

    /** TOPSHOPSORDERLOHISTICS_URL: order_id. Newest trace first. */
    private static Server.Reply logistics(Server.Req r) {
        JsonObject order = mallOrder(r.p("order_id"));
        if (order == null) {
            return Server.fail("400", "订单不存在");
        }
        if (Db.str(order, "shipper_code").isEmpty()) {
            return Server.fail("400", "该订单还未发货");
        }
        JsonObject data = new JsonObject();
        data.addProperty("shipper_name", Db.str(order, "shipper_name"));
        data.addProperty("logistic_code", Db.str(order, "logistic_code"));
        data.add("traces", order.getAsJsonArray("traces"));
        return Server.ok("加载成功", data);
    }

    /** TOPSHOPSORDERCONFIM_URL: order_id. A shipped order is received; its goods count it as sold. */
    private static Server.Reply confirm(Server.Req r) {
        JsonObject order = mallOrder(r.p("order_id"));
        if (order == null) {
            return Server.fail("400", "订单不存在");
        }
        if (!status(order).equals("DELIVERY")) {
            return Server.fail("400", "该订单不能确认收货");
        }
        order.addProperty("order_status", "SUCCESS");
        trace(order, "已签收，签收人：" + Db.str(order, "contact"));
        JsonObject g = Db.find("mall_goods", "id", Db.str(order, "goods_id"));
        if (g != null) {
            g.addProperty("sales_volume", Db.num(g, "sales_volume") + Db.num(order, "number"));
        }
        return Server.ok("确认收货成功", null);
    }

    /** COMMENTCOMMIT_URL: order_id, content, rank (1..5), comment_user_id. Once per received order. */
    private static Server.Reply comment(Server.Req r) {
        JsonObject order = mallOrder(r.p("order_id"));
        if (order == null || !Db.str(order, "member_id").equals(r.p("comment_user_id"))) {
            return Server.fail("400", "订单不存在");
        }
        if (!status(order).equals("SUCCESS") || !Db.str(order, "is_appraise").equals("0")) {
            return Server.fail("400", "该订单不能评价");
        }
        String content = r.p("content");
        if (content.isEmpty()) {
            return Server.fail("400", "评论不能为空");
        }
        if (content.length() > 100) {
            return Server.fail("400", "评论不能超过100字");
        }
        if (!r.p("rank").matches("[1-5]")) {
            return Server.fail("400", "请选择评分");
        }
        JsonObject m = Db.member(r.p("comment_user_id"));
        String name = Db.str(m, "name");
        if (name.isEmpty()) {
            String mobile = Db.str(m, "mobile");
            name = mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
        }
        JsonObject c = new JsonObject();
        c.addProperty("goods_id", Db.str(order, "goods_id"));
        c.addProperty("order_id", Db.str(order, "order_id"));
        c.addProperty("member_id", r.p("comment_user_id"));
        c.addProperty("comment_user_name", name);
        c.addProperty("create_time", Db.now());
        c.addProperty("content", content);
        c.addProperty("rank", r.p("rank"));
        Db.insert("mall_comments", c);
        order.addProperty("is_appraise", "1");
        return Server.ok("评价成功", null);
    }

    // ---- all my orders ----

    /** ALLORDER_URL: member_id, pageNum. The member's mall, phone-card, water and bucket orders, newest first. */
    private static Server.Reply allOrders(Server.Req r) {
        if (Db.member(r.p("member_id")) == null) {
            return Server.fail("410", "请先登录");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : Db.findAll("orders", "member_id", r.p("member_id"))) {
            JsonObject row = allOrderRow(o);
            if (row != null) {
                rows.add(0, row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject o) -> Db.str(o, "create_time")).reversed());
        return Server.ok("加载成功", Db.page(rows, r.p("pageNum")));
    }

    /** One row of all my orders, or null for an order this list doesn't show (paying at a shop, ...). */
    private static JsonObject allOrderRow(JsonObject o) {
        boolean paid = !Db.str(o, "status").equals(Db.WAITPAY);
        String type;
        String state;
        String image = Db.str(o, "image_url");
        String spec = Db.str(o, "goods_spec");
        String number = Db.str(o, "quantity");
        String store = waterStoreName(Db.str(o, "store_id"));
        switch (Db.str(o, "business_type")) {
            case "BUY_SHOP":
                type = "SHOP_GOOD";
                state = status(o);
                spec = Db.str(o, "spec");
                number = Db.str(o, "number");
                store = Db.str(o, "store_name");
                break;
            case "BUY_PHONECAED":
                type = "PHONE_CARD";
                state = PhoneCards.status(o);
                image = "http://img.shop.example/card/" + image;
                spec = Db.str(o, "phone_number");
                number = "1";
                store = Db.str(o, "store_name");
                break;
            case "COM_PAY_WATER":
            case "WATER_TICKET":
                type = "WATER_GOOD";
                state = paid ? "WAITING" : "WAITINGPAY";
                image = "http://shop-img.mall.example/water/small/" + image;
                break;
            case "COM_PAY_WATERGROUP":
                type = "WATER_GOOD";
                state = paid ? "SUCCESS" : "WAITINGPAY";
                image = "http://shop-img.mall.example/water/small/" + image;
                break;
            case "COM_PAY_BARREL":
                type = "WATER_BARREL";
                state = paid ? "SUCCESS" : "WAITPAY";
                image = "http://img.shop.example/water/small/" + image;
                break;
            default:
                return null;
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", Db.str(o, "order_id"));
        row.addProperty("order_num", Db.str(o, "order_num"));
        row.addProperty("order_type", type);
        row.addProperty("order_status", state);
        row.addProperty("is_appraise", Db.str(o, "is_appraise").isEmpty() ? "0" : Db.str(o, "is_appraise"));
        row.addProperty("spec", spec);
        row.addProperty("store_name", store);
        row.addProperty("image_url", image);
        row.addProperty("create_time", Db.str(o, "create_time"));
        row.addProperty("amount_paid", Db.num(o, "amount"));
        row.addProperty("goods_name", Db.str(o, "goods_name"));
        row.addProperty("number", number);
        return row;
    }

    /** A water store's or a school service point's name (the stores of water orders). */
    private static String waterStoreName(String storeId) {
        JsonObject school = Db.find("schools", "id", storeId);
        JsonObject store = Db.find("water_stores", "id", storeId);
        return school != null ? Db.str(school, "name") : store != null ? Db.str(store, "store_name") : "";
    }

    /** A mall order's state: set once shipped (DELIVERY) and received (SUCCESS), else WAITPAY or WAITDELIVERY. */
    private static String status(JsonObject order) {
        if (!Db.str(order, "order_status").isEmpty()) {
            return Db.str(order, "order_status");
        }
        return Db.str(order, "status").equals(Db.WAITPAY) ? "WAITPAY" : "WAITDELIVERY";
    }
}
