/*
 * Paths of the replacement server (see Server) for signing in and the account:
 * login with a mobile or a social account, SMS codes, registration, the profile and its counts,
 * avatar, username, password and mobile changes, social account binding, notifications, fans,
 * follows, favourites, credit tasks and feedback.
 *
 * An SMS code is kept in "captchas" {mobile, send_type, code} and printed on this server's output;
 * the next request naming that mobile and type must bring it back. Social accounts are kept in
 * "binds" {user_id, from: qq|weibo|weixin, openid, unionid}. Notices {user_id (to), f_user_id
 * (from), item_type: excerpt_comment|book_comment, item_id, rid (the comment to reply to), msg,
 * content, read?}.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class AccountRoutes {

    /** The code LOGIN answers for a social account that has no user yet (see ThirdAccountLoginActivity). */
    static final int NEEDS_USERNAME = 10021;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The uploaded avatars, by the path under /avatar/ that the user's avatar URL names. */
    private static final java.util.Map<String, byte[]> AVATARS = new java.util.concurrent.ConcurrentHashMap<>();

    static void register(Server server) {
        Store store = server.store;
        server.resource("/avatar/", "image/jpeg", rest -> {
            byte[] avatar = AVATARS.get(rest);
            if (avatar == null) {
                throw new Server.Failure(404, "没有这张头像");
            }
            return avatar;
        });
        server.route("/user/login", request -> {
            String type = request.param("login_type");
            if (type == null || "local".equals(type)) {
                List<JsonObject> users = store.where("users", "mobile", request.require("mobile"));
                if (users.isEmpty() || !users.get(0).get("password").getAsString().equals(request.require("password"))) {
                    throw new Server.Failure(1, "手机号或密码错误");
                }
                return Server.ok(signIn(store, users.get(0)));
            }
            JsonObject bind = findBind(store, type, request.require("openid"), request.param("unionid"));
            if (bind == null) {
                JsonObject reply = Server.ok(new JsonObject());
                reply.addProperty("code", NEEDS_USERNAME);
                return reply;
            }
            return Server.ok(signIn(store, store.get("users", bind.get("user_id"))));
        });
        server.route("/user/auth_reg", request -> {
            String type = request.require("auth_type");
            String openid = request.require("openid");
            request.require("token");
            if (findBind(store, type, openid, request.param("unionid")) != null) {
                throw new Server.Failure(1, "该账号已注册");
            }
            JsonObject user = newUser(store, request.require("username"));
            addBind(store, user, type, openid, request.param("unionid"));
            return Server.ok(signIn(store, user));
        });
        server.route("/user/send_msg", request -> {
            String mobile = request.require("mobile");
            String type = request.require("send_type");
            if (!mobile.matches("1\\d{10}")) {
                throw new Server.Failure(1, "手机号格式不正确");
            }
            boolean registered = !store.where("users", "mobile", mobile).isEmpty();
            if (registered && !"find_password".equals(type)) {
                throw new Server.Failure(1, "该手机号已注册");
            }
            if (!registered && "find_password".equals(type)) {
                throw new Server.Failure(1, "该手机号未注册");
            }
            JsonObject captcha = new JsonObject();
            captcha.addProperty("mobile", mobile);
            captcha.addProperty("send_type", type);
            captcha.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
            store.insert("captchas", captcha);
            System.out.println("SMS to " + mobile + " (" + type + "): " + captcha.get("code").getAsString());
            return Server.ok();
        });
        server.route("/user/register", request -> {
            String mobile = request.require("mobile");
            checkCaptcha(store, mobile, "register", request.require("captcha"));
            if (!store.where("users", "mobile", mobile).isEmpty()) {
                throw new Server.Failure(1, "该手机号已注册");
            }
            JsonObject user = newUser(store, request.require("username"));
            user.addProperty("mobile", mobile);
            user.addProperty("password", request.require("password"));
            return Server.ok(signIn(store, user));
        });
        server.route("/user/up_password", request -> {
            String mobile = request.require("mobile");
            checkCaptcha(store, mobile, "find_password", request.require("captcha"));
            List<JsonObject> users = store.where("users", "mobile", mobile);
            if (users.isEmpty()) {
                throw new Server.Failure(1, "该手机号未注册");
            }
            users.get(0).addProperty("password", request.require("password"));
            users.get(0).remove("srf_auth");
            return Server.ok();
        });
        server.route("/user/mobile_bind", request -> {
            JsonObject user = request.user();
            String mobile = request.require("mobile");
            checkCaptcha(store, mobile, "bind_mobile", request.require("captcha"));
            if (!store.where("users", "mobile", mobile).isEmpty()) {
                throw new Server.Failure(1, "该手机号已注册");
            }
            user.addProperty("mobile", mobile);
            user.addProperty("password", request.require("password"));
            user.remove("srf_auth");
            return Server.ok();
        });
        server.route("/user/profile", request -> {
            request.user();
            JsonObject user = store.get("users", request.require("user_id"));
            if (user == null) {
                throw new Server.Failure(1, "用户不存在");
            }
            return Server.ok(info(store, user));
        });
        server.route("/member/get_count", request -> {
            JsonObject user = request.user();
            JsonObject ext = new JsonObject();
            ext.addProperty("user_id", user.get("id").getAsInt());
            ext.addProperty("fav_num", store.where("favourites", "user_id", user.get("id")).size());
            ext.addProperty("fans_num", store.where("follows", "to_user_id", user.get("id")).size());
            ext.addProperty("follow_num", store.where("follows", "user_id", user.get("id")).size());
            return Server.ok(ext);
        });
        server.route("/user/up_avatar", request -> {
            JsonObject user = request.user();
            byte[] image = request.anyFile();
            if (image == null || image.length == 0) {
                throw new Server.Failure(1, "请选择图片");
            }
            String path = user.get("id").getAsString() + "/" + UUID.randomUUID() + ".jpg";
            AVATARS.put(path, image);
            user.addProperty("avatar", server.url() + "/avatar/" + path);
            user.addProperty("avatar_bytes", image.length);
            JsonObject avatar = new JsonObject();
            avatar.add("avatar", user.get("avatar"));
            return Server.ok(avatar);
        });
        server.route("/user/up_username", request -> {
            JsonObject user = request.user();
            String name = request.require("username").trim();
            for (JsonObject other : store.where("users", "username", name)) {
                if (other != user) {
                    throw new Server.Failure(1, "用户名已被使用");
                }
            }
            user.addProperty("username", name);
            return Server.ok();
        });
        server.route("/user/auth_bind", request -> {
            JsonObject user = request.user();
            String type = request.require("bind_type");
            if (findBind(store, type, request.require("openid"), request.param("unionid")) != null) {
                throw new Server.Failure(1, "该账号已绑定");
            }
            JsonObject bind = addBind(store, user, type, request.param("openid"), request.param("unionid"));
            JsonObject reply = Server.ok();
            reply.addProperty("id", bind.get("id").getAsString());
            return reply;
        });
        server.route("/user/auth_unbind", request -> {
            JsonObject user = request.user();
            JsonObject bind = store.get("binds", request.require("id"));
            if (bind == null || !bind.get("user_id").getAsString().equals(user.get("id").getAsString())) {
                throw new Server.Failure(1, "没有绑定这个账号");
            }
            store.remove("binds", bind.get("id"));
            return Server.ok();
        });
        server.route("/common/suggest", request -> {
            JsonObject user = request.optionalUser();
            JsonObject suggestion = new JsonObject();
            suggestion.addProperty("content", request.require("content"));
            if (user != null) {
                suggestion.add("user_id", user.get("id"));
            }
            store.insert("suggestions", suggestion);
            return Server.ok();
        });
        server.route("/message/get_notice_list", request -> {
            JsonObject user = request.user();
            List<JsonObject> notices = new ArrayList<>();
            for (JsonObject notice : store.where("notices", "user_id", user.get("id"))) {
                notices.add(0, notice(store, notice));
            }
            return Server.ok(Store.page(notices, request.intParam("page", 1), 15));
        });
        server.route("/message/get_notice_info", request -> {
            JsonObject user = request.user();
            JsonObject notice = store.get("notices", request.require("id"));
            if (notice == null || !notice.get("user_id").getAsString().equals(user.get("id").getAsString())) {
                throw new Server.Failure(1, "消息不存在");
            }
            notice.addProperty("read", true);
            JsonObject shown = notice(store, notice);
            boolean onExcerpt = "excerpt_comment".equals(shown.get("item_type").getAsString());
            JsonObject item = store.get(onExcerpt ? "excerpts" : "reviews", notice.get("item_id"));
            JsonObject content = new JsonObject();
            content.addProperty("content_info", item == null ? "" : text(onExcerpt ? item : Views.textOfReview(Views.copy(item))));
            content.addProperty("screenshot", item != null && item.has("screenshot") ? item.get("screenshot").getAsString() : "");
            // The older notice page opens the item by its id under its book's title.
            JsonObject book = item == null ? null : store.get("books", item.get("book_id"));
            content.addProperty("id", item == null ? "" : item.get("id").getAsString());
            content.addProperty("title", book == null ? "" : book.get("title").getAsString());
            shown.add("content_info", content);
            return Server.ok(shown);
        });
        // The two items a notice jumps to. The excerpt and review areas answer these paths
        // too, for their own screens; theirs register after these and take over.
        server.route("/member/get_fans", request -> {
            JsonObject viewer = request.user();
            String userId = request.param("user_id") == null ? viewer.get("id").getAsString() : request.param("user_id");
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject follow : store.where("follows", "to_user_id", userId)) {
                users.add(0, Views.user(store, store.get("users", follow.get("user_id")), viewer));
            }
            return Server.ok(Store.page(users, request.intParam("page", 1), 15));
        });
        server.route("/member/get_follow", request -> {
            JsonObject viewer = request.user();
            String userId = request.param("user_id") == null ? viewer.get("id").getAsString() : request.param("user_id");
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject follow : store.where("follows", "user_id", userId)) {
                users.add(0, Views.user(store, store.get("users", follow.get("to_user_id")), viewer));
            }
            return Server.ok(Store.page(users, request.intParam("page", 1), 15));
        });
        server.route("/member/get_fav", request -> {
            JsonObject user = request.user();
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject fav : store.where("favourites", "user_id", user.get("id"))) {
                boolean excerpt = "excerpt".equals(fav.get("item").getAsString());
                JsonObject item = store.get(excerpt ? "excerpts" : "reviews", fav.get("item_id"));
                if (item == null) {
                    continue;
                }
                JsonObject shown = excerpt ? Views.excerpt(store, item, user) : review(store, item, user);
                shown.addProperty("item_type", excerpt ? "excerpt" : "comment");
                items.add(0, shown);
            }
            return Server.ok(Store.page(items, request.intParam("page", 1), 15));
        });
        server.route("/daily/getUserCredit", request -> {
            JsonObject user = request.user();
            JsonArray items = new JsonArray();
            long dayStart = System.currentTimeMillis() / 1000L / 86400L * 86400L;
            items.add(credit("overall", "累计积分", user.has("credits_available")
                    ? user.get("credits_available").getAsInt() : 0, true));
            items.add(task(store, user, "excerpts", "excerpt", "记一条书摘", 5, dayStart));
            items.add(task(store, user, "comments", "comment", "发一条评论", 2, dayStart));
            items.add(task(store, user, "praises", "zan", "点一个赞", 1, dayStart));
            items.add(task(store, user, "favourites", "fav", "收藏一条书摘", 1, dayStart));
            return Server.ok(items);
        });
        // WeChat's own sns/userinfo needs an access_token and answers with the WeChat account's
        // nickname and avatar URL; this route ignores any token, names the user bound to the
        // openid or else a fixed default, and always sends an empty headimgurl.
        server.route("/sns/userinfo", request -> {
            JsonObject bind = findBind(store, "weixin", request.require("openid"), null);
            JsonObject info = new JsonObject();
            info.addProperty("openid", request.require("openid"));
            info.addProperty("nickname", bind == null ? "微信用户" : store.get("users", bind.get("user_id")).get("username").getAsString());
            info.addProperty("headimgurl", "");
            return info;
        });
    }

    /** Opens a new session for the user: the reply that model.LoginUserInfo reads. */
    static JsonObject signIn(Store store, JsonObject user) {
        user.addProperty("srf_key", UUID.randomUUID().toString());
        user.addProperty("srf_auth", UUID.randomUUID().toString());
        JsonObject info = info(store, user);
        info.add("srf_key", user.get("srf_key"));
        info.add("srf_auth", user.get("srf_auth"));
        return info;
    }

    /** The account as model.LoginUserInfo reads it, with its bound mobile and social accounts. */
    static JsonObject info(Store store, JsonObject user) {
        JsonObject info = Views.user(store, user, null);
        for (String field : new String[]{"mobile", "created_at"}) {
            if (user.has(field)) {
                info.add(field, user.get(field));
            }
        }
        info.addProperty("bind_mobile", user.has("mobile") ? 1 : 0);
        JsonArray binds = new JsonArray();
        for (JsonObject bind : store.where("binds", "user_id", user.get("id"))) {
            JsonObject shown = new JsonObject();
            shown.addProperty("id", bind.get("id").getAsString());
            shown.add("from", bind.get("from"));
            binds.add(shown);
        }
        info.add("binds", binds);
        return info;
    }

    private static JsonObject newUser(Store store, String username) throws Server.Failure {
        username = username.trim();
        if (username.isEmpty()) {
            throw new Server.Failure(1, "请输入用户名");
        }
        if (!store.where("users", "username", username).isEmpty()) {
            throw new Server.Failure(1, "用户名已被使用");
        }
        JsonObject user = new JsonObject();
        user.addProperty("username", username);
        user.addProperty("avatar", "");
        user.addProperty("description", "");
        user.addProperty("credits_available", 0);
        return store.insert("users", user);
    }

    /** Accepts the latest code sent to the mobile for that purpose, once. */
    static void checkCaptcha(Store store, String mobile, String type, String code) throws Server.Failure {
        JsonObject latest = null;
        for (JsonObject captcha : store.where("captchas", "mobile", mobile)) {
            if (type.equals(captcha.get("send_type").getAsString())) {
                latest = captcha;
            }
        }
        if (latest == null || !latest.get("code").getAsString().equals(code)) {
            throw new Server.Failure(1, "验证码不正确");
        }
        store.remove("captchas", latest.get("id"));
    }

    private static JsonObject findBind(Store store, String from, String openid, String unionid) {
        for (JsonObject bind : store.where("binds", "from", from)) {
            if (bind.get("openid").getAsString().equals(openid)
                    || (unionid != null && bind.has("unionid") && bind.get("unionid").getAsString().equals(unionid))) {
                return bind;
            }
        }
        return null;
    }

    private static JsonObject addBind(Store store, JsonObject user, String from, String openid, String unionid) {
        JsonObject bind = new JsonObject();
        bind.add("user_id", user.get("id"));
        bind.addProperty("from", from);
        bind.addProperty("openid", openid);
        if (unionid != null) {
            bind.addProperty("unionid", unionid);
        }
        return store.insert("binds", bind);
    }

    /** A notice as model.Message reads it: every field a string, with the sender's name and avatar. */
    private static JsonObject notice(Store store, JsonObject notice) {
        JsonObject shown = new JsonObject();
        for (String field : new String[]{"id", "user_id", "f_user_id", "item_id", "item_type", "rid", "msg",
                "content", "created_at"}) {
            if (notice.has(field)) {
                shown.addProperty(field, notice.get(field).getAsString());
            }
        }
        shown.addProperty("status", notice.has("read") ? "1" : "0");
        JsonObject from = store.get("users", notice.get("f_user_id"));
        if (from != null) {
            shown.add("f_name", from.get("username"));
            shown.add("avatar", from.has("avatar") ? from.get("avatar") : new com.google.gson.JsonPrimitive(""));
        }
        return shown;
    }

    private static String text(JsonObject item) {
        for (String field : new String[]{"content", "title"}) {
            if (item.has(field) && !item.get(field).getAsString().isEmpty()) {
                return item.get(field).getAsString();
            }
        }
        return "";
    }

    /** A book review as model.BookComment reads it, with its author and book. */
    private static JsonObject review(Store store, JsonObject review, JsonObject viewer) {
        JsonObject shown = Views.textOfReview(Views.copy(review));
        JsonObject author = store.get("users", review.get("user_id"));
        if (author != null) {
            shown.add("user_info", Views.user(store, author, viewer));
        }
        JsonObject book = store.get("books", review.get("book_id"));
        if (book != null) {
            shown.add("book_info", Views.book(store, book, viewer));
        }
        return shown;
    }

    private static JsonObject credit(String key, String title, int num, boolean success) {
        JsonObject item = new JsonObject();
        item.addProperty("key", key);
        item.addProperty("title", title);
        item.addProperty("num", num);
        item.addProperty("success", success);
        return item;
    }

    /** A daily task worth its points: done when the user made one of these today. */
    private static JsonObject task(Store store, JsonObject user, String collection, String key, String title,
                                   int points, long dayStart) {
        boolean done = false;
        for (JsonObject made : store.where(collection, "user_id", user.get("id"))) {
            done |= made.get("created_at").getAsLong() >= dayStart;
        }
        return credit(key, title, points, done);
    }
}
