/*
 * Paths of the replacement server (see Server) for the older version's screens: the older shelf, collections, my comments and digests, export and share.
 * Their shelf is the program's (collection "shelf", any state), their comments on a book are its
 * reviews (collection "reviews"), their collections are the program's favourites.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class OldShelfRoutes {

    static void register(Server server) {
        Store store = server.store;
        // The shelf book page's export (response.ExportExportResp: share_url at the top): the
        // user's excerpts of the book in time order, kept as the program's exports are.
        server.route("/excerpt/get_excerpt_export_link", request -> BookRoutes.export(server, request, "asc"));
        // The books on userId's shelf, the latest first (model.BookListResponse: data.books, data.total).
        server.route("/book/getExcerptedBookByUserId", request -> {
            JsonObject owner = existing(store, "users", request.require("userId"), "没有这个用户");
            JsonObject viewer = request.optionalUser();
            List<JsonObject> books = new ArrayList<>();
            for (JsonObject entry : store.where("shelf", "user_id", owner.get("id"))) {
                JsonObject book = store.get("books", entry.get("book_id"));
                if (book != null) {
                    JsonObject shown = Views.book(store, book, viewer);
                    shown.add("book_id", book.get("id"));
                    books.add(0, shown);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", books.size());
            data.add("books", Store.page(books, request.intParam("page", 1), request.intParam("pageSize", 10)));
            return Server.ok(data);
        });
        // userId's reviews of bookId, the latest first, pageSize of them (model.CommentListResponse:
        // data an array of model.Comment, dateline in seconds).
        server.route("/comment/getByUserIdAndBookId", request -> {
            JsonObject viewer = request.optionalUser();
            JsonArray data = new JsonArray();
            for (JsonObject review : reviews(store, request.require("userId"), request.require("bookId"))) {
                if (data.size() < request.intParam("pageSize", 15)) {
                    JsonObject comment = ReviewRoutes.review(store, review, viewer);
                    comment.add("dateline", review.get("created_at"));
                    data.add(comment);
                }
            }
            return Server.ok(data);
        });
        // The reviews of bookId that userId keeps in their collection (model.BookCommentListResponse:
        // bean.BookComment rows), the latest first, pageSize after the pageFrom review, the next
        // cursor in "page".
        server.route("/comment/getUserFavoriteBookCommentOfBookWithSubComments", request -> {
            JsonObject user = existing(store, "users", request.require("userId"), "没有这个用户");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject review : store.where("reviews", "book_id", request.require("bookId"))) {
                if (Views.has(store, "favourites", user, "comment", review)) {
                    found.add(0, review);
                }
            }
            if ("ASC".equals(request.param("pageDirection"))) {
                java.util.Collections.reverse(found);
            }
            int start = 0;
            String from = request.param("pageFrom");
            for (int i = 0; from != null && !from.isEmpty() && i < found.size(); i++) {
                if (found.get(i).get("id").getAsString().equals(from)) {
                    start = i + 1;
                }
            }
            JsonArray data = new JsonArray();
            for (int i = start; i < Math.min(found.size(), start + request.intParam("pageSize", 15)); i++) {
                data.add(ReviewRoutes.review(store, found.get(i), request.optionalUser()));
            }
            JsonObject reply = Server.ok(data);
            reply.addProperty("page", data.size() == 0 ? "" : found.get(start + data.size() - 1).get("id").getAsString());
            return reply;
        });
        // The excerpts of bookId that userId keeps in their collection, the latest first
        // (model.BookDigestListResponse: model.NewDigest rows), pageSize after the pageFrom excerpt.
        server.route("/excerpt/getUserFavoriteOfBookWithComments", request -> {
            JsonObject user = existing(store, "users", request.require("userId"), "没有这个用户");
            JsonObject viewer = request.optionalUser();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject excerpt : store.where("excerpts", "book_id", request.require("bookId"))) {
                if (Views.has(store, "favourites", user, "excerpt", excerpt)) {
                    found.add(0, excerpt);
                }
            }
            int start = 0;
            String from = request.param("pageFrom");
            for (int i = 0; from != null && !from.isEmpty() && i < found.size(); i++) {
                if (found.get(i).get("id").getAsString().equals(from)) {
                    start = i + 1;
                }
            }
            JsonArray data = new JsonArray();
            for (int i = start; i < Math.min(found.size(), start + request.intParam("pageSize", 15)); i++) {
                data.add(OldDigestRoutes.digest(store, found.get(i), viewer));
            }
            JsonObject reply = Server.ok(data);
            reply.addProperty("page", data.size() == 0 ? "" : found.get(start + data.size() - 1).get("id").getAsString());
            return reply;
        });
        // The signed-in user's excerpts of one chapter (menuId), the latest first, pageSize a page
        // (model.DigestListResponse: model.Digest rows with page_str, screen_shot and menu_info).
        server.route("/excerpt/getMineByMenuId", request -> {
            JsonObject user = request.user();
            List<JsonObject> shown = new ArrayList<>();
            for (JsonObject excerpt : store.where("excerpts", "menu_id", request.require("menuId"))) {
                if (excerpt.get("user_id").getAsString().equals(user.get("id").getAsString())) {
                    shown.add(0, digest(store, excerpt, user));
                }
            }
            return Server.ok(Store.page(shown, request.intParam("page", 1), request.intParam("pageSize", 15)));
        });
        // Deletes the signed-in user's review commentId, with the comments on it.
        server.route("/comment/delete", request -> {
            JsonObject user = request.user();
            JsonObject review = existing(store, "reviews", request.require("commentId"), "没有这条书评");
            if (!review.get("user_id").getAsString().equals(user.get("id").getAsString())) {
                throw new Server.Failure(1, "只能删除自己的书评");
            }
            store.remove("reviews", review.get("id"));
            for (JsonObject comment : store.where("comments", "item_id", review.get("id"))) {
                if ("comment".equals(comment.get("type").getAsString())) {
                    store.remove("comments", comment.get("id"));
                }
            }
            return Server.ok();
        });
    }

    /** The older edit window's edit of the user's excerpt excerptId: its text, note and state (model.DigestResponse). */
    static JsonObject editOld(Store store, Request request) throws Server.Failure {
        JsonObject user = request.user();
        JsonObject excerpt = existing(store, "excerpts", request.require("excerptId"), "没有这条书摘");
        if (!excerpt.get("user_id").getAsString().equals(user.get("id").getAsString())) {
            throw new Server.Failure(1, "只能修改自己的书摘");
        }
        excerpt.addProperty("content", request.require("content"));
        excerpt.addProperty("note", request.param("note"));
        if (request.param("publishState") != null) {
            excerpt.addProperty("publish_state", request.param("publishState"));
        }
        excerpt.addProperty("updated_at", System.currentTimeMillis() / 1000L);
        return Server.ok(digest(store, excerpt, user));
    }

    /** An excerpt as model.Digest reads it: with page_str, screen_shot and menu_info. */
    private static JsonObject digest(Store store, JsonObject excerpt, JsonObject viewer) {
        JsonObject digest = Views.excerpt(store, excerpt, viewer);
        digest.add("page_str", excerpt.get("page_num"));
        digest.add("screen_shot", excerpt.get("screenshot"));
        JsonObject menu = new JsonObject();
        menu.add("id", excerpt.get("menu_id"));
        menu.add("title", excerpt.get("menu_title"));
        digest.add("menu_info", menu);
        return digest;
    }

    /** userId's reviews of the book, the latest first. */
    private static List<JsonObject> reviews(Store store, String userId, String bookId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject review : store.where("reviews", "book_id", bookId)) {
            if (review.get("user_id").getAsString().equals(userId)) {
                found.add(0, review);
            }
        }
        return found;
    }

    private static JsonObject existing(Store store, String collection, String id, String message) throws Server.Failure {
        JsonObject object = store.get(collection, id);
        if (object == null) {
            throw new Server.Failure(1, message);
        }
        return object;
    }
}
