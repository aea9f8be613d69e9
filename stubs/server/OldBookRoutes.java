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
            String isbn = request.require("isbn").trim();
            for (JsonObject book : store.all("books")) {
                if (isbn.equals(string(book, "isbn13")) || isbn.equals(string(book, "isbn10"))) {
                    return Server.ok(searchBook(store, book, user(store, request)));
                }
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
