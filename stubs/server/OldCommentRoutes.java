/*
 * Paths of the replacement server (see Server) for the older version's screens: the older book comments, notices, other readers and follows.
 * An older "book comment" (bean.BookComment) is the program's review (collection "reviews"), its
 * thread the program's comments on it (collection "comments", type "comment").
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class OldCommentRoutes {

    private static final int PAGE_SIZE = 15;

    static void register(Server server) {
        Store store = server.store;
        // A book's comments with their threads, the most praised first, the latest first, or the
        // signed-in user's (model.BookCommentListResponse and response.BookCommentListResp).
        server.route("/comment/getTopPlusOneOfBookWithSubComments", request -> {
            JsonObject viewer = request.optionalUser();
            List<JsonObject> reviews = reviewsOfBook(store, request, viewer, null);
            reviews.sort((a, b) -> b.get("zan_num").getAsInt() - a.get("zan_num").getAsInt());
            return list(request, reviews);
        });
        server.route("/comment/getRecentOfBookWithSubComments", request -> {
            JsonObject viewer = request.optionalUser();
            return list(request, reviewsOfBook(store, request, viewer, null));
        });
        server.route("/comment/getMineOfBookWithSubComments", request -> {
            JsonObject viewer = request.user();
            return list(request, reviewsOfBook(store, request, viewer, viewer.get("id").getAsString()));
        });
        // A book's comments (response.BookCommentListResp, 15 a page with max_page), by order_by:
        // "top" the most praised first, "time_down" the latest first, "time_up" the oldest first;
        // only user_id's when given.
        server.route("/comment/get_comment_by_book_id", request -> {
            JsonObject viewer = request.optionalUser();
            String userId = request.param("user_id");
            return list(request, ordered(request, reviewsOfBook(store, request, viewer,
                    userId == null || userId.isEmpty() ? null : userId)));
        });
        // The comments of the book that the reader (user_id, else the signed-in one) keeps as favourites.
        server.route("/member/get_fav_comment_by_book_user", request -> {
            JsonObject viewer = request.user();
            JsonObject reader = request.param("user_id") == null || request.param("user_id").isEmpty() ? viewer
                    : store.get("users", request.param("user_id"));
            List<JsonObject> kept = new ArrayList<>();
            for (JsonObject review : reviewsOfBook(store, request, viewer, null)) {
                if (reader != null && Views.has(store, "favourites", reader, "comment", review)) {
                    kept.add(review);
                }
            }
            return list(request, ordered(request, kept));
        });
        // A reader's (userId) or a book's (bookId) comments, the latest first, pageSize a page
        // (model.CommentListResponse: model.Comment with the book, the time in seconds, the author's
        // nickname, the title where there is no text).
        server.route("/comment/getByUserId", request -> comments(store, request,
                store.where("reviews", "user_id", request.require("userId"))));
        server.route("/comment/getByBookId", request -> comments(store, request,
                store.where("reviews", "book_id", request.require("bookId"))));
        // The older chat list's "my messages": the notices sent to the reader, the latest first
        // (model.Message: the sender, the text, the time in seconds, isnew 1 while unread).
        server.route("/message/getMyMessages", request -> {
            JsonObject user = request.user();
            List<JsonObject> messages = new ArrayList<>();
            for (JsonObject notice : store.where("notices", "user_id", user.get("id"))) {
                JsonObject message = new JsonObject();
                message.addProperty("id", notice.get("id").getAsString());
                JsonObject from = store.get("users", notice.get("f_user_id"));
                message.add("user_info", from == null ? new JsonObject() : Views.user(store, from, user));
                message.addProperty("message", (notice.has("msg") ? notice.get("msg").getAsString() + ": " : "")
                        + (notice.has("content") ? notice.get("content").getAsString() : ""));
                message.addProperty("dateline", notice.get("created_at").getAsLong());
                message.addProperty("isnew", notice.has("read") ? 0 : 1);
                messages.add(0, message);
            }
            return Server.ok(Store.page(messages, request.intParam("page", 1), PAGE_SIZE));
        });
        // Whom a reader follows and who follows them (to_user_id, else the signed-in reader), the
        // latest first, 15 a page (response.FollowListResp); follow_status is the viewer's relation.
        server.route("/member/get_user_follow", request -> follows(store, request, "user_id", "to_user_id"));
        server.route("/member/get_user_fans", request -> follows(store, request, "to_user_id", "user_id"));
    }

    private static JsonObject comments(Store store, Request request, List<JsonObject> reviews) {
        JsonObject viewer = request.optionalUser();
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject review : reviews) {
            JsonObject comment = Views.textOfReview(Views.copy(review));
            if (!comment.has("content") || comment.get("content").isJsonNull() || comment.get("content").getAsString().isEmpty()) {
                comment.add("content", review.get("title"));
            }
            comment.addProperty("dateline", review.get("created_at").getAsLong());
            JsonObject author = store.get("users", review.get("user_id"));
            if (author != null) {
                JsonObject info = Views.user(store, author, viewer);
                info.add("nickname", info.get("username"));
                comment.add("user_info", info);
            }
            JsonObject book = store.get("books", review.get("book_id"));
            if (book != null) {
                JsonObject info = new JsonObject();
                for (String field : new String[]{"id", "title", "author", "image"}) {
                    if (book.has(field)) {
                        info.add(field, book.get(field));
                    }
                }
                comment.add("book_info", info);
            }
            shown.add(0, comment);
        }
        return Server.ok(Store.page(shown, request.intParam("page", 1), request.intParam("pageSize", PAGE_SIZE)));
    }

    private static JsonObject follows(Store store, Request request, String field, String other) throws Server.Failure {
        JsonObject viewer = request.user();
        JsonObject user = request.param("to_user_id") == null ? viewer : store.get("users", request.param("to_user_id"));
        if (user == null) {
            throw new Server.Failure(1, "用户不存在");
        }
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject follow : store.where("follows", field, user.get("id"))) {
            JsonObject shown = Views.user(store, store.get("users", follow.get(other)), viewer);
            shown.addProperty("follow_status", relation(store, viewer, store.get("users", follow.get(other))));
            users.add(0, shown);
        }
        JsonObject reply = Server.ok(Store.page(users, request.intParam("page", 1), PAGE_SIZE));
        reply.addProperty("total", users.size());
        reply.addProperty("max_page", (users.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return reply;
    }

    /** 0 the viewer doesn't follow the user, 1 follows, 2 they follow each other. */
    static int relation(Store store, JsonObject viewer, JsonObject user) {
        if (viewer == null || !Views.isFollowing(store, viewer, user)) {
            return 0;
        }
        return Views.isFollowing(store, user, viewer) ? 2 : 1;
    }

    /**
     * A new review of the book with the content (plain text), as the program's /comment/add keeps
     * one: its title the content's start, its link its web page.
     */
    static JsonObject newReview(Server server, JsonObject user, String bookId, String content) throws Server.Failure {
        JsonObject book = server.store.get("books", bookId);
        if (book == null) {
            throw new Server.Failure(1, "没有这本书");
        }
        JsonObject review = new JsonObject();
        review.addProperty("user_id", user.get("id").getAsInt());
        review.add("book_id", book.get("id"));
        review.addProperty("title", content.length() > 20 ? content.substring(0, 20) : content);
        review.addProperty("content", content);
        server.store.insert("reviews", review);
        review.addProperty("link", server.url() + "/comment/page/" + review.get("id").getAsString());
        return review;
    }

    /** The book's reviews (by one user when userId is given) as bean.BookComment reads them, the latest first. */
    static List<JsonObject> reviewsOfBook(Store store, Request request, JsonObject viewer, String userId)
            throws Server.Failure {
        String bookId = request.param("book_id") != null ? request.param("book_id") : request.require("bookId");
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject review : store.where("reviews", "book_id", bookId)) {
            if (userId == null || review.get("user_id").getAsString().equals(userId)) {
                shown.add(0, review(store, review, viewer));
            }
        }
        return shown;
    }

    /** A review as bean.BookComment reads it: its author (bean.UserInfoEntity) and counts. */
    static JsonObject review(Store store, JsonObject review, JsonObject viewer) {
        JsonObject shown = Views.textOfReview(Views.copy(review));
        JsonObject author = store.get("users", review.get("user_id"));
        if (author != null) {
            shown.add("user_info", Views.user(store, author, viewer));
        }
        shown.addProperty("zan_num", count(store, "praises", "comment", review));
        shown.addProperty("is_zan", viewer != null && Views.has(store, "praises", viewer, "comment", review) ? 1 : 0);
        shown.addProperty("fav_num", count(store, "favourites", "comment", review));
        shown.addProperty("is_fav", viewer != null && Views.has(store, "favourites", viewer, "comment", review) ? 1 : 0);
        shown.addProperty("comment_num", count(store, "comments", "comment", review));
        if (!shown.has("updated_at")) {
            shown.add("updated_at", shown.get("created_at"));
        }
        return shown;
    }

    /** The marks (praises, favourites) or comments of that kind on the item. */
    static int count(Store store, String collection, String kind, JsonObject item) {
        int count = 0;
        for (JsonObject mark : store.where(collection, "item_id", item.get("id"))) {
            String field = "comments".equals(collection) ? "type" : "item";
            if (kind.equals(mark.get(field).getAsString())) {
                count++;
            }
        }
        return count;
    }

    /** The reviews (the latest first) in the order that order_by names. */
    private static List<JsonObject> ordered(Request request, List<JsonObject> reviews) {
        if ("top".equals(request.param("order_by"))) {
            reviews.sort((a, b) -> b.get("zan_num").getAsInt() - a.get("zan_num").getAsInt());
        } else if ("time_up".equals(request.param("order_by"))) {
            java.util.Collections.reverse(reviews);
        }
        return reviews;
    }

    /**
     * One page of the list: by `page` (from 1) with max_page, or after the id that `pageFrom`
     * names (the `page` that the previous reply gave, "" at the end), pageSize a page.
     */
    static JsonObject list(Request request, List<JsonObject> items) {
        int size = request.intParam("pageSize", PAGE_SIZE);
        int start = (request.intParam("page", 1) - 1) * size;
        String from = request.param("pageFrom");
        if (from != null && !from.isEmpty()) {
            start = items.size();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).get("id").getAsString().equals(from)) {
                    start = i + 1;
                }
            }
        }
        JsonArray data = new JsonArray();
        for (int i = Math.max(0, start); i < Math.min(items.size(), start + size); i++) {
            data.add(items.get(i));
        }
        JsonObject reply = Server.ok(data);
        int end = Math.max(0, start) + data.size();
        reply.addProperty("page", end < items.size() ? items.get(end - 1).get("id").getAsString() : "");
        reply.addProperty("max_page", (items.size() + size - 1) / size);
        return reply;
    }
}
