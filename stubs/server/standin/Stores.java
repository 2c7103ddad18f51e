/*
 * Stand-in for the app server's store area (merchant side): the member's store status that the merchant tab
 * reads. Rows of table "stores": id, member_id, store_type, status (DRAFT|CHECKING|PASS|REFUSE),
 * message (the reason of a refusal).
 */
package standin;

import com.example.administrator.igy.http.URL;
import com.google.gson.JsonObject;

import java.util.List;

class Stores {

    static void register() {
        Server.route(URL.MERCHANTSTORE_URL, Stores::status);
    }

    /** MERCHANTSTORE_URL: member_id. data: status (NONE when the member has no store), store_id, store_type, message. */
    private static Server.Reply status(Server.Req r) {
        if (Db.member(r.p("member_id")) == null) {
            return Server.fail("410", "请先登录");
        }
        List<JsonObject> stores = Db.findAll("stores", "member_id", r.p("member_id"));
        JsonObject data = new JsonObject();
        if (stores.isEmpty()) {
            data.addProperty("status", "NONE");
            data.addProperty("store_id", "");
            data.addProperty("store_type", "");
            data.addProperty("message", "");
        } else {
            JsonObject store = stores.get(stores.size() - 1);
            // an application saved but not submitted yet is in progress for the member, as one under review
            data.addProperty("status", Db.str(store, "status").replace("DRAFT", "CHECKING"));
            data.addProperty("store_id", Db.str(store, "id"));
            data.addProperty("store_type", Db.str(store, "store_type"));
            data.addProperty("message", Db.str(store, "message"));
        }
        return Server.ok("加载成功", data);
    }
}
