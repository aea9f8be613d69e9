/*
 * Paths of the replacement server (see Server) for an excerpt with its comments,
 * commenting, replying and deleting comments, praise and favourite of excerpts and reviews,
 * creating, editing and deleting excerpts, text recognition of an uploaded page (Debian's
 * tesseract-ocr does the recognising) and the share report.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

class ExcerptRoutes {

    /** The collection that holds the items a praise, favourite or comment of that kind names. */
    private static String collectionOf(String item) {
        return "comment".equals(item) ? "reviews" : "excerpts";
    }

    static void register(Server server) {
        Store store = server.store;
        server.route("/excerpt/get_excerpt_info", request -> {
            JsonObject viewer = request.optionalUser();
            JsonObject excerpt = existing(store, "excerpts", request.require("id"), "没有这条书摘");
            List<JsonObject> comments = new ArrayList<>();
            for (JsonObject comment : store.where("comments", "item_id", excerpt.get("id"))) {
                if ("excerpt".equals(comment.get("type").getAsString())) {
                    comments.add(0, comment(store, comment, viewer));
                }
            }
            JsonObject reply = Server.ok(Views.excerpt(store, excerpt, viewer));
            JsonObject book = store.get("books", excerpt.get("book_id"));
            if (book != null) {
                reply.add("book", Views.book(store, book, viewer));
            }
            reply.add("comments", Store.page(comments, request.intParam("page", 1), 15));
            return reply;
        });
        server.route("/comment/create", request -> {
            JsonObject user = request.user();
            String type = request.require("type");
            if ("book".equals(type)) {
                // The older version's comment on a book (id the book's): a review of it.
                return withId(OldCommentRoutes.newReview(server, user, request.require("id"), request.require("content")));
            }
            JsonObject item = existing(store, collectionOf(type), request.require("id"), "没有这条内容");
            return withId(store.insert("comments", newComment(user, type, item, request.require("content"))));
        });
        server.route("/member/add_zan", request -> mark(store, request, "praises", true));
        server.route("/member/del_zan", request -> mark(store, request, "praises", false));
        server.route("/member/add_fav", request -> mark(store, request, "favourites", true));
        server.route("/member/del_fav", request -> mark(store, request, "favourites", false));
        server.route("/excerpt/add", request -> {
            if (request.param("bookId") != null) {
                // The older digest screen's shape of the same path.
                return OldDigestRoutes.addOld(store, request);
            }
            JsonObject user = request.user();
            JsonObject excerpt = new JsonObject();
            excerpt.addProperty("user_id", user.get("id").getAsInt());
            fill(store, request, excerpt);
            return withId(store.insert("excerpts", excerpt));
        });
        server.route("/excerpt/edit", request -> {
            if (request.param("excerptId") != null) {
                // The older edit window's shape of the same path.
                return OldShelfRoutes.editOld(store, request);
            }
            JsonObject excerpt = own(store, request.user(), request.require("id"));
            fill(store, request, excerpt);
            excerpt.addProperty("updated_at", System.currentTimeMillis() / 1000L);
            return withId(excerpt);
        });
        server.route("/excerpt/del", request -> {
            JsonObject excerpt = own(store, request.user(), request.require("id"));
            store.remove("excerpts", excerpt.get("id"));
            for (String collection : new String[]{"praises", "favourites"}) {
                for (JsonObject mark : store.where(collection, "item_id", excerpt.get("id"))) {
                    if ("excerpt".equals(mark.get("item").getAsString())) {
                        store.remove(collection, mark.get("id"));
                    }
                }
            }
            for (JsonObject comment : store.where("comments", "item_id", excerpt.get("id"))) {
                if ("excerpt".equals(comment.get("type").getAsString())) {
                    store.remove("comments", comment.get("id"));
                }
            }
            return Server.ok();
        });
        server.route("/excerpt/image_text", request -> {
            request.user();
            byte[] image = request.file("image");
            if (image == null || image.length == 0) {
                throw new Server.Failure(1, "请上传图片");
            }
            String text = recognise(image);
            JsonObject upload = new JsonObject();
            upload.addProperty("size", image.length);
            upload.addProperty("text", text);
            store.insert("uploads", upload);
            ReviewRoutes.PICTURES.put(upload.get("id").getAsString(), image);
            JsonObject reply = Server.ok();
            reply.addProperty("url", server.url() + "/uploads/" + upload.get("id").getAsString() + ".jpg");
            reply.addProperty("content", text);
            return reply;
        });
        server.route("/user/userShare", request -> {
            JsonObject share = new JsonObject();
            share.addProperty("user_id", request.user().get("id").getAsInt());
            share.addProperty("type", request.require("type"));
            store.insert("shares", share);
            return Server.ok();
        });
        server.route("/book/get_book_menu", request -> {
            JsonArray catalogs = new JsonArray();
            // The older catalog screens name the book bookId and ask for pages: all chapters come on the first.
            String bookId = request.param("bookId") != null ? request.require("bookId") : request.require("id");
            if (request.intParam("page", 1) > 1) {
                return Server.ok(catalogs);
            }
            for (JsonObject catalog : store.where("catalogs", "book_id", bookId)) {
                catalogs.add(catalog);
            }
            return Server.ok(catalogs);
        });
    }

    /** The reply that tells the app the id of what it made or changed. */
    private static JsonObject withId(JsonObject object) {
        JsonObject reply = Server.ok();
        reply.addProperty("id", object.get("id").getAsString());
        return reply;
    }

    private static JsonObject existing(Store store, String collection, String id, String message) throws Server.Failure {
        JsonObject object = store.get(collection, id);
        if (object == null) {
            throw new Server.Failure(1, message);
        }
        return object;
    }

    /** The user's own excerpt of that id. */
    private static JsonObject own(Store store, JsonObject user, String id) throws Server.Failure {
        JsonObject excerpt = existing(store, "excerpts", id, "没有这条书摘");
        if (!excerpt.get("user_id").getAsString().equals(user.get("id").getAsString())) {
            throw new Server.Failure(1, "只能修改自己的书摘");
        }
        return excerpt;
    }

    private static JsonObject newComment(JsonObject user, String type, JsonObject item, String content) {
        JsonObject comment = new JsonObject();
        comment.addProperty("type", type);
        if (item != null) {
            comment.add("item_id", item.get("id"));
        }
        comment.addProperty("user_id", user.get("id").getAsInt());
        comment.addProperty("content", content);
        return comment;
    }

    /** A comment as model.Comment reads it: its author and, for a reply, whom it answers. */
    static JsonObject comment(Store store, JsonObject comment, JsonObject viewer) {
        JsonObject shown = Views.copy(comment);
        JsonObject author = store.get("users", comment.get("user_id"));
        if (author != null) {
            shown.add("user_info", Views.user(store, author, viewer));
        }
        JsonObject to = comment.has("to_user_id") ? store.get("users", comment.get("to_user_id")) : null;
        if (to != null) {
            shown.add("to_user_info", Views.user(store, to, viewer));
        }
        return shown;
    }

    /** Adds (on) or takes away the user's praise or favourite of an excerpt or a review. */
    private static JsonObject mark(Store store, Request request, String collection, boolean on) throws Server.Failure {
        JsonObject user = request.user();
        String item = request.require("item");
        JsonObject target = existing(store, collectionOf(item), request.require("id"), "没有这条内容");
        boolean has = Views.has(store, collection, user, item, target);
        if (on && !has) {
            JsonObject mark = new JsonObject();
            mark.addProperty("user_id", user.get("id").getAsInt());
            mark.addProperty("item", item);
            mark.add("item_id", target.get("id"));
            store.insert(collection, mark);
        } else if (!on) {
            for (JsonObject mark : store.where(collection, "user_id", user.get("id"))) {
                if (item.equals(mark.get("item").getAsString())
                        && mark.get("item_id").getAsString().equals(target.get("id").getAsString())) {
                    store.remove(collection, mark.get("id"));
                }
            }
        }
        return Server.ok();
    }

    /** Writes the fields that creating and editing send: a text (type 0) or image (type 1) excerpt. */
    private static void fill(Store store, Request request, JsonObject excerpt) throws Server.Failure {
        JsonObject book = existing(store, "books", request.require("book_id"), "没有这本书");
        int type = request.intParam("type", 0);
        if (type == 0 && (request.param("content") == null || request.param("content").trim().isEmpty())) {
            throw new Server.Failure(1, "请输入书摘内容");
        }
        if (type == 1) {
            request.require("screen_shot");
        }
        excerpt.add("book_id", book.get("id"));
        excerpt.addProperty("type", type);
        excerpt.addProperty("content", type == 0 ? request.param("content") : "");
        excerpt.addProperty("screenshot", type == 1 ? request.param("screen_shot") : "");
        excerpt.addProperty("page_num", request.param("page_num"));
        excerpt.addProperty("note", request.param("note"));
        excerpt.addProperty("style", request.param("style"));
        // published without a state: public, as the rows show it
        excerpt.addProperty("publish_state", request.param("publish_state") == null ? "publish" : request.param("publish_state"));
        JsonObject catalog = request.param("menu_id") == null ? null : store.get("catalogs", request.param("menu_id"));
        excerpt.addProperty("menu_id", catalog == null ? null : catalog.get("id").getAsString());
        excerpt.addProperty("menu_title", catalog == null ? null : catalog.get("title").getAsString());
    }

    /** The text that tesseract-ocr finds in the image (Chinese and English), "" when none. */
    static String recognise(byte[] image) throws Server.Failure {
        File file = null;
        try {
            file = File.createTempFile("page", ".jpg");
            Files.write(file.toPath(), image);
            ProcessBuilder builder = new ProcessBuilder("tesseract", file.getPath(), "stdout", "-l", "chi_sim+eng")
                    .redirectError(ProcessBuilder.Redirect.DISCARD);
            // One thread: tesseract's OpenMP threads spin for many seconds on a busy machine.
            builder.environment().put("OMP_THREAD_LIMIT", "1");
            Process process = builder.start();
            byte[] out = process.getInputStream().readAllBytes();
            if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) {
                throw new Server.Failure(1, "无法识别这张图片");
            }
            String text = new String(out, StandardCharsets.UTF_8).trim();
            // tesseract puts spaces between Chinese characters; they are not part of the text. Each
            // printed line ends in "\r\n", as the app reads it (two for a paragraph's end).
            return text.replaceAll("(?<=[\\u4e00-\\u9fff，。！？：；、])[ ]+(?=[\\u4e00-\\u9fff，。！？：；、])", "")
                    .replace("\n", "\r\n");
        } catch (IOException e) {
            throw new Server.Failure(500, "文字识别不可用: " + e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new Server.Failure(500, "文字识别中断");
        } finally {
            if (file != null) {
                file.delete();
            }
        }
    }
}
