/*
 * Stand-in for the app server's balance area: account and frozen records, supported banks, the member's bank
 * card (bind, unbind), withdrawals, the referral team; and for the outside bank-branch lookup API (way.jd.com),
 * which looks branches up in the seed data by the card number's bank.
 * Tables: banks (seed: id, name, bins = card number prefixes, image_url, phone, single_max in yuan),
 * bank_branches (seed: bank_id, number, branchname, phone, address), bank_cards (one per member),
 * balance_log (written by Db.debit too), freeze_log (frozen money: notes, amount in fen), withdrawals.
 */
package standin;

import com.example.administrator.igy.http.URL;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class Balance {

    private static final int PAGE_SIZE = 10;

    static void register() {
        Server.route(URL.BALANCEDETAIL_URL, r -> records(r, "balance_log"));
        Server.route(URL.DEPOSITLIST_URL, r -> records(r, "freeze_log"));
        Server.route(URL.BANKINFO, Balance::banks);
        Server.route(URL.BANKCARD_URL, Balance::card);
        Server.route(URL.BANKCARDBIND_URL, Balance::bind);
        Server.route(URL.UNBUNDLEBANKCARD_URL, Balance::unbind);
        Server.route(URL.BANKCARDFINANCE_URL, Balance::withdrawInfo);
        Server.route(URL.BANKCARDCASH_URL, Balance::withdraw);
        Server.route(URL.WITHDRAWDETAIL_URL, Balance::withdrawals);
        Server.route(URL.MINEENVOYONE_URL, r -> team(r, 1));
        Server.route(URL.MINEENVOYTWO_URL, r -> team(r, 2));
        Server.routeHost("way.jd.com", Balance::branches);
    }


    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> copy = new ArrayList<>(rows);
        Collections.reverse(copy);
        return copy;
    }

    /** BALANCEDETAIL_URL (balance_log) and DEPOSITLIST_URL (freeze_log): member_id, pageNum. Rows: amount (fen, signed), notes, create_time. */
    private static Server.Reply records(Server.Req r, String table) {
        if (Db.member(r.p("member_id")) == null) {
            return Server.fail("410", "请先登录");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : newestFirst(Db.findAll(table, "member_id", r.p("member_id")))) {
            JsonObject o = new JsonObject();
            o.addProperty("amount", Db.num(row, "amount"));
            o.addProperty("notes", Db.str(row, "notes"));
            o.addProperty("create_time", Db.str(row, "create_time"));
            rows.add(o);
        }
        return Server.ok("加载成功", Db.page(rows, r.p("pageNum"), PAGE_SIZE));
    }

    /** BANKINFO: pageNum, pageSize. The supported banks. */
    private static Server.Reply banks(Server.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject bank : Db.table("banks")) {
            JsonObject o = new JsonObject();
            for (String key : new String[]{"id", "name", "image_url", "phone"}) {
                o.addProperty(key, Db.str(bank, key));
            }
            rows.add(o);
        }
        int size;
        try {
            size = Math.max(1, Integer.parseInt(r.p("pageSize")));
        } catch (NumberFormatException e) {
            size = 20;
        }
        return Server.ok("加载成功", Db.page(rows, r.p("pageNum"), size));
    }

    /** The supported bank a card number belongs to (by its leading digits), or null. */
    private static JsonObject bankOf(String cardNumber) {
        for (JsonObject bank : Db.table("banks")) {
            for (JsonElement bin : bank.getAsJsonArray("bins")) {
                if (cardNumber.startsWith(bin.getAsString())) {
                    return bank;
                }
            }
        }
        return null;
    }

    private static JsonObject cardOf(String memberId) {
        return Db.find("bank_cards", "member_id", memberId);
    }

    /** The card as the app shows it: id, bank_name, image_url, bank_last, first_name (masked holder), branch_name. */
    private static JsonObject cardData(JsonObject card) {
        JsonObject bank = Db.find("banks", "id", Db.str(card, "bank_id"));
        String number = Db.str(card, "card_number");
        String name = Db.str(card, "name");
        JsonObject data = new JsonObject();
        data.addProperty("id", Db.str(card, "id"));
        data.addProperty("bank_name", Db.str(bank, "name"));
        data.addProperty("image_url", Db.str(bank, "image_url"));
        data.addProperty("bank_last", number.substring(number.length() - 4));
        data.addProperty("first_name", name.isEmpty() ? "" : name.substring(0, 1) + "*");
        data.addProperty("branch_name", Db.str(card, "branch_name"));
        data.addProperty("single_max", Db.num(bank, "single_max"));
        return data;
    }

    /** BANKCARD_URL: member_id. The bound card, or 411 when none. */
    private static Server.Reply card(Server.Req r) {
        if (Db.member(r.p("member_id")) == null) {
            return Server.fail("410", "请先登录");
        }
        JsonObject card = cardOf(r.p("member_id"));
        if (card == null) {
            return Server.fail("411", "您还没有绑定银行卡");
        }
        return Server.ok("加载成功", cardData(card));
    }

    /** BANKCARDBIND_URL: member_id, name, id_card, card_number, branch_number, branch_name, mobile. One card per member and ID card. */
    private static Server.Reply bind(Server.Req r) {
        JsonObject m = Db.member(r.p("member_id"));
        if (m == null) {
            return Server.fail("410", "请先登录");
        }
        if (cardOf(r.p("member_id")) != null) {
            return Server.fail("400", "您已绑定银行卡,请先解绑");
        }
        String number = r.p("card_number");
        if (r.p("name").isEmpty() || !r.p("id_card").matches("\\d{17}[0-9Xx]") || !number.matches("\\d{16,19}")
                || !r.p("mobile").matches("1\\d{10}")) {
            return Server.fail("400", "请正确填写相关内容");
        }
        JsonObject bank = bankOf(number);
        if (bank == null) {
            return Server.fail("400", "暂不支持该银行卡");
        }
        for (JsonObject other : Db.findAll("bank_cards", "id_card", r.p("id_card").toUpperCase())) {
            if (!Db.str(other, "member_id").equals(r.p("member_id"))) {
                return Server.fail("400", "该身份证已绑定其他银行卡");
            }
        }
        JsonObject branch = Db.find("bank_branches", "number", r.p("branch_number"));
        if (branch == null || !Db.str(branch, "bank_id").equals(Db.str(bank, "id"))) {
            return Server.fail("400", "开户支行与银行卡不符");
        }
        JsonObject card = new JsonObject();
        card.addProperty("member_id", r.p("member_id"));
        card.addProperty("bank_id", Db.str(bank, "id"));
        card.addProperty("card_number", number);
        card.addProperty("name", r.p("name"));
        card.addProperty("id_card", r.p("id_card").toUpperCase());
        card.addProperty("mobile", r.p("mobile"));
        card.addProperty("branch_number", Db.str(branch, "number"));
        card.addProperty("branch_name", Db.str(branch, "branchname"));
        card.addProperty("create_time", Db.now());
        Db.insert("bank_cards", card);
        return Server.ok("绑定成功", null);
    }

    /** The pay password check shared by unbinding and withdrawing; null when it matches. */
    private static Server.Reply checkPayPassword(JsonObject m, String password) {
        if (Db.str(m, "pay_password").isEmpty()) {
            return Server.fail("400", "您还没有设置支付密码");
        }
        if (!Db.str(m, "pay_password").equals(password)) {
            return Server.fail("400", "支付密码错误");
        }
        return null;
    }

    /** UNBUNDLEBANKCARD_URL: member_id, id (the card), password (the pay password). */
    private static Server.Reply unbind(Server.Req r) {
        JsonObject m = Db.member(r.p("member_id"));
        if (m == null) {
            return Server.fail("410", "请先登录");
        }
        JsonObject card = Db.find("bank_cards", "id", r.p("id"));
        if (card == null || !Db.str(card, "member_id").equals(r.p("member_id"))) {
            return Server.fail("400", "银行卡不存在");
        }
        Server.Reply wrong = checkPayPassword(m, r.p("password"));
        if (wrong != null) {
            return wrong;
        }
        Db.table("bank_cards").remove(card);
        return Server.ok("解绑成功", null);
    }

    /** BANKCARDFINANCE_URL: member_id, version. The card and the cash (yuan) for the withdrawal screen; NOTCARD when none. */
    private static Server.Reply withdrawInfo(Server.Req r) {
        JsonObject m = Db.member(r.p("member_id"));
        if (m == null) {
            return Server.fail("410", "请先登录");
        }
        JsonObject card = cardOf(r.p("member_id"));
        if (card == null) {
            JsonObject data = new JsonObject();
            data.addProperty("data_status", "NOTCARD");
            return Server.envelope("411", "您还没有绑定银行卡,请先绑定银行卡", data);
        }
        JsonObject data = cardData(card);
        data.addProperty("cash", Db.num(m, "cash") / 100.0);
        return Server.ok("加载成功", data);
    }

    /**
     * BANKCARDCASH_URL: member_id, apply_money (yuan, a multiple of 100), member_bank_id, password.
     * The money leaves the balance and is frozen until the bank pays it out; the withdrawal is recorded.
     */
    private static Server.Reply withdraw(Server.Req r) {
        JsonObject m = Db.member(r.p("member_id"));
        if (m == null) {
            return Server.fail("410", "请先登录");
        }
        JsonObject card = Db.find("bank_cards", "id", r.p("member_bank_id"));
        if (card == null || !Db.str(card, "member_id").equals(r.p("member_id"))) {
            return Server.fail("400", "银行卡不存在");
        }
        Server.Reply wrong = checkPayPassword(m, r.p("password"));
        if (wrong != null) {
            return wrong;
        }
        long yuan;
        try {
            yuan = Long.parseLong(r.p("apply_money"));
        } catch (NumberFormatException e) {
            return Server.fail("400", "请输入100的倍数");
        }
        JsonObject bank = Db.find("banks", "id", Db.str(card, "bank_id"));
        if (yuan <= 0 || yuan % 100 != 0) {
            return Server.fail("400", "请输入100的倍数");
        }
        if (yuan > Db.num(bank, "single_max")) {
            return Server.fail("400", "单笔不能大于" + Db.num(bank, "single_max"));
        }
        String number = Db.str(card, "card_number");
        String bankMessage = Db.str(bank, "name") + "(尾号" + number.substring(number.length() - 4) + ")";
        long fen = yuan * 100;
        if (!Db.debit(m, fen, "提现到" + bankMessage)) {
            return Server.fail("400", "提现金额不能大于账户余额");
        }
        m.addProperty("freeze_cash", Db.num(m, "freeze_cash") + fen);
        JsonObject frozen = new JsonObject();
        frozen.addProperty("member_id", r.p("member_id"));
        frozen.addProperty("amount", fen);
        frozen.addProperty("notes", "提现冻结 " + bankMessage);
        frozen.addProperty("create_time", Db.now());
        Db.insert("freeze_log", frozen);
        JsonObject w = new JsonObject();
        w.addProperty("member_id", r.p("member_id"));
        w.addProperty("member_bank_id", Db.str(card, "id"));
        w.addProperty("bank_massage", bankMessage);
        w.addProperty("apply_money", fen);
        w.addProperty("status", "APPLY");
        w.addProperty("with_massage", "审核中");
        w.addProperty("create_time", Db.now());
        Db.insert("withdrawals", w);
        return Server.ok("提现申请已提交", null);
    }

    /** WITHDRAWDETAIL_URL: member_id, pageNum. Rows: bank_massage, apply_money (fen), create_time, with_massage. */
    private static Server.Reply withdrawals(Server.Req r) {
        if (Db.member(r.p("member_id")) == null) {
            return Server.fail("410", "请先登录");
        }
        return Server.ok("加载成功", Db.page(newestFirst(Db.findAll("withdrawals", "member_id", r.p("member_id"))),
                r.p("pageNum"), PAGE_SIZE));
    }

    /** MINEENVOYONE_URL / MINEENVOYTWO_URL: member_id, pageNum. Members registered with this member (or with its first generation) as recommender. */
    private static Server.Reply team(Server.Req r, int generation) {
        JsonObject m = Db.member(r.p("member_id"));
        if (m == null) {
            return Server.fail("410", "请先登录");
        }
        List<JsonObject> found = Db.findAll("members", "recommend", Db.str(m, "mobile"));
        if (generation == 2) {
            List<JsonObject> second = new ArrayList<>();
            for (JsonObject first : found) {
                second.addAll(Db.findAll("members", "recommend", Db.str(first, "mobile")));
            }
            found = second;
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject member : newestFirst(found)) {
            String mobile = Db.str(member, "mobile");
            JsonObject o = new JsonObject();
            o.addProperty("name", Db.str(member, "name"));
            o.addProperty("mobile", mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
            o.addProperty("create_time", Db.str(member, "create_time"));
            rows.add(o);
        }
        return Server.ok("加载成功", Db.page(rows, r.p("pageNum"), PAGE_SIZE));
    }

    /**
     * The bank-branch lookup API (POST https://way.jd.com/jiashudata/a137): appkey, bankcard, keyword, page.
     * Reply outside the app's envelope: code "10000", result.result {list (null when the card's bank is not
     * known), paging {page, page_total, total}}.
     */
    private static Server.Reply branches(Server.Req r) {
        JsonObject inner = new JsonObject();
        JsonObject bank = bankOf(r.p("bankcard"));
        if (bank == null) {
            inner.add("list", JsonNull.INSTANCE);
        } else {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject branch : Db.findAll("bank_branches", "bank_id", Db.str(bank, "id"))) {
                if (Db.str(branch, "branchname").contains(r.p("keyword"))) {
                    JsonObject o = new JsonObject();
                    for (String key : new String[]{"number", "branchname", "phone", "address"}) {
                        o.add(key, branch.get(key) == null ? JsonNull.INSTANCE : branch.get(key));
                    }
                    rows.add(o);
                }
            }
            JsonObject data = Db.page(rows, r.p("page"), PAGE_SIZE);
            JsonObject paging = new JsonObject();
            paging.addProperty("page", r.p("page"));
            paging.add("page_total", data.get("lastPage"));
            paging.add("total", data.get("total"));
            inner.add("list", data.get("list"));
            inner.add("paging", paging);
        }
        JsonObject result = new JsonObject();
        result.addProperty("status", "01");
        result.addProperty("msg", "查询成功");
        result.add("result", inner);
        JsonObject body = new JsonObject();
        body.addProperty("code", "10000");
        body.addProperty("charge", false);
        body.addProperty("msg", "查询成功");
        body.add("result", result);
        return Server.json(body);
    }
}
