/*
 * Paths of the replacement server (see Server) for the start and the Record tab:
 * the reading record, the shelf's reading states, the daily cards, the unread count and the start
 * report.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class RecordRoutes {

    static final int DAILY_START_CREDITS = 5;

    static void register(Server server) {
        Store store = server.store;
        server.route("/member/index", request -> {
            JsonObject user = request.user();
            List<JsonObject> reading = Views.shelf(store, user, 1);
            List<JsonObject> excerpts = new ArrayList<>();
            for (JsonObject excerpt : store.where("excerpts", "user_id", user.get("id"))) {
                excerpts.add(0, Views.excerpt(store, excerpt, user));
            }
            JsonObject record = new JsonObject();
            record.addProperty("count_reading", Views.shelf(store, user, 2).size());
            record.addProperty("count_excerpt", excerpts.size());
            if (!reading.isEmpty()) {
                record.add("current_reading", reading.get(0));
            }
            record.add("list_reading", Store.page(reading, 1, request.intParam("page_size_reading", 15)));
            record.add("list_excerpt", Store.page(excerpts, request.intParam("page_excerpt", 1),
                    request.intParam("page_size_excerpt", 15)));
            return Server.ok(record);
        });
        server.route("/reading/get_list", request -> {
            JsonObject user = request.user();
            return Server.ok(Store.page(Views.shelf(store, user, request.intParam("state", 1)),
                    request.intParam("page", 1), request.intParam("page_size", 15)));
        });
        server.route("/reading/add", request -> {
            JsonObject user = request.user();
            setState(store, user, request.require("book_id"), request.intParam("state", 0));
            return Server.ok();
        });
        server.route("/reading/userModifyRead", request -> {
            JsonObject user = request.user();
            for (String id : request.require("book_ids").replaceAll("[\\[\\]\" ]", "").split(",")) {
                setState(store, user, id, request.intParam("state", 0));
            }
            return Server.ok();
        });
        server.route("/user/appStart", request -> {
            // The first start of a day earns the daily sign-in credits.
            JsonObject user = request.user();
            String today = java.time.LocalDate.now().toString();
            JsonObject reply = Server.ok();
            if (!today.equals(user.has("last_start") ? user.get("last_start").getAsString() : null)) {
                user.addProperty("last_start", today);
                int credits = user.has("credits_available") ? user.get("credits_available").getAsInt() : 0;
                user.addProperty("credits_available", credits + DAILY_START_CREDITS);
                reply.addProperty("integral", DAILY_START_CREDITS);
            }
            return reply;
        });
        server.route("/common/config_push", request -> {
            JsonObject user = request.optionalUser();
            if (user != null) {
                user.addProperty("push_id", request.param("xm_id"));
                // The older screens name the device too, and unregister it when they sign out.
                user.addProperty("push_alias", "logout".equals(request.param("type")) ? null : request.param("alias"));
            }
            return Server.ok();
        });
        server.route("/message/get_notice_num", request -> {
            JsonObject num = new JsonObject();
            num.addProperty("total_num", store.where("notices", "user_id", request.user().get("id")).stream()
                    .filter(n -> !n.has("read")).count());
            return Server.ok(num);
        });
        server.route("/daily/get_list", request -> {
            JsonObject user = request.optionalUser();
            List<JsonObject> dailies = new ArrayList<>();
            for (JsonObject daily : store.all("dailies")) {
                dailies.add(daily(store, daily, user));
            }
            Collections.reverse(dailies);
            return Server.ok(Store.page(dailies, request.intParam("page", 1), request.intParam("page_size", 15)));
        });
        server.route("/daily/add_comment", request -> praiseDaily(store, request, true));
        server.route("/daily/del_comment", request -> praiseDaily(store, request, false));
    }

    /** Puts the book on the user's shelf in that state; state 0 takes it off. */
    static void setState(Store store, JsonObject user, String bookId, int state) throws Server.Failure {
        if (store.get("books", bookId) == null) {
            throw new Server.Failure(1, "没有这本书");
        }
        for (JsonObject entry : store.where("shelf", "user_id", user.get("id"))) {
            if (entry.get("book_id").getAsString().equals(bookId)) {
                store.remove("shelf", entry.get("id"));
            }
        }
        if (state != 0) {
            JsonObject entry = new JsonObject();
            entry.addProperty("user_id", user.get("id").getAsInt());
            entry.addProperty("book_id", Integer.parseInt(bookId));
            entry.addProperty("state", state);
            store.insert("shelf", entry);
        }
    }

    private static JsonObject daily(Store store, JsonObject daily, JsonObject viewer) {
        JsonObject shown = Views.copy(daily);
        List<JsonObject> likes = store.where("daily_likes", "daily_id", daily.get("id"));
        shown.addProperty("like", likes.size());
        shown.addProperty("is_like", viewer != null && likes.stream()
                .anyMatch(l -> l.get("user_id").getAsString().equals(viewer.get("id").getAsString())) ? 1 : 0);
        return shown;
    }

    /** Likes or unlikes a daily card; the reply's data is its new like count. */
    private static JsonObject praiseDaily(Store store, Request request, boolean like) throws Server.Failure {
        JsonObject user = request.user();
        String dailyId = request.require("daily_id");
        if (store.get("dailies", dailyId) == null) {
            throw new Server.Failure(1, "没有这张卡片");
        }
        for (JsonObject l : store.where("daily_likes", "daily_id", dailyId)) {
            if (l.get("user_id").getAsString().equals(user.get("id").getAsString())) {
                store.remove("daily_likes", l.get("id"));
            }
        }
        if (like) {
            JsonObject l = new JsonObject();
            l.addProperty("daily_id", Integer.parseInt(dailyId));
            l.addProperty("user_id", user.get("id").getAsInt());
            store.insert("daily_likes", l);
        }
        return Server.ok(new com.google.gson.JsonPrimitive(store.where("daily_likes", "daily_id", dailyId).size()));
    }
}
