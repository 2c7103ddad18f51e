/*
 * Stand-in for the app server's phone-card area: the cards (tables phone_cards and phone_cities of the seed),
 * the free numbers (table phone_numbers; a number once ordered is no longer free), the card orders (rows of the
 * generic order store with business_type BUY_PHONECAED and order_type PHONE_CARD, paid through Pay), their
 * shipment and the receipt. The stand-in has no store side for cards: the store ships a card as soon as its
 * order is paid. Money in fen.
 */
package standin;

import com.example.administrator.igy.http.URL;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class PhoneCards {

    private static final int PAGE_SIZE = 10;
    private static int waybill = 100000;

    static void register() {
        Server.route(URL.PHONECARTLIST_URL, PhoneCards::cards);
        Server.route(URL.PHONECARTDETAIL_URL, PhoneCards::card);
        Server.route(URL.PHONENUMLIST_URL, PhoneCards::numbers);
        Server.route(URL.PHONECARTORDERINFO_URL, PhoneCards::preview);
        Server.route(URL.PHONECARTORDERCREAT_URL, PhoneCards::create);
        Server.route(URL.MINECARTORDER_URL, PhoneCards::orders);
        Server.route(URL.CARTLOGISTICS_URL, PhoneCards::logistics);
        Server.route(URL.CARTORDERCONFIRM_URL, PhoneCards::confirm);
    }

    static String typeName(String cardType) {
        switch (cardType) {
            case "UNICOM":
                return "中国联通";
            case "MOVE":
                return "中国移动";
            case "TELECOM":
                return "中国电信";
            default:
                return "";
        }
    }

    /** A card row with its city and province names and its operator's name. */
    private static JsonObject cardView(JsonObject card) {
        JsonObject v = card.deepCopy();
        JsonObject city = Db.find("phone_cities", "id", Db.str(card, "city_id"));
        v.addProperty("city_name", city == null ? "" : Db.str(city, "name"));
        v.addProperty("province_name", city == null ? "" : Db.str(city, "province_name"));
        v.addProperty("card_type_name", typeName(Db.str(card, "card_type")));
        return v;
    }

    /** PHONECARTLIST_URL: no params. data.list: the cards. */
    private static Server.Reply cards(Server.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject card : Db.table("phone_cards")) {
            list.add(cardView(card));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Server.ok("加载成功", data);
    }

    /** PHONECARTDETAIL_URL: id. data: the card. */
    private static Server.Reply card(Server.Req r) {
        JsonObject card = Db.find("phone_cards", "id", r.p("id"));
        if (card == null) {
            return Server.fail("400", "该电话卡已下架");
        }
        return Server.ok("加载成功", cardView(card));
    }

    /** PHONENUMLIST_URL: province_id, city_id, store_id, card_type, phone_number (part of the number), pageNum. */
    private static Server.Reply numbers(Server.Req r) {
        if (Db.find("phone_cities", "id", r.p("city_id")) == null || typeName(r.p("card_type")).isEmpty()) {
            return Server.fail("400", "号码归属地或运营商有误");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject n : Db.table("phone_numbers")) {
            if (Db.str(n, "status").equals("FREE") && Db.str(n, "province_id").equals(r.p("province_id"))
                    && Db.str(n, "city_id").equals(r.p("city_id")) && Db.str(n, "store_id").equals(r.p("store_id"))
                    && Db.str(n, "card_type").equals(r.p("card_type"))
                    && Db.str(n, "phone_number").contains(r.p("phone_number"))) {
                found.add(n);
            }
        }
        int page = r.p("pageNum").isEmpty() ? 1 : Integer.parseInt(r.p("pageNum"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            JsonObject n = found.get(i);
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "card_number", "phone_number", "card_type"}) {
                row.addProperty(key, Db.str(n, key));
            }
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("lastPage", Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        data.add("list", list);
        return Server.ok("加载成功", data);
    }

    /** The free number goods_id of card group_id, or an error message. */
    private static Object freeNumber(Server.Req r, JsonObject card) {
        if (card == null) {
            return "该电话卡已下架";
        }
        JsonObject n = Db.find("phone_numbers", "id", r.p("goods_id"));
        if (n == null || !Db.str(n, "store_id").equals(Db.str(card, "store_id"))
                || !Db.str(n, "card_type").equals(Db.str(card, "card_type"))) {
            return "号码不存在";
        }
        if (!Db.str(n, "status").equals("FREE")) {
            return "该号码已被选走，请重新选号";
        }
        return n;
    }

    /** PHONECARTORDERINFO_URL: goods_id (the number), group_id (the card). */
    private static Server.Reply preview(Server.Req r) {
        JsonObject card = Db.find("phone_cards", "id", r.p("group_id"));
        Object n = freeNumber(r, card);
        if (n instanceof String) {
            return Server.fail("400", (String) n);
        }
        JsonObject data = new JsonObject();
        data.addProperty("phone_number", Db.str((JsonObject) n, "phone_number"));
        data.addProperty("card_number", Db.str((JsonObject) n, "card_number"));
        data.addProperty("card_type", Db.str(card, "card_type"));
        data.addProperty("card_type_name", typeName(Db.str(card, "card_type")));
        data.addProperty("goods_name", Db.str(card, "name"));
        data.addProperty("store_name", Db.str(card, "store_name"));
        data.addProperty("present_price", Db.num(card, "present_price"));
        return Server.ok("加载成功", data);
    }

    /** PHONECARTORDERCREAT_URL: member_id, goods_id, group_id, name, mobile, address. The number is taken. */
    private static Server.Reply create(Server.Req r) {
        JsonObject m = Db.member(r.p("member_id"));
        if (m == null) {
            return Server.fail("410", "请先登录");
        }
        JsonObject card = Db.find("phone_cards", "id", r.p("group_id"));
        Object found = freeNumber(r, card);
        if (found instanceof String) {
            return Server.fail("400", (String) found);
        }
        if (r.p("name").isEmpty() || !r.p("mobile").matches("\\d{11}") || r.p("address").isEmpty()) {
            return Server.fail("400", "请填写正确的收货信息");
        }
        JsonObject n = (JsonObject) found;
        JsonObject order = Db.createOrder(Db.str(m, "member_id"), "BUY_PHONECAED", Db.num(card, "present_price"));
        order.addProperty("order_type", "PHONE_CARD");
        order.addProperty("card_id", Db.str(card, "id"));
        order.addProperty("goods_name", Db.str(card, "name"));
        order.addProperty("image_url", Db.str(card, "image_url"));
        order.addProperty("store_id", Db.str(card, "store_id"));
        order.addProperty("store_name", Db.str(card, "store_name"));
        order.addProperty("card_type", Db.str(card, "card_type"));
        order.addProperty("number_id", Db.str(n, "id"));
        order.addProperty("phone_number", Db.str(n, "phone_number"));
        order.addProperty("card_number", Db.str(n, "card_number"));
        order.addProperty("contact", r.p("name"));
        order.addProperty("mobile", r.p("mobile"));
        order.addProperty("address", r.p("address"));
        order.addProperty("body", "[" + Db.str(card, "store_name") + "]" + Db.str(card, "name") + "x1");
        n.addProperty("status", "ORDERED");
        n.addProperty("order_id", Db.str(order, "order_id"));
        JsonObject data = new JsonObject();
        data.addProperty("order_id", Db.str(order, "order_id"));
        data.addProperty("order_num", Db.str(order, "order_num"));
        data.addProperty("amount", String.valueOf(Db.num(order, "amount")));
        data.addProperty("body", Db.str(order, "body"));
        return Server.ok("下单成功", data);
    }

    /**
     * The card order's state: WAITPAY until paid; a paid order is shipped by the store at once (DELIVERY, with a
     * waybill and its first trace); SUCCESS once the member confirms the receipt.
     */
    static String status(JsonObject order) {
        if (Db.str(order, "status").equals(Db.WAITPAY)) {
            return "WAITPAY";
        }
        if (Db.str(order, "logisticcode").isEmpty()) {
            order.addProperty("logisticcode", String.format(Locale.ROOT, "SF%010d", ++waybill));
            order.addProperty("shipper_name", "顺丰速运");
            order.addProperty("order_status", "DELIVERY");
            JsonArray traces = new JsonArray();
            traces.add(trace(Db.str(order, "store_name") + "已发货，快件已由顺丰速运揽收"));
            order.add("traces", traces);
        }
        return Db.str(order, "order_status");
    }

    private static JsonObject trace(String text) {
        JsonObject t = new JsonObject();
        t.addProperty("time", Db.now());
        t.addProperty("content", text);
        return t;
    }

    private static JsonObject cardOrder(String id) {
        JsonObject order = Db.order(id, "");
        return order == null || !Db.str(order, "order_type").equals("PHONE_CARD") ? null : order;
    }

    /** MINECARTORDER_URL: member_id, pageNum. data.list: the member's card orders, newest first. */
    private static Server.Reply orders(Server.Req r) {
        if (Db.member(r.p("member_id")) == null) {
            return Server.fail("410", "请先登录");
        }
        List<JsonObject> list = new ArrayList<>();
        List<JsonObject> mine = Db.findAll("orders", "member_id", r.p("member_id"));
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject o = mine.get(i);
            if (!Db.str(o, "order_type").equals("PHONE_CARD")) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("order_status", status(o));
            for (String key : new String[]{"id", "order_num", "card_type", "create_time", "goods_name", "image_url",
                    "logisticcode", "phone_number", "store_name"}) {
                row.addProperty(key, Db.str(o, key));
            }
            row.addProperty("amount_paid", Db.num(o, "amount"));
            list.add(row);
        }
        return Server.ok("加载成功", Db.page(list, r.p("pageNum")));
    }

    /** CARTLOGISTICS_URL: id (the order). data: shipper_name, logisticcode, traces[{time, content}], newest first. */
    private static Server.Reply logistics(Server.Req r) {
        JsonObject order = cardOrder(r.p("id"));
        if (order == null) {
            return Server.fail("400", "订单不存在");
        }
        if (status(order).equals("WAITPAY")) {
            return Server.fail("400", "订单未支付，暂无物流信息");
        }
        JsonObject data = new JsonObject();
        data.addProperty("shipper_name", Db.str(order, "shipper_name"));
        data.addProperty("logisticcode", Db.str(order, "logisticcode"));
        JsonArray traces = new JsonArray();
        JsonArray all = order.getAsJsonArray("traces");
        for (int i = all.size() - 1; i >= 0; i--) {
            traces.add(all.get(i));
        }
        data.add("traces", traces);
        return Server.ok("加载成功", data);
    }

    /** CARTORDERCONFIRM_URL: order_id. Only a shipped order can be confirmed. */
    private static Server.Reply confirm(Server.Req r) {
        JsonObject order = cardOrder(r.p("order_id"));
        if (order == null) {
            return Server.fail("400", "订单不存在");
        }
        if (!status(order).equals("DELIVERY")) {
            return Server.fail("400", "该订单不能确认收货");
        }
        order.addProperty("order_status", "SUCCESS");
        order.addProperty("finish_time", Db.now());
        order.getAsJsonArray("traces").add(trace("已签收，收件人：" + Db.str(order, "contact")));
        return Server.ok("确认收货成功", null);
    }
}
