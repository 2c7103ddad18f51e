/*
 * Stand-in for the app server's payment chain: balance, pay password (check and set), order check,
 * paying from the balance or creating a Ping++ style charge, and the web payment page.
 */
package standin;

import com.example.administrator.igy.http.URL;
import com.google.gson.JsonObject;

import java.time.Instant;

class Pay {

    static void register() {
        Server.route(URL.BALANCE_URL, Pay::balance);
        // PASSWORD_URL is also the address TransmitOrderActivity names literally.
        Server.route(URL.PASSWORD_URL, Pay::checkPassword);
        Server.route(URL.BANKCARDPASWD_URL, Pay::setPassword);
        Server.route(URL.CHECKORDERINFO, Pay::checkOrder);
        Server.route(URL.THIRDPLAY_URL, Pay::pay);
        Server.route("/payment/", Pay::page);
    }

    /** BALANCE_URL: member_id. Amounts in yuan. */
    private static Server.Reply balance(Server.Req r) {
        JsonObject m = Db.member(r.p("member_id"));
        if (m == null) {
            return Server.fail("410", "请先登录");
        }
        JsonObject data = new JsonObject();
        for (String key : new String[]{"cash", "freeze_cash", "bond_cash", "in_freeze_cash"}) {
            data.addProperty(key, Db.yuan(Db.num(m, key)));
        }
        return Server.ok("加载成功", data);
    }

    /** PASSWORD_URL: member_id, password. */
    private static Server.Reply checkPassword(Server.Req r) {
        JsonObject m = Db.member(r.p("member_id"));
        if (m == null) {
            return Server.fail("410", "请先登录");
        }
        if (Db.str(m, "pay_password").isEmpty()) {
            return Server.fail("400", "您还没有设置支付密码");
        }
        if (!Db.str(m, "pay_password").equals(r.p("password"))) {
            return Server.fail("400", "支付密码错误");
        }
        return Server.ok("验证成功", null);
    }

    /** BANKCARDPASWD_URL: member_id, password, account (the member's phone), code (sent with type PAYPASS). */
    private static Server.Reply setPassword(Server.Req r) {
        JsonObject m = Db.member(r.p("member_id"));
        if (m == null) {
            return Server.fail("410", "请先登录");
        }
        if (!Db.str(m, "mobile").equals(r.p("account"))) {
            return Server.fail("400", "手机号与登录帐号不一致");
        }
        if (!r.p("password").matches("\\d{6}")) {
            return Server.fail("400", "支付密码须为6位数字");
        }
        if (!Db.useCode(r.p("account"), "PAYPASS", r.p("code"))) {
            return Server.fail("400", "验证码错误");
        }
        m.addProperty("pay_password", r.p("password"));
        return Server.ok("保存成功", null);
    }

    /** CHECKORDERINFO: order_id, order_num, business_type. The order must exist and be unpaid. */
    private static Server.Reply checkOrder(Server.Req r) {
        JsonObject order = Db.order(r.p("order_id"), r.p("order_num"));
        if (order == null) {
            return Server.fail("400", "订单不存在");
        }
        if (!Db.str(order, "status").equals(Db.WAITPAY)) {
            return Server.fail("400", "该订单已支付或已关闭");
        }
        return Server.ok("订单可以支付", null);
    }

