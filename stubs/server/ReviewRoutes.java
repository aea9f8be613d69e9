/*
 * Paths of the replacement server (see Server) for writing, reading, editing and
 * deleting a book review (collection "reviews" {user_id, book_id, title, content (html), link}),
 * the pictures put into it (collection "uploads"), the comments on it and the replies to them
 * (collection "comments", type "comment", item_id the review's id; a reply adds to_user_id and
 * reply_id), and the reader's relation to the reviewer.
 */
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class ReviewRoutes {

    /** Comments per page of GET_BOOKCOMMENT_COMMENTS (the app takes 15 as a full page). */
    private static final int COMMENT_PAGE_SIZE = 15;

    /** The pictures put into reviews and the photographed pages of excerpts, by upload id. */
    static final Map<String, byte[]> PICTURES = new ConcurrentHashMap<>();

    static void register(Server server) {
        Store store = server.store;
        // comment.link: the review as a web page (its title over its html content); the shared link adds "/1".
        server.resource("/comment/page/", "text/html; charset=utf-8", rest -> {
            JsonObject review = existing(store, "reviews", rest.split("/")[0], "书评不存在");
            return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(review.get("title").getAsString())
                    + "</title></head><body><h1>" + escape(review.get("title").getAsString()) + "</h1>"
                    + review.get("content").getAsString() + "</body></html>").getBytes(StandardCharsets.UTF_8);
        });
        server.resource("/uploads/", "image/jpeg", rest -> {
            byte[] picture = PICTURES.get(rest.replace(".jpg", ""));
            if (picture == null) {
                throw new Server.Failure(404, "没有这张图片");
            }
            return picture;
        });
        server.route("/comment/upload_image", request -> {
            JsonObject user = request.user();
            byte[] image = request.file("image");
            if (image == null || image.length == 0) {
                throw new Server.Failure(1, "请上传图片");
            }
            JsonObject upload = new JsonObject();
            upload.addProperty("user_id", user.get("id").getAsInt());
            upload.addProperty("size", image.length);
            store.insert("uploads", upload);
            PICTURES.put(upload.get("id").getAsString(), image);
            JsonObject url = new JsonObject();
            url.addProperty("url", server.url() + "/uploads/" + upload.get("id").getAsString() + ".jpg");
            return Server.ok(url);
        });
        server.route("/comment/add", request -> {
            JsonObject user = request.user();
            JsonObject book = existing(store, "books", request.require("book_id"), "没有这本书");
            JsonObject review = new JsonObject();
            review.addProperty("user_id", user.get("id").getAsInt());
            review.add("book_id", book.get("id"));
            fill(request, review);
            store.insert("reviews", review);
            review.addProperty("link", server.url() + "/comment/page/" + review.get("id").getAsString());
            JsonObject link = new JsonObject();
            link.add("id", review.get("id"));
            link.add("link", review.get("link"));
            return Server.ok(link);
        });
        server.route("/comment/get_detail", request -> Server.ok(
                review(store, existing(store, "reviews", request.require("id"), "书评不存在"), request.optionalUser())));
        server.route("/comment/edit", request -> {
            JsonObject review = own(store, request.user(), "reviews", request.require("id"), "只能修改自己的书评");
            fill(request, review);
            JsonObject reply = Server.ok();
            reply.addProperty("id", review.get("id").getAsString());
            return reply;
        });
        server.route("/comment/get_comment_info", request -> {
            JsonObject viewer = request.optionalUser();
            JsonObject review = existing(store, "reviews", request.require("id"), "书评不存在");
            JsonObject reply = Server.ok(review(store, review, viewer));
            // The book beside, as bean.Book reads it (the older page's "see this book").
            JsonObject book = store.get("books", review.get("book_id"));
            if (book != null) {
                reply.add("book", Views.book(store, book, viewer));
            }
            reply.add("comments", Store.page(comments(store, review, viewer), request.intParam("page", 1),
                    COMMENT_PAGE_SIZE));
            return reply;
        });
        server.route("/comment/reply", request -> {
            JsonObject user = request.user();
            String content = request.require("content");
            JsonObject comment = new JsonObject();
            // The older digest lists send the id of the comment they reply to as commentId.
            String id = request.param("commentId") != null ? request.param("commentId") : request.require("id");
            JsonObject target = store.get("comments", id);
            if (target == null) {
                // The id of a review: a new comment on the review itself.
                JsonObject review = existing(store, "reviews", id, "没有这条评论");
                comment.addProperty("type", "comment");
                comment.add("item_id", review.get("id"));
            } else {
                comment.add("type", target.get("type"));
                comment.add("item_id", target.get("item_id"));
                comment.add("to_user_id", target.get("user_id"));
                comment.add("reply_id", target.get("id"));
            }
            comment.addProperty("user_id", user.get("id").getAsInt());
            comment.addProperty("content", content);
            store.insert("comments", comment);
            if (target != null && !target.get("user_id").getAsString().equals(user.get("id").getAsString())) {
                // The one replied to gets a notice that leads back to the item.
                JsonObject notice = new JsonObject();
                notice.add("user_id", target.get("user_id"));
                notice.add("f_user_id", user.get("id"));
                notice.addProperty("item_type", "excerpt".equals(target.get("type").getAsString())
                        ? "excerpt_comment" : "book_comment");
                notice.add("item_id", target.get("item_id"));
                notice.add("rid", comment.get("id"));
                notice.addProperty("msg", "回复了你的评论");
                notice.addProperty("content", content);
                store.insert("notices", notice);
            }
            JsonObject reply = Server.ok();
            reply.addProperty("id", comment.get("id").getAsString());
            if (request.param("commentId") != null) {
                // The older digest lists put the new comment (model.NewComment) first in the digest's.
                reply.add("data", OldDigestRoutes.nickname(ExcerptRoutes.comment(store, comment, user)));
            }
            return reply;
        });
        server.route("/comment/del", request -> {
            // DELETE_COMMENT and DEL_BOOK_COMMENT are the same path: the id names a comment or a
            // review (ids are unique across collections).
            JsonObject user = request.user();
            String id = request.require("id");
            if (store.get("comments", id) != null) {
                own(store, user, "comments", id, "只能删除自己的评论");
                store.remove("comments", id);
                return Server.ok();
            }
            JsonObject review = own(store, user, "reviews", id, "只能删除自己的书评");
            store.remove("reviews", id);
            for (JsonObject comment : store.where("comments", "item_id", review.get("id"))) {
                if ("comment".equals(comment.get("type").getAsString())) {
                    store.remove("comments", comment.get("id"));
                }
            }
            return Server.ok();
        });
        server.route("/member/relation", request -> {
            JsonObject viewer = request.user();
            JsonObject other = existing(store, "users", request.require("to_user_id"), "用户不存在");
            JsonObject reply = Server.ok();
            reply.addProperty("follow_status", followStatus(store, viewer, other));
            return reply;
        });
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Title and html content, both required, as creating and editing send them. */
    private static void fill(Request request, JsonObject review) throws Server.Failure {
        // The older version's edit sends the content only: the title stays.
        review.addProperty("title", review.has("title") && request.param("title") == null
                ? review.get("title").getAsString() : request.require("title"));
        review.addProperty("content", request.require("content"));
        review.addProperty("updated_at", System.currentTimeMillis() / 1000L);
    }

    private static JsonObject existing(Store store, String collection, String id, String message) throws Server.Failure {
        JsonObject object = store.get(collection, id);
        if (object == null) {
            throw new Server.Failure(1, message);
        }
        return object;
    }

    /** The user's own object of that id. */
    private static JsonObject own(Store store, JsonObject user, String collection, String id, String message)
            throws Server.Failure {
        JsonObject object = existing(store, collection, id, message);
        if (!object.get("user_id").getAsString().equals(user.get("id").getAsString())) {
            throw new Server.Failure(1, message);
        }
        return object;
    }

    /** 0 not following, 1 following, 2 following each other. */
    private static int followStatus(Store store, JsonObject viewer, JsonObject other) {
        if (!Views.isFollowing(store, viewer, other)) {
            return 0;
        }
        return Views.isFollowing(store, other, viewer) ? 2 : 1;
    }

    /** A review as model.BookComment reads it, with its author, book and counts. */
    static JsonObject review(Store store, JsonObject review, JsonObject viewer) {
        JsonObject shown = Views.copy(review);
        JsonObject author = store.get("users", review.get("user_id"));
        if (author != null) {
            shown.add("user_info", Views.user(store, author, viewer));
        }
        JsonObject book = store.get("books", review.get("book_id"));
        if (book != null) {
            shown.add("book_info", Views.book(store, book, viewer));
        }
        shown.addProperty("zan_num", marks(store, "praises", review).size());
        shown.addProperty("is_zan", viewer != null && Views.has(store, "praises", viewer, "comment", review) ? 1 : 0);
        shown.addProperty("fav_num", marks(store, "favourites", review).size());
        shown.addProperty("is_fav", viewer != null && Views.has(store, "favourites", viewer, "comment", review) ? 1 : 0);
        shown.addProperty("comment_num", comments(store, review, viewer).size());
        return shown;
    }

    private static List<JsonObject> marks(Store store, String collection, JsonObject review) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject mark : store.where(collection, "item_id", review.get("id"))) {
            if ("comment".equals(mark.get("item").getAsString())) {
                found.add(mark);
            }
        }
        return found;
    }

    /** The comments on a review as model.Comment reads them, the latest first. */
    private static List<JsonObject> comments(Store store, JsonObject review, JsonObject viewer) {
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject comment : store.where("comments", "item_id", review.get("id"))) {
            if (!"comment".equals(comment.get("type").getAsString())) {
                continue;
            }
            JsonObject row = Views.copy(comment);
            JsonObject author = store.get("users", comment.get("user_id"));
            if (author != null) {
                row.add("user_info", Views.user(store, author, viewer));
            }
            JsonObject to = comment.has("to_user_id") ? store.get("users", comment.get("to_user_id")) : null;
            if (to != null) {
                row.add("to_user_info", Views.user(store, to, viewer));
            }
            shown.add(0, row);
        }
        return shown;
    }
}
