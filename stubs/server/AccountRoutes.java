/*
 * Paths of the replacement server (see Server) for signing in and the account (issue 4's jobs).
 */
package server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.UUID;

class AccountRoutes {

    static void register(Server server) {
        Store store = server.store;
        server.route("/user/login", request -> {
            List<JsonObject> users = store.where("users", "mobile", request.require("mobile"));
            if (users.isEmpty() || !users.get(0).get("password").getAsString().equals(request.require("password"))) {
                throw new Server.Failure(1, "手机号或密码错误");
            }
            return Server.ok(signIn(store, users.get(0)));
        });
    }

    /** Opens a new session for the user: the reply that model.LoginUserInfo reads. */
    static JsonObject signIn(Store store, JsonObject user) {
        user.addProperty("srf_key", UUID.randomUUID().toString());
        user.addProperty("srf_auth", UUID.randomUUID().toString());
        JsonObject info = Views.user(store, user, null);
        for (String field : new String[]{"srf_key", "srf_auth", "mobile", "created_at"}) {
            if (user.has(field)) {
                info.add(field, user.get(field));
            }
        }
        info.addProperty("bind_mobile", user.has("mobile") ? 1 : 0);
        info.add("binds", new com.google.gson.JsonArray());
        return info;
    }
}
