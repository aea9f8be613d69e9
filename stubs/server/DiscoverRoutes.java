/*
 * Paths of the replacement server (see Server) for the discovery page, the
 * following feed, the newest excerpts by tag, other users' pages and follows, recommended users,
 * activities (banners) with their likes and comments, featured excerpts, and praising from a row.
 * Activities ("activities"), featured excerpts ("fine" excerpts), their authors and the menu tags
 * that a new install shows come from data/discover.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class DiscoverRoutes {

    static void register(Server server) {
        Store store = server.store;
        server.route("/home/find", request -> {
            JsonObject viewer = request.optionalUser();
            JsonObject find = new JsonObject();
            find.add("activity", Store.page(activities(store, viewer), 1, 5));
            find.add("user", Store.page(recommendedUsers(store, viewer), 1, 15));
            find.add("excerpt", Store.page(fineExcerpts(store, viewer), 1, 5));
            JsonObject book = mostExcerptedBook(store);
            if (book != null) {
                find.add("book", Views.book(store, book, viewer));
            }
            return Server.ok(find);
        });
        server.route("/recommend/user", request -> Server.ok(Store.page(recommendedUsers(store, request.optionalUser()),
                request.intParam("page", 1), request.intParam("page_size", 15))));
        server.route("/recommend/excerpt", request -> Server.ok(Store.page(fineExcerpts(store, request.optionalUser()),
                request.intParam("page", 1), request.intParam("page_size", 15))));
        server.route("/subscription/list_subscription", request -> {
            JsonObject user = request.user();
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject follow : store.where("follows", "user_id", user.get("id"))) {
                JsonElement followed = follow.get("to_user_id");
                for (JsonObject excerpt : store.where("excerpts", "user_id", followed)) {
                    JsonObject item = excerpt(store, excerpt, user);
                    item.addProperty("item_type", "excerpt");
                    items.add(item);
                }
                for (JsonObject review : store.where("reviews", "user_id", followed)) {
                    items.add(review(store, review, user));
                }
            }
            items.sort(Comparator.comparingLong((JsonObject item) -> item.get("created_at").getAsLong())
                    .thenComparingInt(item -> item.get("id").getAsInt()).reversed());
            return Server.ok(Store.page(items, request.intParam("page", 1), 15));
        });
        server.route("/tags/getMenuTags", request -> {
            JsonArray tags = new JsonArray();
            for (JsonObject tag : store.all("menu_tags")) {
                tags.add(tag.get("name"));
            }
            return Server.ok(tags);
        });
        server.route("/excerpt/searchByTag", request -> {
            String tag = request.require("tags");
            JsonObject viewer = request.optionalUser();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject excerpt : store.all("excerpts")) {
                JsonObject book = store.get("books", excerpt.get("book_id"));
                if (book != null && book.has("tags") && book.getAsJsonArray("tags").contains(new JsonPrimitive(tag))) {
                    found.add(0, excerpt(store, excerpt, viewer));
                }
            }
            return Server.ok(Store.page(found, request.intParam("page", 1), 15));
        });
        server.route("/member/user_follow_count", request -> {
            // Without to_user_id (the older profile), the signed-in user's own counts.
            JsonObject user = request.param("to_user_id") == null ? request.user()
                    : existing(store, "users", request.require("to_user_id"), "用户不存在");
            JsonObject viewer = request.optionalUser();
            JsonObject ext = new JsonObject();
            ext.addProperty("user_id", user.get("id").getAsInt());
            ext.addProperty("fans_num", store.where("follows", "to_user_id", user.get("id")).size());
            ext.addProperty("follow_num", store.where("follows", "user_id", user.get("id")).size());
            ext.addProperty("follow_status", followStatus(store, viewer, user));
            return Server.ok(ext);
        });
        server.route("/member/operate_follow", request -> {
            JsonObject viewer = request.user();
            JsonObject user = existing(store, "users", request.require("to_user_id"), "用户不存在");
            String type = request.require("follow_type");
            if (user.get("id").equals(viewer.get("id"))) {
                throw new Server.Failure(1, "不能关注自己");
            }
            for (JsonObject follow : store.where("follows", "user_id", viewer.get("id"))) {
                if (follow.get("to_user_id").getAsString().equals(user.get("id").getAsString())) {
                    store.remove("follows", follow.get("id"));
                }
            }
            if ("add".equals(type)) {
                JsonObject follow = new JsonObject();
                follow.addProperty("user_id", viewer.get("id").getAsInt());
                follow.addProperty("to_user_id", user.get("id").getAsInt());
                store.insert("follows", follow);
            } else if (!"del".equals(type)) {
                throw new Server.Failure(1, "follow_type: add or del");
            }
            JsonObject reply = Server.ok();
            reply.addProperty("follow_status", followStatus(store, viewer, user));
            return reply;
        });
        server.route("/member/get_user_bookshelf", request -> Server.ok(Store.page(
                taBooks(store, "excerpts", owner(request), request.param("keyword")), request.intParam("page", 1), 15)));
        server.route("/member/get_user_book_comment", request -> Server.ok(Store.page(
                taBooks(store, "reviews", owner(request), request.param("keyword")), request.intParam("page", 1), 15)));
        server.route("/home/historyActivity", request -> Server.ok(Store.page(activities(store, request.optionalUser()),
                request.intParam("page", 1), 15)));
        server.route("/activity/get_detail", request -> {
            JsonObject viewer = request.optionalUser();
            JsonObject activity = activity(store, existing(store, "activities", request.require("id"), "活动不存在"), viewer);
            List<JsonObject> comments = new ArrayList<>();
            for (JsonObject comment : store.where("comments", "item_id", activity.get("id"))) {
                if ("activity".equals(string(comment, "type"))) {
                    comments.add(0, comment(store, comment, viewer));
                }
            }
            activity.add("comment_list", Store.page(comments, request.intParam("page_comment", 1), 15));
            return Server.ok(activity);
        });
        server.route("/activity/add_comment", request -> {
            JsonObject user = request.user();
            JsonObject activity = existing(store, "activities", request.require("id"), "活动不存在");
            JsonObject comment = new JsonObject();
            comment.addProperty("type", "activity");
            comment.addProperty("item_id", activity.get("id").getAsInt());
            comment.addProperty("user_id", user.get("id").getAsInt());
            comment.addProperty("content", request.require("content"));
            store.insert("comments", comment);
            JsonObject reply = Server.ok();
            reply.addProperty("id", comment.get("id").getAsString());
            return reply;
        });
        server.route("/activity/del_comment", request -> {
            JsonObject user = request.user();
            JsonObject comment = existing(store, "comments", request.require("id"), "评论不存在");
            if (!"activity".equals(string(comment, "type"))
                    || !comment.get("user_id").getAsString().equals(user.get("id").getAsString())) {
                throw new Server.Failure(1, "只能删除自己的评论");
            }
            store.remove("comments", comment.get("id"));
            return Server.ok();
        });
        server.route("/activity/add_like", request -> likeActivity(store, request, true));
        server.route("/activity/del_like", request -> likeActivity(store, request, false));
    }

    private static String string(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : null;
    }

    private static JsonObject existing(Store store, String collection, String id, String message) throws Server.Failure {
        JsonObject object = store.get(collection, id);
        if (object == null) {
            throw new Server.Failure(1, message);
        }
        return object;
    }

    /** 0 not following, 1 following, 2 following each other. */
    private static int followStatus(Store store, JsonObject viewer, JsonObject user) {
        if (viewer == null || !Views.isFollowing(store, viewer, user)) {
            return 0;
        }
        return Views.isFollowing(store, user, viewer) ? 2 : 1;
    }

    /** Activities, the latest first, with their like counts. */
    private static List<JsonObject> activities(Store store, JsonObject viewer) {
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject activity : store.all("activities")) {
            shown.add(0, activity(store, activity, viewer));
        }
        return shown;
    }

    private static JsonObject activity(Store store, JsonObject activity, JsonObject viewer) {
        JsonObject shown = Views.copy(activity);
        List<JsonObject> likes = store.where("activity_likes", "activity_id", activity.get("id"));
        shown.addProperty("like", likes.size());
        shown.addProperty("is_like", viewer != null && likes.stream()
                .anyMatch(l -> l.get("user_id").getAsString().equals(viewer.get("id").getAsString())) ? 1 : 0);
        return shown;
    }

    /** Likes or unlikes an activity; the reply's data is its new like count. */
    private static JsonObject likeActivity(Store store, Request request, boolean like) throws Server.Failure {
        JsonObject user = request.user();
        JsonObject activity = existing(store, "activities", request.require("id"), "活动不存在");
        for (JsonObject l : store.where("activity_likes", "activity_id", activity.get("id"))) {
            if (l.get("user_id").getAsString().equals(user.get("id").getAsString())) {
                store.remove("activity_likes", l.get("id"));
            }
        }
        if (like) {
            JsonObject l = new JsonObject();
            l.addProperty("activity_id", activity.get("id").getAsInt());
            l.addProperty("user_id", user.get("id").getAsInt());
            store.insert("activity_likes", l);
        }
        return Server.ok(new JsonPrimitive(store.where("activity_likes", "activity_id", activity.get("id")).size()));
    }

    private static JsonObject comment(Store store, JsonObject comment, JsonObject viewer) {
        JsonObject shown = Views.copy(comment);
        JsonObject author = store.get("users", comment.get("user_id"));
        if (author != null) {
            shown.add("user_info", Views.user(store, author, viewer));
        }
        return shown;
    }

    /** Users other than the viewer, those with the most excerpts first. */
    private static List<JsonObject> recommendedUsers(Store store, JsonObject viewer) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject user : store.all("users")) {
            if (viewer == null || !user.get("id").equals(viewer.get("id"))) {
                JsonObject shown = Views.user(store, user, viewer);
                users.add(shown);
            }
        }
        users.sort(Comparator.comparingInt((JsonObject u) -> -u.get("count_excerpt").getAsInt()));
        return users;
    }

    /** An excerpt as Views shows it, with its author's follow status beside it (Excerpt.follow_status). */
    private static JsonObject excerpt(Store store, JsonObject excerpt, JsonObject viewer) {
        JsonObject shown = Views.excerpt(store, excerpt, viewer);
        if (shown.has("user_info")) {
            shown.add("follow_status", shown.getAsJsonObject("user_info").get("follow_status"));
        }
        return shown;
    }

    /** The excerpts marked featured ("fine"), the latest first. */
    private static List<JsonObject> fineExcerpts(Store store, JsonObject viewer) {
        List<JsonObject> excerpts = new ArrayList<>();
        for (JsonObject excerpt : store.where("excerpts", "fine", true)) {
            excerpts.add(0, excerpt(store, excerpt, viewer));
        }
        return excerpts;
    }

    private static JsonObject mostExcerptedBook(Store store) {
        JsonObject best = null;
        int most = 0;
        for (JsonObject book : store.all("books")) {
            int count = store.where("excerpts", "book_id", book.get("id")).size();
            if (count > most) {
                best = book;
                most = count;
            }
        }
        return best;
    }

    /** A review as the following feed (SubscribeModel, item_type "comment") reads it. */
    private static JsonObject review(Store store, JsonObject review, JsonObject viewer) {
        JsonObject item = Views.textOfReview(Views.copy(review));
        item.addProperty("item_type", "comment");
        JsonObject author = store.get("users", review.get("user_id"));
        if (author != null) {
            item.add("user_info", Views.user(store, author, viewer));
        }
        JsonObject book = store.get("books", review.get("book_id"));
        if (book != null) {
            item.add("book_info", Views.book(store, book, viewer));
        }
        item.addProperty("zan_num", store.where("praises", "item_id", review.get("id")).stream()
                .filter(p -> "comment".equals(p.get("item").getAsString())).count());
        item.addProperty("is_zan", viewer != null && Views.has(store, "praises", viewer, "comment", review) ? 1 : 0);
        item.addProperty("fav_num", store.where("favourites", "item_id", review.get("id")).stream()
                .filter(p -> "comment".equals(p.get("item").getAsString())).count());
        item.addProperty("is_fav", viewer != null && Views.has(store, "favourites", viewer, "comment", review) ? 1 : 0);
        return item;
    }

    /**
     * The books a user excerpted (collection "excerpts") or reviewed ("reviews"), the latest first,
     * each with the content and time of the user's latest item on it (model.TaBook).
     */
    /** The user_id asked about; the older hub's own lists send none and mean the signed-in user. */
    private static String owner(Request request) throws Server.Failure {
        return request.param("user_id") != null ? request.require("user_id") : request.user().get("id").getAsString();
    }

    /**
     * As taBooks, only the books whose title holds the keyword when one is given; each also as
     * the older hub's grids read a book (bean.Book: only_id, updated_at and its counts).
     */
    private static List<JsonObject> taBooks(Store store, String collection, String userId, String keyword) throws Server.Failure {
        List<JsonObject> books = new ArrayList<>();
        for (JsonObject book : taBooks(store, collection, userId)) {
            if (keyword == null || keyword.isEmpty() || book.get("title").getAsString().contains(keyword)) {
                JsonObject row = OldBookRoutes.bookRow(store, book);
                for (java.util.Map.Entry<String, com.google.gson.JsonElement> field : row.entrySet()) {
                    if (!book.has(field.getKey())) {
                        book.add(field.getKey(), field.getValue());
                    }
                }
                // The reader's own excerpts and reviews of the book, as the shelf's and 我的评论's tiles and
                // the book's tabs count them.
                book.addProperty("excerpt_num", store.where("excerpts", "user_id", userId).stream()
                        .filter(e -> e.get("book_id").getAsString().equals(book.get("id").getAsString())).count());
                book.addProperty("comment_num", store.where("reviews", "user_id", userId).stream()
                        .filter(e -> e.get("book_id").getAsString().equals(book.get("id").getAsString())).count());
                books.add(book);
            }
        }
        return books;
    }

    private static List<JsonObject> taBooks(Store store, String collection, String userId) throws Server.Failure {
        existing(store, "users", userId, "用户不存在");
        List<JsonObject> books = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        List<JsonObject> items = store.where(collection, "user_id", userId);
        for (int i = items.size() - 1; i >= 0; i--) {
            JsonObject item = items.get(i);
            JsonObject book = store.get("books", item.get("book_id"));
            if (book == null || seen.contains(book.get("id").getAsString())) {
                continue;
            }
            seen.add(book.get("id").getAsString());
            JsonObject taBook = Views.copy(book);
            taBook.add("content", item.get("content"));
            taBook.add("created_at", item.get("created_at"));
            if (item.has("type")) {
                taBook.add("type", item.get("type"));
            }
            books.add(taBook);
        }
        return books;
    }

    /** Praises (or takes back a praise of) an excerpt or a review ("item": excerpt|comment). */
    private static JsonObject mark(Store store, Request request, String collection, boolean add) throws Server.Failure {
        JsonObject user = request.user();
        String item = request.require("item");
        String id = request.require("id");
        existing(store, "comment".equals(item) ? "reviews" : "excerpts", id, "内容不存在");
        for (JsonObject mark : store.where(collection, "user_id", user.get("id"))) {
            if (item.equals(mark.get("item").getAsString()) && mark.get("item_id").getAsString().equals(id)) {
                store.remove(collection, mark.get("id"));
            }
        }
        if (add) {
            JsonObject mark = new JsonObject();
            mark.addProperty("user_id", user.get("id").getAsInt());
            mark.addProperty("item", item);
            mark.addProperty("item_id", Integer.parseInt(id));
            store.insert(collection, mark);
        }
        return Server.ok();
    }
}
