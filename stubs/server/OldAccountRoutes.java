/*
 * Paths of the replacement server (see Server) for the older version's screens: the older hub, sign-in, registration, password reset, profile and settings.
 *
 * Most of their paths are AccountRoutes' and RecordRoutes' (login, SMS codes, registration, social
 * sign-up, the profile, avatar, username, feedback, push, the unread count), which answer in the
 * shapes these screens read too. Here are the ones only they call, and a reader's latest excerpts
 * for the older reader page (UserInfoActivity's marks). Passwords are kept as the
 * clients' MD5 (lower-case hex); the older edit and reset paths send them plain, and are hashed
 * here the same way. Releases of the app are kept in "releases" {version, url, notes, must}: none
 * at the start, so that the app is up to date.
 */
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

class OldAccountRoutes {

    static void register(Server server) {
        Store store = server.store;
        // The latest release, when it is newer than the app_version the request names
        // (CheckVersionResp.Version); needUpdate 0 when there is none.
        server.route("/common/version", request -> {
            JsonObject version = new JsonObject();
            List<JsonObject> releases = store.all("releases");
            JsonObject latest = releases.isEmpty() ? null : releases.get(releases.size() - 1);
            boolean newer = latest != null
                    && compareVersions(latest.get("version").getAsString(), request.param("app_version")) > 0;
            version.addProperty("newVersion", latest == null ? request.param("app_version") : latest.get("version").getAsString());
            version.addProperty("needUpdate", newer ? 1 : 0);
            version.addProperty("mustUpdate", newer && latest.has("must") && latest.get("must").getAsBoolean() ? 1 : 0);
            if (newer) {
                version.add("downloadUrl", latest.get("url"));
                version.add("whatsNew", latest.get("notes"));
                version.add("releaseDate", latest.get("created_at"));
            }
            return Server.ok(version);
        });
        // Whether the book search runs on this server (1) or the cloud (0) (StatResp.Stat).
        server.route("/common/stat", request -> {
            List<JsonObject> settings = store.all("settings");
            JsonObject stat = new JsonObject();
            stat.addProperty("local_search", settings.isEmpty() || !settings.get(0).has("local_search")
                    ? 0 : settings.get(0).get("local_search").getAsInt());
            return Server.ok(stat);
        });
        // A reader's excerpts, the latest first, pageSize a page (the older reader page's marks).
        server.route("/recent/getUserPublishedExcerpt", request -> {
            List<JsonObject> digests = new java.util.ArrayList<>();
            for (JsonObject excerpt : store.where("excerpts", "user_id", request.require("userId"))) {
                digests.add(0, recentDigest(store, excerpt));
            }
            JsonObject reply = Server.ok(Store.page(digests, request.intParam("page", 1), request.intParam("pageSize", 15)));
            reply.addProperty("page", String.valueOf(request.intParam("page", 1)));
            return reply;
        });
        server.route("/user/modifyDescription", request -> {
            JsonObject user = request.user();
            user.addProperty("description", request.require("description").trim());
            return Server.ok();
        });
        server.route("/user/modify/email", request -> {
            JsonObject user = request.user();
            String email = request.require("email").trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new Server.Failure(1, "邮箱格式不正确");
            }
            for (JsonObject other : store.where("users", "email", email)) {
                if (other != user) {
                    throw new Server.Failure(1, "该邮箱已被使用");
                }
            }
            user.addProperty("email", email);
            return Server.ok();
        });
        // A new password in place of the old one; the session ends, as after a reset.
        server.route("/user/modify/password", request -> {
            JsonObject user = request.user();
            if (!user.has("password") || !user.get("password").getAsString().equals(md5(request.require("oldPassword")))) {
                throw new Server.Failure(1, "原密码不正确");
            }
            user.addProperty("password", md5(request.require("password")));
            user.remove("srf_auth");
            return Server.ok();
        });
        // The second step of a reset: the code sent to the mobile (send_type find_password).
        server.route("/user/modifyPasswordWithCode", request -> {
            String mobile = request.require("mobile");
            List<JsonObject> users = store.where("users", "mobile", mobile);
            if (users.isEmpty()) {
                throw new Server.Failure(1, "该手机号未注册");
            }
            AccountRoutes.checkCaptcha(store, mobile, "find_password", request.require("code"));
            users.get(0).addProperty("password", md5(request.require("password")));
            users.get(0).remove("srf_auth");
            return Server.ok();
        });
    }

    /** An excerpt as model.UserRecentDigest reads it: its date as text, its book's title. */
    private static JsonObject recentDigest(Store store, JsonObject excerpt) {
        JsonObject digest = new JsonObject();
        digest.addProperty("id", excerpt.get("id").getAsString());
        digest.addProperty("book_id", excerpt.get("book_id").getAsLong());
        for (String field : new String[]{"content", "note"}) {
            if (excerpt.has(field) && !excerpt.get(field).isJsonNull()) {
                digest.add(field, excerpt.get(field));
            }
        }
        digest.addProperty("screen_shot", excerpt.has("screenshot") ? excerpt.get("screenshot").getAsString() : "");
        digest.addProperty("created_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
                .format(new java.util.Date(excerpt.get("created_at").getAsLong() * 1000L)));
        JsonObject book = store.get("books", excerpt.get("book_id"));
        if (book != null) {
            JsonObject info = new JsonObject();
            info.add("id", book.get("id"));
            info.add("title", book.get("title"));
            digest.add("book_info", info);
        }
        return digest;
    }

    /** Dotted versions compared number by number; a missing one is the oldest. */
    private static int compareVersions(String a, String b) {
        if (b == null || b.isEmpty()) {
            return 1;
        }
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int m = i < x.length ? Integer.parseInt(x[i]) : 0;
            int n = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (m != n) {
                return Integer.compare(m, n);
            }
        }
        return 0;
    }

    /** A password as the clients hash it before they send it. */
    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