    /**
     * THIRDPLAY_URL: business_type, order_id, order_num, amount (fen), channel, subject, body, member_id.
     * Without an order (TRANSMIT_LOVE) the order is made here for the amount sent.
     */
    private static Server.Reply pay(Server.Req r) {
        JsonObject m = Db.member(r.p("member_id"));
        if (m == null) {
            return Server.fail("410", "请先登录");
        }
        String channel = r.p("channel");
        if (channel.isEmpty()) {
            return Server.fail("400", "请选择支付方式");
        }
        JsonObject order = null;
        long amount;
        if (r.p("order_id").isEmpty() && r.p("order_num").isEmpty()) {
            try {
                amount = Math.round(Double.parseDouble(r.p("amount")));
            } catch (NumberFormatException e) {
                return Server.fail("400", "金额错误");
            }
        } else {
            order = Db.order(r.p("order_id"), r.p("order_num"));
            if (order == null) {
                return Server.fail("400", "订单不存在");
            }
            if (!Db.str(order, "status").equals(Db.WAITPAY)) {
                return Server.fail("400", "该订单已支付或已关闭");
            }
            amount = Db.num(order, "amount");
        }
        JsonObject data = new JsonObject();
        if (channel.equals("bnce") && amount > Db.num(m, "cash")) {
            data.addProperty("object", "balanceFail");
            return Server.ok("余额不足", data);
        }
        if (order == null) {
            order = Db.createOrder(Db.str(m, "member_id"), r.p("business_type"), amount);
            order.addProperty("subject", r.p("subject"));
            order.addProperty("body", r.p("body"));
        }
        if (channel.equals("bnce")) {
            Db.debit(m, amount, "支付订单" + Db.str(order, "order_num"));
            order.addProperty("status", Db.PAID);
            order.addProperty("pay_channel", channel);
            order.addProperty("pay_member_id", Db.str(m, "member_id"));
            order.addProperty("pay_time", Db.now());
            data.addProperty("object", "balanceOk");
            data.addProperty("order_id", Db.str(order, "order_id"));
            data.addProperty("order_num", Db.str(order, "order_num"));
            data.addProperty("amount", amount);
            return Server.ok("支付成功", data);
        }
        JsonObject charge = new JsonObject();
        charge.addProperty("id", "ch_" + Db.newId().replace("-", ""));
        charge.addProperty("object", "charge");
        charge.addProperty("created", Instant.now().getEpochSecond());
        charge.addProperty("livemode", false);
        charge.addProperty("paid", false);
        charge.addProperty("channel", channel);
        charge.addProperty("order_no", Db.str(order, "order_num"));
        charge.addProperty("amount", amount);
        charge.addProperty("currency", "cny");
        charge.addProperty("subject", r.p("subject"));
        charge.addProperty("body", r.p("body"));
        charge.addProperty("client_ip", "127.0.0.1");
        JsonObject metadata = new JsonObject();
        metadata.addProperty("order_id", Db.str(order, "order_id"));
        metadata.addProperty("business_type", Db.str(order, "business_type"));
        metadata.addProperty("member_id", Db.str(m, "member_id"));
        charge.add("metadata", metadata);
        // The credential carries only its object tag in this stub, unlike a real Ping++ charge,
        // whose credential holds the chosen channel's payment parameters that the client SDK needs
        // to start the payment.
        JsonObject credential = new JsonObject();
        credential.addProperty("object", "credential");
        charge.add("credential", credential);
        Db.insert("charges", charge);
        order.addProperty("charge_id", Db.str(charge, "id"));
        return Server.ok("创建支付成功", charge);
    }

    /** The web payment page: /payment/{pay_type}/{order_num}. */
    private static Server.Reply page(Server.Req r) {
        String[] parts = r.tail.split("/");
        if (parts.length != 2) {
            return Server.notFound();
        }
        JsonObject order = Db.order("", parts[1]);
        if (order == null) {
            return Server.html(404, "银联支付", "<p>订单不存在</p>");
        }
        boolean paid = !Db.str(order, "status").equals(Db.WAITPAY);
        return Server.html(200, "银联支付",
                "<p>订单号：" + Db.str(order, "order_num") + "</p>"
                        + "<p>支付金额：¥" + Db.yuan(Db.num(order, "amount")) + "</p>"
                        + "<p>订单状态：" + (paid ? "已支付" : "待支付") + "</p>"
                        + (paid ? "" : "<p>请在银联支付页面完成支付</p>"));
    }
}
