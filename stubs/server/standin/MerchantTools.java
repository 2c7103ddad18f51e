/*
 * Stand-in for the app server's merchant tools: the store's pay info and a member found by phone; purchase records
 * the store makes for its customers, one or a batch (an unpaid order of the generic order store, business type
 * COM_PAY_STORE, that the store pays through Pay, from its balance); the store's offline orders from both sides
 * (the members' pay-at-shop orders of Shops, business type COM_PAY_MEMBER, and the store's records); accepting and
 * refusing the reservations members made at the shop (table "reservations" of Shops); the brand store's mall orders
 * (Mall's BUY_SHOP orders, whose store_id is the owner's member id).
 * A record order: the generic order row (member_id = the store's owner, amount = the discount the store pays, fen)
 * plus store_id, store_name, store_type, discount (the store's %), records [{target_member_id, amount}].
 */
package standin;

import com.example.administrator.igy.http.URL;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MerchantTools {

    private static final int PAGE_SIZE = 10;

    static void register() {
        Server.route(URL.MERCHANTPAY_URL, MerchantTools::payInfo);
        Server.route(URL.MERCHANTPHONE_URL, MerchantTools::findMember);
        Server.route(URL.SHOPORDERINFO_URL, MerchantTools::record);
        Server.route(URL.BATCHPAY_URL, MerchantTools::batch);
        Server.route(URL.OFFORDERUSER_URL, MerchantTools::userOrders);
        Server.route(URL.OFFORDERSHOPS_URL, MerchantTools::storeOrders);
        Server.route(URL.SHOPRESERVATIONORDERACCEPT, r -> handle(r, true));
        Server.route(URL.SHOPRESERVATIONORDERREFUSE, r -> handle(r, false));
        Server.route(URL.SHOPSORDER_URL, MerchantTools::mallOrders);
    }

    /** The member's approved store, or null. */
    private static JsonObject store(String memberId) {
        JsonObject store = Db.find("stores", "member_id", memberId);
        return store != null && Db.str(store, "status").equals("PASS") ? store : null;
    }

    // ---- recording purchases ----

    /** MERCHANTPAY_URL: member_id. source_account, source_date, source_discount, store_name, store_type. */
    private static Server.Reply payInfo(Server.Req r) {
        JsonObject m = Db.member(r.p("member_id"));
        if (m == null) {
            return Server.fail("410", "请先登录");
        }
        JsonObject store = store(r.p("member_id"));
        if (store == null) {
            return Server.fail("400", "店铺未审核通过");
        }
        JsonObject data = new JsonObject();
        data.addProperty("source_account", Db.str(m, "mobile"));
        data.addProperty("source_date", LocalDate.now().toString());
        data.addProperty("source_discount", Db.num(store, "discount"));
        data.addProperty("store_name", Db.str(store, "name"));
        data.addProperty("store_type", Db.str(store, "store_type"));
        return Server.ok("加载成功", data);
    }

    /** MERCHANTPHONE_URL: account (a phone). data.id, data.name. */
    private static Server.Reply findMember(Server.Req r) {
        JsonObject m = Db.memberByMobile(r.p("account"));
        if (m == null) {
            return Server.fail("400", "该用户不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", Db.str(m, "member_id"));
        data.addProperty("name", Db.str(m, "name"));
        return Server.ok("查询成功", data);
    }

    /** SHOPORDERINFO_URL: member_id (the store's owner), store_type, target_member_id, amount (fen). */
    private static Server.Reply record(Server.Req r) {
        JsonArray records = new JsonArray();
        JsonObject row = new JsonObject();
        row.addProperty("target_member_id", r.p("target_member_id"));
        row.addProperty("amount", r.p("amount"));
        records.add(row);
        return createRecords(r, records, "商家不可在自己店消费");
    }

    /** BATCHPAY_URL: member_id, store_type, data = [{target_member_id, amount (fen)}]. data.amount is the total. */
    private static Server.Reply batch(Server.Req r) {
        JsonArray records;
        try {
            records = new JsonParser().parse(r.p("data")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Server.fail("400", "请添加收款人");
        }
        if (records.size() == 0) {
            return Server.fail("400", "请添加收款人");
        }
        return createRecords(r, records, "商家不可给自己付款");
    }

    private static Server.Reply createRecords(Server.Req r, JsonArray records, String ownStore) {
        String memberId = r.p("member_id");
        if (Db.member(memberId) == null) {
            return Server.fail("410", "请先登录");
        }
        JsonObject store = store(memberId);
        if (store == null || !Db.str(store, "store_type").equals(r.p("store_type"))) {
            return Server.fail("400", "店铺未审核通过");
        }
        long total = 0;
        for (JsonElement e : records) {
            JsonObject rec = e.getAsJsonObject();
            String target = Db.str(rec, "target_member_id");
            if (Db.member(target) == null) {
                return Server.fail("400", "请正确输入消费者手机号");
            }
            if (target.equals(memberId)) {
                return Server.fail("400", ownStore);
            }
            long amount;
            try {
                amount = Long.parseLong(Db.str(rec, "amount"));
            } catch (NumberFormatException ex) {
                amount = 0;
            }
            if (amount < 1) {
                return Server.fail("400", "应付金额不能为0");
            }
            rec.addProperty("amount", amount);
            total += amount;
        }
        JsonObject order = Db.createOrder(memberId, "COM_PAY_STORE", total);
        order.addProperty("store_id", Db.str(store, "id"));
        order.addProperty("store_name", Db.str(store, "name"));
        order.addProperty("store_type", Db.str(store, "store_type"));
        order.addProperty("discount", Db.num(store, "discount"));
        order.add("records", records);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", Db.str(order, "order_id"));
        data.addProperty("order_num", Db.str(order, "order_num"));
        data.addProperty("amount", total);
        return Server.ok("下单成功", data);
    }

    // ---- the store's offline orders ----

    /** OFFORDERUSER_URL: store_id, pageNum. What members paid at the shop; settlement_amount is the store's share. */
    private static Server.Reply userOrders(Server.Req r) {
        if (Db.find("stores", "id", r.p("store_id")) == null) {
            return Server.fail("400", "店铺不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : Db.findAll("orders", "store_id", r.p("store_id"))) {
            if (Db.str(o, "business_type").equals("COM_PAY_MEMBER")) {
                long amount = Db.num(o, "amount");
                JsonObject row = offRow(o);
                row.addProperty("pay_user", Db.str(Db.member(Db.str(o, "member_id")), "mobile"));
                row.addProperty("settlement_amount", amount - amount * Db.num(o, "discount") / 100);
                rows.add(row);
            }
        }
        return Server.ok("加载成功", page(rows, r.p("pageNum")));
    }

    /** OFFORDERSHOPS_URL: store_id, pageNum. The purchase records the store made and pays. */
    private static Server.Reply storeOrders(Server.Req r) {
        JsonObject store = Db.find("stores", "id", r.p("store_id"));
        if (store == null) {
            return Server.fail("400", "店铺不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : Db.findAll("orders", "member_id", Db.str(store, "member_id"))) {
            if (Db.str(o, "business_type").equals("COM_PAY_STORE") && Db.str(o, "store_id").equals(Db.str(store, "id"))) {
                JsonObject row = offRow(o);
                row.addProperty("discount", Db.str(o, "discount"));
                rows.add(row);
            }
        }
        return Server.ok("加载成功", page(rows, r.p("pageNum")));
    }

    private static JsonObject offRow(JsonObject o) {
        JsonObject row = new JsonObject();
        row.addProperty("order_num", Db.str(o, "order_num"));
        row.addProperty("amount_paid", Db.num(o, "amount"));
        row.addProperty("create_time", Db.str(o, "create_time"));
        row.addProperty("order_status", Db.str(o, "status").equals(Db.WAITPAY) ? "WAITINGPAY" : "SUCCESS");
        return row;
    }

    /** Newest first: data.lastPage, data.list (PAGE_SIZE rows of page pageNum). */
    private static JsonObject page(List<JsonObject> rows, String pageNum) {
        Collections.reverse(rows);
        return Db.page(rows, pageNum, PAGE_SIZE);
    }


    // ---- reservations made at the shop ----

    /**
     * SHOPRESERVATIONORDERACCEPT: info_id, shop_id, site_remark. SHOPRESERVATIONORDERREFUSE: info_id, shop_id,
     * refuse_type, refuse_remark. A new reservation is accepted (DISTRIBUTED) or refused (ABORD, its table freed);
     * the note is the result the list shows.
     */
    private static Server.Reply handle(Server.Req r, boolean accept) {
        JsonObject res = Db.find("reservations", "info_id", r.p("info_id"));
        if (res == null || !Db.str(res, "shop_id").equals(r.p("shop_id"))) {
            return Server.fail("400", "订座信息不存在");
        }
        String status = Db.str(res, "order_status");
        if (!status.equals("CREATE") && !status.equals("UNDISTRIBUTED")) {
            return Server.fail("400", "该订座已处理");
        }
        String note = r.p(accept ? "site_remark" : "refuse_remark");
        if (!accept && note.isEmpty()) {
            return Server.fail("400", "请填写拒绝原因");
        }
        res.addProperty("order_status", accept ? "DISTRIBUTED" : "ABORD");
        res.addProperty("deal_result", note);
        return Server.ok("提交成功", null);
    }

    // ---- the brand store's mall orders ----

    /** SHOPSORDER_URL: store_id (the owner's member id), pageNum. */
    private static Server.Reply mallOrders(Server.Req r) {
        if (Db.member(r.p("store_id")) == null) {
            return Server.fail("410", "请先登录");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : Db.findAll("orders", "store_id", r.p("store_id"))) {
            if (!Db.str(o, "business_type").equals("BUY_SHOP")) {
                continue;
            }
            JsonObject g = Db.find("mall_goods", "id", Db.str(o, "goods_id"));
            JsonObject row = new JsonObject();
            row.addProperty("id", Db.str(o, "order_id"));
            row.addProperty("member_id", Db.str(o, "member_id"));
            row.addProperty("image_url", Db.str(g, "image_url"));
            row.addProperty("goods_name", Db.str(o, "goods_name"));
            row.addProperty("create_time", Db.str(o, "create_time"));
            row.addProperty("freight", Db.str(g, "is_postage").equals("0") ? "0" : Db.str(g, "freight"));
            row.addProperty("quantity", Db.str(o, "number"));
            row.addProperty("score", Db.str(g, "score"));
            row.addProperty("amount_paid", Db.num(o, "amount"));
            row.addProperty("present_price", Db.num(g, "present_price"));
            // the order keeps the whole address as one text
            row.addProperty("province_name", "");
            row.addProperty("city_name", "");
            row.addProperty("country_name", "");
            row.addProperty("address", Db.str(o, "address"));
            row.addProperty("contacts", Db.str(o, "contact"));
            row.addProperty("mobile", Db.str(o, "mobile"));
            String state = Db.str(o, "order_status");
            if (state.isEmpty()) {
                state = Db.str(o, "status").equals(Db.WAITPAY) ? "WAITPAY" : "WAITDELIVERY";
            }
            row.addProperty("order_status", state);
            rows.add(row);
        }
        return Server.ok("加载成功", page(rows, r.p("pageNum")));
    }
}
