/*
 * Stand-in for the app server's member area: SMS codes, register, log in, and the user agreement page.
 */
package standin;

import com.example.administrator.igy.http.URL;
import com.google.gson.JsonObject;

class Members {

    static void register() {
        Server.route(URL.CODE_URL, Members::code);
        Server.route(URL.REGISTER_URL, Members::registerMember);
        Server.route(URL.LOGIN_URL, Members::login);
        Server.route(URL.AGREEMENT_URL, r -> Server.html(200, "用户协议",
                "<p>欢迎注册成为本平台会员。注册即表示您同意遵守平台的各项规则，妥善保管帐号、登录密码和支付密码。</p>"
                        + "<p>平台依法保护您的个人信息，仅在提供服务所需的范围内使用。</p>"));
    }

    /** CODE_URL: account, type (REGEDIT for register, PAYPASS for the pay password). */
    private static Server.Reply code(Server.Req r) {
        String phone = r.p("account");
        String type = r.p("type");
        if (!phone.matches("1\\d{10}")) {
            return Server.fail("400", "请输入正确的手机号");
        }
        if (type.equals("REGEDIT")) {
            if (Db.memberByMobile(phone) != null) {
                return Server.fail("400", "该手机号已注册");
            }
        } else if (type.equals("PAYPASS")) {
            if (Db.memberByMobile(phone) == null) {
                return Server.fail("400", "该手机号未注册");
            }
        } else {
            return Server.fail("400", "验证码类型错误");
        }
        Db.newCode(phone, type);
        return Server.ok("验证码已发送", null);
    }

    /** REGISTER_URL: account, passwd, code, recommend (the recommender's phone). */
    private static Server.Reply registerMember(Server.Req r) {
        String phone = r.p("account");
        String passwd = r.p("passwd");
        if (!phone.matches("1\\d{10}")) {
            return Server.fail("400", "请输入正确的手机号");
        }
        if (Db.memberByMobile(phone) != null) {
            return Server.fail("400", "该手机号已注册");
        }
        if (passwd.length() < 6 || passwd.length() > 12) {
            return Server.fail("400", "密码长度6-12位");
        }
        if (!r.p("recommend").isEmpty() && Db.memberByMobile(r.p("recommend")) == null) {
            return Server.fail("400", "推荐人不存在");
        }
        if (r.p("code").isEmpty() || !Db.useCode(phone, "REGEDIT", r.p("code"))) {
            return Server.fail("400", "验证码错误");
        }
        JsonObject m = new JsonObject();
        m.addProperty("member_id", Db.newId());
        m.addProperty("mobile", phone);
        m.addProperty("password", passwd);
        m.addProperty("pay_password", "");
        m.addProperty("name", "");
        m.addProperty("image", "");
        m.addProperty("type", "MEMBER");
        m.addProperty("sex", "");
        m.addProperty("recommend", r.p("recommend"));
        m.addProperty("cash", 0);
        m.addProperty("freeze_cash", 0);
        m.addProperty("bond_cash", 0);
        m.addProperty("in_freeze_cash", 0);
        m.addProperty("create_time", Db.now());
        Db.insert("members", m);
        return Server.ok("注册成功", null);
    }

    /** LOGIN_URL: mobile, password. */
    private static Server.Reply login(Server.Req r) {
        JsonObject m = Db.memberByMobile(r.p("mobile"));
        if (m == null) {
            return Server.fail("400", "该手机号未注册");
        }
        if (!Db.str(m, "password").equals(r.p("password"))) {
            return Server.fail("400", "密码错误");
        }
        JsonObject data = new JsonObject();
        for (String key : new String[]{"member_id", "mobile", "name", "image", "type", "sex"}) {
            data.addProperty(key, Db.str(m, key));
        }
        return Server.ok("登录成功", data);
    }
}
