/*
 * Paths of the replacement server (see Server) for search, the book page, the shelf and my content:
 * Douban's book search and ISBN look-up answered from the stored books in
 * Douban's JSON shape, copying Douban results into the books, a book's details, reviews, excerpts,
 * catalogue and tags, reading states, hot-reading books by tag, user search, and excerpt exports:
 * a document made from the stored excerpts, served at a URL of this server.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

class BookRoutes {

    private static final int PAGE_SIZE = 15;

    static void register(Server server) {
        Store store = server.store;
        for (JsonObject book : douban(store)) {
            isbnRoutes(server, book);
        }
        server.route("/v2/book/search", request -> {
            String q = request.param("q") == null ? "" : request.param("q").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject book : douban(store)) {
                if (!q.isEmpty() && matches(book, q)) {
                    found.add(douban(book));
                }
            }
            int start = request.intParam("start", 0);
            int count = request.intParam("count", 20);
            JsonArray books = new JsonArray();
            for (int i = start; i < Math.min(found.size(), start + count); i++) {
                books.add(found.get(i));
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("count", books.size());
            reply.addProperty("start", start);
            reply.addProperty("total", found.size());
            reply.add("books", books);
            return reply;
        });
        server.route("/book/add_json_book", request -> {
            JsonObject data = new JsonParser().parse(request.require("book_data")).getAsJsonObject();
            for (JsonElement item : data.getAsJsonArray("books")) {
                JsonObject douban = item.getAsJsonObject();
                if (store.where("books", "douban_id", douban.get("id").getAsString()).isEmpty()) {
                    isbnRoutes(server, store.insert("books", fromDouban(douban)));
                }
            }
            return Server.ok();
        });
        server.route("/book/get_detail", request -> {
            List<JsonObject> books = store.where("books", "douban_id", request.require("unique_id"));
            if (books.isEmpty()) {
                throw new Server.Failure(1, "没有这本书");
            }
            return Server.ok(Views.book(store, books.get(0), request.optionalUser()));
        });
        server.route("/book/get_book_info", request ->
                Server.ok(Views.book(store, book(store, request.require("id")), request.optionalUser())));
        server.route("/tags/get_detail", request -> {
            JsonObject book = book(store, request.require("book_id"));
            return Server.ok(book.has("tags") ? book.get("tags") : new JsonArray());
        });
        server.route("/book/getMoreExcerptBooks", request -> {
            JsonPrimitive tag = new JsonPrimitive(request.require("tags"));
            List<JsonObject> books = new ArrayList<>();
            for (JsonObject book : store.all("books")) {
                if (book.has("tags") && book.getAsJsonArray("tags").contains(tag)) {
                    books.add(Views.book(store, book, request.optionalUser()));
                }
            }
            books.sort((a, b) -> b.get("excerpt_num").getAsInt() - a.get("excerpt_num").getAsInt());
            return Server.ok(Store.page(books, request.intParam("page", 1), PAGE_SIZE));
        });
        server.route("/reading/get_state", request -> {
            JsonObject user = request.user();
            book(store, request.require("book_id"));
            return Server.ok(new JsonPrimitive(Views.readingState(store, user, request.require("book_id"))));
        });
        server.route("/excerpt/get_count", request -> {
            JsonObject viewer = request.optionalUser();
            return Server.ok(new JsonPrimitive(String.valueOf(excerpts(store, request, viewer).size())));
        });
        server.route("/excerpt/get_list", request -> {
            JsonObject viewer = request.optionalUser();
            List<JsonObject> shown = new ArrayList<>();
            for (JsonObject excerpt : excerpts(store, request, viewer)) {
                shown.add(0, Views.excerpt(store, excerpt, viewer));
            }
            return Server.ok(Store.page(shown, request.intParam("page", 1), PAGE_SIZE));
        });
        server.route("/excerpt/get_excerpt_by_user_id_book_id", request -> {
            JsonObject user = request.user();
            JsonArray shown = new JsonArray();
            List<JsonObject> mine = mine(store, user, request.require("book_id"));
            // In the order the older sort screen saved (display_order), when it saved one.
            mine.sort(java.util.Comparator.comparingLong(e -> OldDigestRoutes.number(e, "display_order")));
            for (JsonObject excerpt : mine) {
                shown.add(Views.excerpt(store, excerpt, user));
            }
            return Server.ok(shown);
        });
        server.route("/comment/get_list", request -> {
            // type 1: the signed-in user's reviews of every book; otherwise all reviews of the book
            boolean mine = request.intParam("type", 2) == 1;
            JsonObject viewer = mine ? request.user() : request.optionalUser();
            List<JsonObject> reviews = new ArrayList<>();
            for (JsonObject review : mine ? store.where("reviews", "user_id", viewer.get("id"))
                    : store.where("reviews", "book_id", request.require("book_id"))) {
                reviews.add(0, review(store, review, viewer));
            }
            return Server.ok(Store.page(reviews, request.intParam("page", 1), PAGE_SIZE));
        });
        server.route("/comment/get_comment_by_book_id_user_id", request -> {
            JsonObject viewer = request.optionalUser();
            List<JsonObject> reviews = new ArrayList<>();
            for (JsonObject review : store.where("reviews", "book_id", request.require("book_id"))) {
                if (review.get("user_id").getAsString().equals(request.require("user_id"))) {
                    reviews.add(0, review(store, review, viewer));
                }
            }
            return Server.ok(Store.page(reviews, request.intParam("page", 1), PAGE_SIZE));
        });
        server.route("/user/search", request -> {
            JsonObject viewer = request.optionalUser();
            String key = request.require("search_key").toLowerCase(Locale.ROOT);
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject user : store.all("users")) {
                if (user.has("username") && user.get("username").getAsString().toLowerCase(Locale.ROOT).contains(key)) {
                    users.add(Views.user(store, user, viewer));
                }
            }
            JsonObject reply = Server.ok(Store.page(users, request.intParam("page", 1), PAGE_SIZE));
            reply.addProperty("total", String.valueOf(users.size()));
            return reply;
        });
        server.route("/excerpt/getExcerptExportLink", request -> export(server, request, request.require("sort")));
        server.route("/excerpt/get_excerpt_export_log", request -> {
            List<JsonObject> exports = new ArrayList<>(store.where("exports", "user_id", request.user().get("id")));
            Collections.reverse(exports);
            return Server.ok(Store.page(exports, request.intParam("page", 1), PAGE_SIZE));
        });
        server.route("/excerpt/del_excerpt_export_log", request -> {
            JsonObject export = store.get("exports", request.require("id"));
            if (export == null || !export.get("user_id").getAsString().equals(request.user().get("id").getAsString())) {
                throw new Server.Failure(1, "没有这份文档");
            }
            store.remove("exports", export.get("id"));
            return Server.ok();
        });
        server.route("/excerpt/export_document", request -> {
            List<JsonObject> exports = store.where("exports", "access_key", request.require("key"));
            if (exports.isEmpty()) {
                throw new Server.Failure(1, "没有这份文档");
            }
            return exports.get(0).get("document");
        });
    }

    /** Makes an export of the user's excerpts of a book, in time order or in the order sent. */
    static JsonObject export(Server server, Request request, String sort) throws Server.Failure {
        Store store = server.store;
        JsonObject user = request.user();
        JsonObject book = book(store, request.require("book_id"));
        List<JsonObject> excerpts = mine(store, user, request.require("book_id"));
        if ("desc".equals(sort)) {
            Collections.reverse(excerpts);
        } else if ("manual".equals(sort)) {
            List<JsonObject> ordered = new ArrayList<>();
            for (JsonElement id : new JsonParser().parse(request.require("ids")).getAsJsonArray()) {
                for (JsonObject excerpt : excerpts) {
                    if (excerpt.get("id").getAsString().equals(id.getAsString())) {
                        ordered.add(excerpt);
                    }
                }
            }
            excerpts = ordered;
        } else if (!"asc".equals(sort)) {
            throw new Server.Failure(1, "排序方式不对");
        }
        if (excerpts.isEmpty()) {
            throw new Server.Failure(1, "没有可导出的摘录");
        }
        JsonObject document = new JsonObject();
        document.addProperty("title", book.get("title").getAsString());
        document.add("author", book.get("author"));
        JsonArray chapters = new JsonArray();
        for (JsonObject excerpt : excerpts) {
            JsonObject chapter = new JsonObject();
            for (String field : new String[]{"content", "note", "page_num", "menu_title"}) {
                if (excerpt.has(field)) {
                    chapter.add(field, excerpt.get(field));
                }
            }
            chapters.add(chapter);
        }
        document.add("excerpts", chapters);
        JsonObject export = new JsonObject();
        String key = UUID.randomUUID().toString();
        export.addProperty("user_id", user.get("id").getAsInt());
        export.addProperty("book_id", book.get("id").getAsString());
        export.addProperty("title", book.get("title").getAsString());
        export.addProperty("access_key", key);
        export.addProperty("share_url", server.url() + "/excerpt/export_document?key=" + key);
        export.addProperty("updated_at", System.currentTimeMillis() / 1000L);
        export.add("document", document);
        store.insert("exports", export);
        JsonObject reply = Server.ok();
        reply.addProperty("share_url", export.get("share_url").getAsString());
        return reply;
    }

    /** The excerpts a count or list asks for: the viewer's (type 1) or another user's, or everyone's. */
    private static List<JsonObject> excerpts(Store store, Request request, JsonObject viewer) throws Server.Failure {
        String bookId = request.param("book_id");
        String userId = request.param("user_id");
        if (request.intParam("type", 2) == 1 && (userId == null || userId.isEmpty())) {
            userId = request.user().get("id").getAsString();
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject excerpt : store.all("excerpts")) {
            if ((bookId == null || bookId.isEmpty() || excerpt.get("book_id").getAsString().equals(bookId))
                    && (request.intParam("type", 2) != 1 || excerpt.get("user_id").getAsString().equals(userId))) {
                found.add(excerpt);
            }
        }
        return found;
    }

    private static List<JsonObject> mine(Store store, JsonObject user, String bookId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject excerpt : store.where("excerpts", "user_id", user.get("id"))) {
            if (excerpt.get("book_id").getAsString().equals(bookId)) {
                found.add(excerpt);
            }
        }
        return found;
    }

    private static JsonObject book(Store store, String id) throws Server.Failure {
        JsonObject book = store.get("books", id);
        if (book == null) {
            throw new Server.Failure(1, "没有这本书");
        }
        return book;
    }

    /** A review as model.BookComment reads it. */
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
        shown.addProperty("zan_num", store.where("praises", "item_id", review.get("id")).stream()
                .filter(p -> "comment".equals(p.get("item").getAsString())).count());
        shown.addProperty("is_zan", viewer != null && Views.has(store, "praises", viewer, "comment", review) ? 1 : 0);
        shown.addProperty("fav_num", store.where("favourites", "item_id", review.get("id")).stream()
                .filter(p -> "comment".equals(p.get("item").getAsString())).count());
        shown.addProperty("is_fav", viewer != null && Views.has(store, "favourites", viewer, "comment", review) ? 1 : 0);
        shown.addProperty("comment_num", store.where("comments", "item_id", review.get("id")).stream()
                .filter(c -> "comment".equals(c.get("type").getAsString())).count());
        return shown;
    }

    private static boolean matches(JsonObject book, String q) {
        for (String field : new String[]{"title", "author", "publisher", "isbn10", "isbn13", "tags"}) {
            if (book.has(field) && book.get(field).toString().toLowerCase(Locale.ROOT).contains(q)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The books Douban holds: the stored books, and those in "douban_books" (in the stored books'
     * shape) that have not been copied to the stored books yet.
     */
    private static List<JsonObject> douban(Store store) {
        List<JsonObject> books = store.all("books");
        for (JsonObject book : store.all("douban_books")) {
            if (store.where("books", "douban_id", book.get("douban_id").getAsString()).isEmpty()) {
                books.add(book);
            }
        }
        return books;
    }

    /** Answers Douban's ISBN look-up for the book, under both its ISBNs. */
    private static void isbnRoutes(Server server, JsonObject book) {
        for (String field : new String[]{"isbn10", "isbn13"}) {
            if (book.has(field) && !book.get(field).getAsString().isEmpty()) {
                server.route("/v2/book/isbn/" + book.get(field).getAsString(), request -> douban(book));
            }
        }
    }

    /** A stored book in Douban's JSON shape; its id is its Douban id. */
    static JsonObject douban(JsonObject book) {
        JsonObject douban = new JsonObject();
        douban.addProperty("id", book.has("douban_id") ? book.get("douban_id").getAsString() : "srf" + book.get("id").getAsString());
        for (String field : new String[]{"title", "subtitle", "publisher", "pubdate", "price", "binding", "isbn10",
                "isbn13", "summary", "image", "author_intro", "catalog"}) {
            douban.addProperty(field, book.has(field) ? book.get(field).getAsString() : "");
        }
        douban.addProperty("pages", book.has("pages") ? book.get("pages").getAsString() : "");
        JsonArray author = new JsonArray();
        if (book.has("author")) {
            author.add(book.get("author").getAsString());
        }
        douban.add("author", author);
        // The translator list is always empty here, even for translated books, unlike Douban,
        // which listed a book's translators.
        douban.add("translator", new JsonArray());
        JsonObject images = new JsonObject();
        // All three image sizes carry the same single stored image URL. Douban served a separate
        // URL for each size.
        for (String size : new String[]{"small", "medium", "large"}) {
            images.addProperty(size, douban.get("image").getAsString());
        }
        douban.add("images", images);
        JsonArray tags = new JsonArray();
        for (JsonElement tag : book.has("tags") ? book.getAsJsonArray("tags") : new JsonArray()) {
            JsonObject entry = new JsonObject();
            // Each tag gets a fixed count of 1, whatever its use. Douban's API instead gave the
            // number of users who applied that tag.
            entry.addProperty("count", 1);
            entry.add("name", tag);
            entry.add("title", tag);
            tags.add(entry);
        }
        douban.add("tags", tags);
        // The rating is always a fixed empty one here: zero raters, average "0.0", on a 0 to 10
        // scale. Douban's book API, unlike this stub, reported each book's real average and number
        // of raters.
        JsonObject rating = new JsonObject();
        rating.addProperty("max", 10);
        rating.addProperty("numRaters", 0);
        rating.addProperty("average", "0.0");
        rating.addProperty("min", 0);
        douban.add("rating", rating);
        return douban;
    }

    /** A book to store from Douban's JSON shape. */
    private static JsonObject fromDouban(JsonObject douban) {
        JsonObject book = new JsonObject();
        book.addProperty("douban_id", douban.get("id").getAsString());
        for (String field : new String[]{"title", "subtitle", "publisher", "pubdate", "price", "binding", "isbn10",
                "isbn13", "summary", "image", "author_intro", "catalog"}) {
            book.addProperty(field, douban.has(field) && !douban.get(field).isJsonNull() ? douban.get(field).getAsString() : "");
        }
        try {
            book.addProperty("pages", Integer.parseInt(douban.get("pages").getAsString().replaceAll("\\D", "")));
        } catch (RuntimeException e) {
            book.addProperty("pages", 0);
        }
        List<String> authors = new ArrayList<>();
        for (JsonElement name : douban.has("author") ? douban.getAsJsonArray("author") : new JsonArray()) {
            authors.add(name.getAsString());
        }
        book.addProperty("author", String.join(" ", authors));
        JsonArray tags = new JsonArray();
        for (JsonElement tag : douban.has("tags") ? douban.getAsJsonArray("tags") : new JsonArray()) {
            tags.add(tag.getAsJsonObject().get("name"));
        }
        book.add("tags", tags);
        book.addProperty("buy_url", "");
        return book;
    }
}
