/*
 * Paths of the replacement server (see Server) for the older version's add-a-digest-from-a-photo
 * screens (CropPhotoActivity -> BookDigiestPreviewActivity -> BookDigiestAddNoteActivity ->
 * SelectCatalogActivity). There a user's "digest book" (notebook) is a book on their shelf: its id
 * and book_id are the book's id, its title the book's. The photo's text recognition
 * (/excerpt/image_text) and a book's chapters (/book/get_book_menu) are ExcerptRoutes' paths,
 * which answer in the shapes these screens read too.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class OldDigestRoutes {

    static void register(Server server) {
        Store store = server.store;
        // The digest book a new digest of the book goes to (bean.ExcerptBook); without book_id the
        // user's latest. No data when there is none.
        server.route("/excerpt/get_bookshelf_by_book", request -> {
            JsonObject user = request.optionalUser();
            String bookId = request.param("book_id");
            JsonObject book = null;
            if (bookId != null && !bookId.isEmpty() && !"0".equals(bookId)) {
                book = store.get("books", bookId);
            } else if (user != null) {
                List<JsonObject> books = notebooks(store, user);
                book = books.isEmpty() ? null : books.get(0);
            }
            return Server.ok(book == null ? null : notebook(book));
        });
        // The user's digest books, the latest first, 15 a page (bean.NoteBook).
        server.route("/excerpt/get_notebook_by_user", request -> {
            List<JsonObject> shown = new ArrayList<>();
            for (JsonObject book : notebooks(store, request.user())) {
                shown.add(notebook(book));
            }
            return Server.ok(Store.page(shown, request.intParam("page", 1), 15));
        });
        // The same list as model.UserBookDigest reads it (book_id a string), for userId or the
        // signed-in user.
        server.route("/notebook/getByUserId", request -> {
            JsonObject user = request.param("userId") != null ? store.get("users", request.param("userId")) : request.optionalUser();
            if (user == null) {
                throw new Server.Failure(1, "没有这个用户");
            }
            JsonArray data = new JsonArray();
            for (JsonObject book : notebooks(store, user)) {
                if (data.size() >= request.intParam("pageSize", 15)) {
                    break;
                }
                JsonObject digestBook = notebook(book);
                digestBook.addProperty("book_id", book.get("id").getAsString());
                data.add(digestBook);
            }
            JsonObject reply = Server.ok(data);
            reply.addProperty("page", "");
            return reply;
        });
        // A new digest book: the book goes on the user's shelf (as being read) unless it is there.
        server.route("/excerpt/create_note", request -> {
            JsonObject user = request.user();
            String bookId = request.require("book_id");
            if (Views.readingState(store, user, bookId) == 0) {
                RecordRoutes.setState(store, user, bookId, 1);
            }
            return Server.ok();
        });
        // "This book needs a table of contents": kept for the editors.
        server.route("/common/menu_log", request -> {
            JsonObject user = request.optionalUser();
            JsonObject ask = new JsonObject();
            ask.addProperty("book_id", request.require("book_id"));
            if (user != null) {
                ask.addProperty("user_id", user.get("id").getAsInt());
            }
            store.insert("menu_requests", ask);
            return Server.ok();
        });
        // A new excerpt (type 0 text, 1 the photo's screen_shot) in the user's digest book of the
        // book; the book goes on the shelf when it is not there yet.
        server.route("/excerpt/create", request -> {
            JsonObject user = request.user();
            JsonObject book = store.get("books", request.require("book_id"));
            if (book == null) {
                throw new Server.Failure(1, "没有这本书");
            }
            int type = request.intParam("type", 0);
            String content = request.param("content");
            if (type == 0 && (content == null || content.trim().isEmpty())) {
                throw new Server.Failure(1, "请输入书摘内容");
            }
            if (type != 0) {
                request.require("screen_shot");
            }
            JsonObject excerpt = new JsonObject();
            excerpt.addProperty("user_id", user.get("id").getAsInt());
            excerpt.add("book_id", book.get("id"));
            excerpt.addProperty("type", type == 0 ? 0 : 1);
            excerpt.addProperty("content", type == 0 ? content : "");
            excerpt.addProperty("screenshot", type == 0 ? "" : request.param("screen_shot"));
            excerpt.addProperty("page_num", request.param("page_num"));
            excerpt.addProperty("note", request.param("note"));
            excerpt.addProperty("publish_state", request.param("publish_state"));
            JsonObject catalog = null;
            String menuId = request.param("menu_id");
            if (menuId != null && !menuId.isEmpty() && !"0".equals(menuId)) {
                catalog = store.get("catalogs", menuId);
                if (catalog != null && !catalog.get("book_id").getAsString().equals(book.get("id").getAsString())) {
                    throw new Server.Failure(1, "这一章不属于这本书");
                }
            }
            excerpt.addProperty("menu_id", catalog == null ? null : catalog.get("id").getAsString());
            excerpt.addProperty("menu_title", catalog == null ? null : catalog.get("title").getAsString());
            store.insert("excerpts", excerpt);
            if (Views.readingState(store, user, book.get("id")) == 0) {
                RecordRoutes.setState(store, user, book.get("id").getAsString(), 1);
            }
            JsonObject reply = Server.ok();
            reply.addProperty("id", excerpt.get("id").getAsString());
            return reply;
        });
    }

    /** The books on the user's shelf, whatever their state, the latest first. */
    private static List<JsonObject> notebooks(Store store, JsonObject user) {
        List<JsonObject> books = new ArrayList<>();
        for (JsonObject entry : store.where("shelf", "user_id", user.get("id"))) {
            JsonObject book = store.get("books", entry.get("book_id"));
            if (book != null) {
                books.add(0, book);
            }
        }
        return books;
    }

    /** A digest book as bean.NoteBook and bean.ExcerptBook read it. */
    private static JsonObject notebook(JsonObject book) {
        JsonObject notebook = new JsonObject();
        notebook.addProperty("id", book.get("id").getAsLong());
        notebook.addProperty("book_id", book.get("id").getAsInt());
        notebook.addProperty("title", book.has("title") ? book.get("title").getAsString() : "");
        return notebook;
    }
}
