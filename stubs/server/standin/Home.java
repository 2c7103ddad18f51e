/*
 * Stand-in for the app server's home area: the home banners and long-image rows by city and column (seed table
 * advertises), the system notices (seed table notices) with the members' read marks (table notice_reads), the
 * notice and store-announcement pages, the version notice (seed table app_versions), the help answers (seed
 * table help_answers) and the member level page of the web host www.shop.example.
 * An advertise row: id, colimn ("" for the water / phone-card home, MAIN for the local-life home), city (""
 * everywhere, else a city name as the location SDK gives it), place (banner|long), sort, image_url, jump_switch,
 * goods_id ("TYPE#id" or a bare local-shop id). What the app reads of the goods (water type, price, shop
 * position, phone-card area) is filled in from the goods' own tables.
 */
package standin;

import com.example.administrator.igy.http.URL;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class Home {

    private static final int PAGE = 10;
    /** How many of the newest notices the home marquee shows. */
    private static final int TOP = 4;

    static void register() {
        Server.route(URL.HOMEBANNERIMG_URL, Home::advertises);
        Server.route(URL.HOMENOTICE_URL, Home::topNotices);
        Server.route(URL.HOMENOTICEFIND_URL, Home::popup);
        Server.route(URL.HOMENOTICEREAD_URL, Home::read);
        Server.route(URL.NOTICELIST_URL, Home::notices);
        Server.route("/system/api/1.0/notice/info/", Home::noticePage);
        Server.route("/store/api/1.0/announcement/info/", Home::announcementPage);
        Server.route(URL.VERSIONS_URL, Home::version);
        Server.route(URL.HELPCENTERANSWER_URL, Home::answer);
        Server.routeHost("www.shop.example", Home::levelPage);
    }

    // ---- banners ----

    /** HOMEBANNERIMG_URL: address (the city), colimn. data: [{advertiseList, longImgLisg}]. */
    private static Server.Reply advertises(Server.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : Db.findAll("advertises", "colimn", r.p("colimn"))) {
            if (Db.str(a, "city").isEmpty() || Db.str(a, "city").equals(r.p("address"))) {
                rows.add(a);
            }
        }
        rows.sort((x, y) -> Long.compare(Db.num(x, "sort"), Db.num(y, "sort")));
        JsonArray banners = new JsonArray();
        JsonArray longs = new JsonArray();
        for (JsonObject a : rows) {
            (Db.str(a, "place").equals("banner") ? banners : longs).add(item(a));
        }
        JsonObject column = new JsonObject();
        column.add("advertiseList", banners);
        column.add("longImgLisg", longs);
        JsonArray data = new JsonArray();
        data.add(column);
        return Server.ok("加载成功", data);
    }

    private static JsonObject item(JsonObject a) {
        JsonObject v = new JsonObject();
        v.addProperty("image_url", Db.str(a, "image_url"));
        v.addProperty("jump_switch", Db.num(a, "jump_switch"));
        v.addProperty("goods_id", Db.str(a, "goods_id"));
        String[] parts = Db.str(a, "goods_id").split("#");
        String type = parts.length == 2 ? parts[0] : "";
        String id = parts[parts.length - 1];
        JsonObject shop = type.isEmpty() ? Db.find("shops", "id", id) : null;
        JsonObject card = type.equals("PHONECARD_STORE") ? Db.find("phone_cards", "id", id) : null;
        JsonObject water = type.equals("WATER_STORE") ? Db.find("water_goods", "id", id) : null;
        JsonObject mall = type.equals("SHOP_STORE") ? Db.find("mall_goods", "id", id) : null;
        v.addProperty("store_id", shop != null ? Db.str(shop, "id") : card != null ? Db.str(card, "store_id")
                : water != null ? Db.str(water, "store_id") : mall != null ? Db.str(mall, "store_id") : "");
        v.addProperty("latitude", shop != null ? shop.get("latitude").getAsDouble() : 0);
        v.addProperty("longitude", shop != null ? shop.get("longitude").getAsDouble() : 0);
        v.addProperty("province_id", card != null ? Db.str(card, "province_id") : "");
        v.addProperty("city_id", card != null ? Db.str(card, "city_id") : "");
        v.addProperty("card_type", card != null ? Db.str(card, "card_type") : "");
        v.addProperty("water_type", water != null ? Db.str(water, "water_type") : "");
        v.addProperty("present_price", water != null ? Db.num(water, "present_price")
                : mall != null ? Db.num(mall, "present_price") : card != null ? Db.num(card, "present_price") : 0);
        return v;
    }

    // ---- notices ----

    /** Every notice, newest first. */
    private static List<JsonObject> newestFirst() {
        List<JsonObject> rows = new ArrayList<>(Db.table("notices"));
        rows.sort((x, y) -> Db.str(y, "create_time").compareTo(Db.str(x, "create_time")));
        return rows;
    }

    private static JsonObject brief(JsonObject n) {
        JsonObject v = new JsonObject();
        v.addProperty("id", Db.str(n, "id"));
        v.addProperty("title", Db.str(n, "title"));
        v.addProperty("create_time", Db.str(n, "create_time"));
        return v;
    }

    /** HOMENOTICE_URL: the newest notices for the marquee. */
    private static Server.Reply topNotices(Server.Req r) {
        JsonArray data = new JsonArray();
        for (JsonObject n : newestFirst()) {
            if (data.size() < TOP) {
                data.add(brief(n));
            }
        }
        return Server.ok("加载成功", data);
    }

    /**
     * The notice the launch popup shows a member: the newest one the member has not read. A visitor (no such
     * member) has no read marks, so the newest notice.
     */
    private static JsonObject unread(String memberId) {
        boolean member = Db.member(memberId) != null;
        for (JsonObject n : newestFirst()) {
            boolean read = false;
            for (JsonObject mark : Db.findAll("notice_reads", "notice_id", Db.str(n, "id"))) {
                read |= Db.str(mark, "member_id").equals(memberId);
            }
            if (!member || !read) {
                return n;
            }
        }
        return null;
    }

    /** HOMENOTICEFIND_URL: member_id. data: the notice {id, title, create_time}, null when none is unread. */
    private static Server.Reply popup(Server.Req r) {
        JsonObject n = unread(r.p("member_id"));
        if (n == null) {
            return Server.ok("没有新公告", null);
        }
        return Server.ok("加载成功", brief(n));
    }

    /** HOMENOTICEREAD_URL: member_id. Marks the popup's notice read for the member; data.id is that notice. */
    private static Server.Reply read(Server.Req r) {
        JsonObject n = unread(r.p("member_id"));
        if (n == null) {
            return Server.fail("400", "没有未读公告");
        }
        if (Db.member(r.p("member_id")) != null) {
            JsonObject mark = new JsonObject();
            mark.addProperty("notice_id", Db.str(n, "id"));
            mark.addProperty("member_id", r.p("member_id"));
            mark.addProperty("read_time", Db.now());
            Db.insert("notice_reads", mark);
        }
        return Server.ok("加载成功", brief(n));
    }

    /** NOTICELIST_URL: pageNum. data: lastPage, list[{id, title, create_time}], newest first. */
    private static Server.Reply notices(Server.Req r) {
        List<JsonObject> rows = newestFirst();
        int pageNum = r.p("pageNum").matches("\\d+") ? Math.max(1, Integer.parseInt(r.p("pageNum"))) : 1;
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * PAGE; i < rows.size() && i < pageNum * PAGE; i++) {
            list.add(brief(rows.get(i)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("lastPage", Math.max(1, (rows.size() + PAGE - 1) / PAGE));
        data.add("list", list);
        return Server.ok("加载成功", data);
    }

    /** URL.prefix/system/api/1.0/notice/info/{id}: the notice as a page. */
    private static Server.Reply noticePage(Server.Req r) {
        JsonObject n = Db.find("notices", "id", r.tail);
        if (n == null) {
            return Server.html(404, "公告", "<p>公告不存在</p>");
        }
        return Server.html(200, Db.str(n, "title"),
                "<p style=\"color:#999\">" + Db.str(n, "create_time") + "</p><p>" + Db.str(n, "content") + "</p>");
    }

    /** URL.prefix/store/api/1.0/announcement/info/{id}: a water store's announcement (table water_notices). */
    private static Server.Reply announcementPage(Server.Req r) {
        JsonObject n = Db.find("water_notices", "id", r.tail);
        if (n == null) {
            return Server.html(404, "店铺公告", "<p>公告不存在</p>");
        }
        return Server.html(200, Db.str(n, "title"),
                "<p style=\"color:#999\">" + Db.str(n, "create_time") + "</p><p>" + Db.str(n, "content") + "</p>");
    }

    // ---- version, help, level ----

    /** VERSIONS_URL: data.versionName of the newest published version. */
    private static Server.Reply version(Server.Req r) {
        List<JsonObject> versions = Db.table("app_versions");
        if (versions.isEmpty()) {
            return Server.fail("400", "没有版本信息");
        }
        JsonObject data = new JsonObject();
        data.addProperty("versionName", Db.str(versions.get(versions.size() - 1), "versionName"));
        return Server.ok("加载成功", data);
    }

    /** HELPCENTERANSWER_URL: id. data.content is the answer. */
    private static Server.Reply answer(Server.Req r) {
        JsonObject a = Db.find("help_answers", "id", r.p("id"));
        if (a == null) {
            return Server.fail("400", "该问题不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", Db.str(a, "id"));
        data.addProperty("question", Db.str(a, "question"));
        data.addProperty("content", Db.str(a, "content"));
        return Server.ok("加载成功", data);
    }

    /** http://www.shop.example/app/level.html: the member levels (seed table member_levels). */
    private static Server.Reply levelPage(Server.Req r) {
        if (!r.path.equals("/app/level.html")) {
            return Server.notFound();
        }
        StringBuilder body = new StringBuilder("<table>");
        for (JsonObject l : Db.table("member_levels")) {
            body.append("<tr><td>").append(Db.str(l, "name")).append("</td><td>").append(Db.str(l, "condition"))
                    .append("</td><td>").append(Db.str(l, "rights")).append("</td></tr>");
        }
        return Server.html(200, "会员等级", body.append("</table>").toString());
    }
}
