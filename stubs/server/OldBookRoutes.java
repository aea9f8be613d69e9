/*
 * Paths of the replacement server (see Server) for the older version's screens: the older discovery lists, search, book page and catalogs.
 * They answer from the program's collections (books, shelf, excerpts, reviews, follows), so that
 * the older and the new screens show the same data. The older screens name the signed-in user by
 * srf_auth (db/PersistenceUtils) or by the "token" of their own sign-in (model.User), which is the
 * same session key; a user's "excerpted book" is a book on their shelf, as in OldDigestRoutes.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class OldBookRoutes {

    static void register(Server server) {
        Store store = server.store;
        // One book as model.BookInfo reads it (bid, description).
        server.route("/book/detailInfo", request -> {
            JsonObject book = store.get("books", request.require("bookId"));
            if (book == null) {
                throw new Server.Failure(1, "没有这本书");
            }
            JsonObject info = Views.book(store, book, user(store, request));
            info.add("bid", book.get("id"));
            info.add("isbn", book.get("isbn13"));
            info.add("description", book.get("summary"));
            return Server.ok(info);
        });
        // The book of an ISBN (10 or 13 digits) as model.Book and model.SearchBook read it; id 0
        // when there is none.
        server.route("/book/getBasicInfoByIsbn", request -> {
            JsonObject book = byIsbn(store, request.require("isbn"));
            if (book != null) {
                return Server.ok(searchBook(store, book, user(store, request)));
            }
            JsonObject none = new JsonObject();
            none.addProperty("id", 0);
            return Server.ok(none);
        });
        // Books whose title, author or publisher holds the keyword. With a "pageFrom" cursor (the
        // newer search) as model.SearchBookListNewResponse reads it: total and the next cursor
        // beside a data array; else a page (from 1) as model.SearchBookListResponse reads it:
        // data {total, page, books}.
        server.route("/book/listBasicInfoByKeyword", request -> {
            String keyword = request.require("keyword").trim();
            JsonObject viewer = user(store, request);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject book : store.all("books")) {
                if (string(book, "title").contains(keyword) || string(book, "author").contains(keyword)
                        || string(book, "publisher").contains(keyword)) {
                    found.add(searchBook(store, book, viewer));
                }
            }
            int size = request.intParam("pageSize", 15);
            if (request.param("pageFrom") != null) {
                int from = request.intParam("pageFrom", 0);
                JsonArray data = new JsonArray();
                for (int i = from; i < Math.min(found.size(), from + size); i++) {
                    data.add(found.get(i));
                }
                JsonObject reply = Server.ok(data);
                reply.addProperty("total", found.size());
                reply.addProperty("page", from + size < found.size() ? String.valueOf(from + size) : "");
                return reply;
            }
            int page = request.intParam("page", 1);
            return Server.ok(bookPage(Store.page(found, page, size), found.size(), page));
        });
        // The user's (userId's) favourite books: those on their shelf as wanted, the latest first,
        // 15 a page, as model.BookListResponse reads them.
        server.route("/book/getFavoriteBookByUserId", request -> {
            JsonObject viewer = user(store, request);
            JsonObject owner = request.param("userId") != null ? store.get("users", request.param("userId")) : viewer;
            if (owner == null) {
                throw new Server.Failure(1, "没有这个用户");
            }
            List<JsonObject> books = Views.shelf(store, owner, 3);
            int page = request.intParam("page", 1);
            return Server.ok(bookPage(Store.page(books, page, 15), books.size(), page));
        });
        // The hub's book grids (response.BookListResp of bean.Book), 15 a page: every book, the
        // most written about first (get_top_book, with the featured excerpts as its banner), the
        // books with excerpts, the most excerpted first, and the books with reviews, the most
        // reviewed first.
        server.route("/book/get_top_book", request -> {
            JsonObject reply = bookRows(store, request, "");
            JsonArray recommend = new JsonArray();
            for (JsonObject excerpt : store.where("excerpts", "fine", true)) {
                recommend.add(recommend(store, excerpt));
            }
            reply.add("recommend", recommend);
            return reply;
        });
        server.route("/book/get_more_excerpt_book", request -> bookRows(store, request, "excerpts"));
        server.route("/book/get_more_comment_book", request -> bookRows(store, request, "reviews"));
        // The featured excerpts by day (bean.RecommendItem: day yyyyMMdd, lists), the latest day
        // first, 15 days a page.
        server.route("/book/get_recomend_list", request -> {
            java.util.Map<String, JsonArray> days = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd");
            for (JsonObject excerpt : store.where("excerpts", "fine", true)) {
                String day = format.format(new java.util.Date(excerpt.get("created_at").getAsLong() * 1000L));
                days.computeIfAbsent(day, d -> new JsonArray()).add(recommend(store, excerpt));
            }
            List<JsonObject> groups = new ArrayList<>();
            for (java.util.Map.Entry<String, JsonArray> day : days.entrySet()) {
                JsonObject group = new JsonObject();
                group.addProperty("id", Long.parseLong(day.getKey()));
                group.addProperty("day", day.getKey());
                group.add("lists", day.getValue());
                groups.add(group);
            }
            return Server.ok(Store.page(groups, Math.max(1, request.intParam("page", 1)), 15));
        });
        // The book of an ISBN (10 or 13 digits) as bean.Book reads it.
        server.route("/book/get_book_by_isbn", request -> {
            JsonObject book = byIsbn(store, request.require("isbn"));
            if (book == null) {
                throw new Server.Failure(1, "没有这本书");
            }
            return Server.ok(bookRow(store, book));
        });
        // Readers whose name holds search_key (bean.UserInfoEntity, follow_status as the viewer
        // sees it), 15 a page, with the total beside.
        server.route("/user/select_user", request -> {
            String key = request.require("search_key").trim();
            JsonObject viewer = user(store, request);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject user : store.all("users")) {
                if (string(user, "username").contains(key)) {
                    JsonObject shown = Views.user(store, user, viewer);
                    if (viewer != null && shown.get("follow_status").getAsInt() == 1 && Views.isFollowing(store, user, viewer)) {
                        shown.addProperty("follow_status", 2);
                    }
                    found.add(shown);
                }
            }
            JsonObject reply = Server.ok(Store.page(found, Math.max(1, request.intParam("page", 1)), 15));
            reply.addProperty("total", found.size());
            reply.addProperty("max_page", (found.size() + 14) / 15);
            return reply;
        });
        // Books whose title, author or publisher holds the keyword, as model.TopBook (the book
        // and its counts as strings), pageSize from the pageFrom cursor; the next cursor and the
        // total beside.
        server.route("/bookstat/getByKeyword", request -> {
            String keyword = request.require("keyword").trim();
            JsonObject viewer = user(store, request);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject book : store.all("books")) {
                if (string(book, "title").contains(keyword) || string(book, "author").contains(keyword)
                        || string(book, "publisher").contains(keyword)) {
                    JsonObject shown = Views.book(store, book, viewer);
                    JsonObject stat = new JsonObject();
                    stat.addProperty("id", book.get("id").getAsString());
                    stat.addProperty("excerpt_num", shown.get("excerpt_num").getAsString());
                    stat.addProperty("comment_num", shown.get("comment_num").getAsString());
                    stat.add("book", shown);
                    found.add(stat);
                }
            }
            int from = request.intParam("pageFrom", 0);
            int size = request.intParam("pageSize", 15);
            JsonArray data = new JsonArray();
            for (int i = from; i < Math.min(found.size(), from + size); i++) {
                data.add(found.get(i));
            }
            JsonObject reply = Server.ok(data);
            reply.addProperty("total", found.size());
            reply.addProperty("page", from + size < found.size() ? String.valueOf(from + size) : "");
            return reply;
        });
        // The latest books first (model.Book in data {total, page, books}), pageSize a page.
        server.route("/book/getLatest", request -> {
            JsonObject viewer = user(store, request);
            List<JsonObject> books = new ArrayList<>();
            for (JsonObject book : store.all("books")) {
                books.add(0, Views.book(store, book, viewer));
            }
            int page = Math.max(1, request.intParam("page", 1));
            return Server.ok(bookPage(Store.page(books, page, request.intParam("pageSize", 15)), books.size(), page));
        });
        // The readers with the most excerpts (model.UserInfo), twenty of them.
        server.route("/user/getHotUsers", request -> {
            JsonObject viewer = user(store, request);
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject user : store.all("users")) {
                users.add(Views.user(store, user, viewer));
            }
            users.sort((a, b) -> b.get("count_excerpt").getAsInt() - a.get("count_excerpt").getAsInt());
            return Server.ok(Store.page(users, 1, 20));
        });
        // The signed-in reader's favourite books (response.BookListResp of bean.Book): the books of
        // the excerpts and reviews they keep as favourites, the latest first, 15 a page; with a
        // keyword only those whose title holds it.
        server.route("/member/get_user_fav", request -> {
            JsonObject user = request.user();
            String keyword = request.param("keyword");
            List<JsonObject> rows = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            List<JsonObject> favourites = store.where("favourites", "user_id", user.get("id"));
            for (int i = favourites.size() - 1; i >= 0; i--) {
                JsonObject book = favouriteBook(store, favourites.get(i));
                if (book != null && !seen.contains(book.get("id").getAsString())
                        && (keyword == null || string(book, "title").contains(keyword))) {
                    seen.add(book.get("id").getAsString());
                    rows.add(bookRow(store, book));
                }
            }
            return Server.ok(Store.page(rows, Math.max(1, request.intParam("page", 1)), 15));
        });
        // Takes a book (id) out of the favourite books: the reader's favourites of its excerpts
        // and reviews go.
        server.route("/member/del_fav_book", request -> {
            JsonObject user = request.user();
            String bookId = request.require("id");
            for (JsonObject favourite : store.where("favourites", "user_id", user.get("id"))) {
                JsonObject book = favouriteBook(store, favourite);
                if (book != null && book.get("id").getAsString().equals(bookId)) {
                    store.remove("favourites", favourite.get("id"));
                }
            }
            return Server.ok();
        });
        // Takes a book (id) off the reader's reviewed books: their reviews of it go.
        server.route("/comment/del_comment_book", request -> {
            JsonObject user = request.user();
            String bookId = request.require("id");
            for (JsonObject review : store.where("reviews", "user_id", user.get("id"))) {
                if (review.get("book_id").getAsString().equals(bookId)) {
                    store.remove("reviews", review.get("id"));
                }
            }
            return Server.ok();
        });
        // Takes a book (id) off the reader's shelf, as deleteMyExcerptedBook does.
        server.route("/excerpt/del_notebook", request -> {
            JsonObject user = request.user();
            String bookId = request.require("id");
            if (Views.readingState(store, user, bookId) != 0) {
                RecordRoutes.setState(store, user, bookId, 0);
            }
            return Server.ok();
        });
        // Takes a book (excerptedBookId) off the signed-in user's shelf; its excerpts stay.
        server.route("/book/deleteMyExcerptedBook", request -> {
            JsonObject user = user(store, request);
            if (user == null) {
                throw new Server.Failure(Server.SESSION_EXPIRED, "请重新登录");
            }
            String bookId = request.require("excerptedBookId");
            if (Views.readingState(store, user, bookId) == 0) {
                throw new Server.Failure(1, "书架上没有这本书");
            }
            RecordRoutes.setState(store, user, bookId, 0);
            return Server.ok();
        });
    }

    /** One page of books as bean.Book reads them, ordered by their count in the collection (by both when none). */
    private static JsonObject bookRows(Store store, Request request, String collection) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject book : store.all("books")) {
            JsonObject row = bookRow(store, book);
            int count = collection.isEmpty() ? row.get("excerpt_num").getAsInt() + row.get("comment_num").getAsInt()
                    : store.where(collection, "book_id", book.get("id")).size();
            if (collection.isEmpty() || count > 0) {
                row.addProperty("count", count);
                rows.add(row);
            }
        }
        rows.sort((a, b) -> b.get("count").getAsInt() - a.get("count").getAsInt());
        int page = Math.max(1, request.intParam("page", 1));
        JsonObject reply = Server.ok(Store.page(rows, page, 15));
        reply.addProperty("page", page);
        return reply;
    }

    /** A book as bean.Book reads it: its counts, the time of its latest excerpt or review. */
    static JsonObject bookRow(Store store, JsonObject book) {
        JsonObject row = new JsonObject();
        row.add("id", book.get("id"));
        row.add("only_id", book.get("id"));
        for (String field : new String[]{"title", "author", "image"}) {
            row.add(field, book.get(field));
        }
        long updated = book.get("created_at").getAsLong();
        for (String collection : new String[]{"excerpts", "reviews"}) {
            for (JsonObject item : store.where(collection, "book_id", book.get("id"))) {
                updated = Math.max(updated, item.get("created_at").getAsLong());
            }
        }
        row.addProperty("updated_at", updated);
        JsonObject counts = new JsonObject();
        counts.addProperty("excerpt_num", store.where("excerpts", "book_id", book.get("id")).size());
        counts.addProperty("comment_num", store.where("reviews", "book_id", book.get("id")).size());
        row.add("excerpt_num", counts.get("excerpt_num"));
        row.add("comment_num", counts.get("comment_num"));
        row.add("book", counts);
        return row;
    }

    /** A featured excerpt as bean.Recommend reads it. */
    private static JsonObject recommend(Store store, JsonObject excerpt) {
        JsonObject item = new JsonObject();
        item.add("id", excerpt.get("id"));
        item.addProperty("item", "excerpt");
        item.add("type", excerpt.get("type"));
        item.add("book_id", excerpt.get("book_id"));
        for (String field : new String[]{"content", "screenshot", "note"}) {
            item.add(field, excerpt.get(field));
        }
        JsonObject book = store.get("books", excerpt.get("book_id"));
        item.addProperty("book_name", book == null ? "" : string(book, "title"));
        JsonObject author = store.get("users", excerpt.get("user_id"));
        if (author != null) {
            item.add("user_info", Views.user(store, author, null));
        }
        return item;
    }

    /** The book of a favourite excerpt or review; null when it is gone. */
    private static JsonObject favouriteBook(Store store, JsonObject favourite) {
        JsonObject item = store.get("excerpt".equals(string(favourite, "item")) ? "excerpts" : "reviews", favourite.get("item_id"));
        return item == null ? null : store.get("books", item.get("book_id"));
    }

    /** The signed-in user, named by srf_auth or by the older sign-in's token; null when none. */
    static JsonObject user(Store store, Request request) {
        JsonObject user = request.optionalUser();
        String token = request.param("token");
        if (user == null && token != null && !token.isEmpty()) {
            List<JsonObject> users = store.where("users", "srf_auth", token);
            user = users.isEmpty() ? null : users.get(0);
        }
        return user;
    }

    /** The book of an ISBN, 10 or 13 digits; null when there is none. */
    private static JsonObject byIsbn(Store store, String isbn) {
        for (JsonObject book : store.all("books")) {
            if (isbn.trim().equals(string(book, "isbn13")) || isbn.trim().equals(string(book, "isbn10"))) {
                return book;
            }
        }
        return null;
    }

    /** A book of a search, with collect_info telling whether it is on the viewer's shelf. */
    private static JsonObject searchBook(Store store, JsonObject book, JsonObject viewer) {
        JsonObject shown = Views.book(store, book, viewer);
        shown.addProperty("bid", book.get("id").getAsLong());
        shown.addProperty("book_id", book.get("id").getAsLong());
        if (viewer != null) {
            JsonObject collect = new JsonObject();
            collect.addProperty("excerpt", Views.readingState(store, viewer, book.get("id")) != 0);
            shown.add("collect_info", collect);
        }
        return shown;
    }

    /** A page of books as model.BookData reads it. */
    private static JsonObject bookPage(JsonArray books, int total, int page) {
        JsonObject data = new JsonObject();
        data.addProperty("total", total);
        data.addProperty("page", page);
        data.add("books", books);
        return data;
    }

    private static String string(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : "";
    }
}
