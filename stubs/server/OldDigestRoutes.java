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
        registerShared(server);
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
        // The user's own order of their excerpts of a book (data: their ids, first to last), which
        // /excerpt/get_excerpt_by_user_id_book_id then follows.
        server.route("/excerpt/up_user_excerpt_order", request -> {
            JsonObject user = request.user();
            String bookId = request.require("book_id");
            JsonArray ids;
            try {
                ids = new com.google.gson.JsonParser().parse(request.require("data")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new Server.Failure(1, "排序数据不对");
            }
            for (int i = 0; i < ids.size(); i++) {
                JsonObject excerpt = store.get("excerpts", ids.get(i).getAsString());
                if (excerpt == null || !excerpt.get("user_id").getAsString().equals(user.get("id").getAsString())
                        || !excerpt.get("book_id").getAsString().equals(bookId)) {
                    throw new Server.Failure(1, "只能排序自己这本书的书摘");
                }
                excerpt.addProperty("display_order", i + 1);
            }
            return Server.ok();
        });
        // The text of a photographed page (model.TransfromResponse: data.text), for the user whose
        // session the older camera screens send as token.
        server.route("/ocr/readTextFromImage", request -> {
            String token = request.param("token") != null ? request.param("token") : request.param("srf_auth");
            if (token == null || store.where("users", "srf_auth", token).isEmpty()) {
                throw new Server.Failure(Server.SESSION_EXPIRED, "请重新登录");
            }
            byte[] image = request.file("image");
            if (image == null || image.length == 0) {
                throw new Server.Failure(1, "请上传图片");
            }
            JsonObject data = new JsonObject();
            data.addProperty("text", ExcerptRoutes.recognise(image));
            return Server.ok(data);
        });
        // A book's chapters as model.CatalogArrayListResponse reads them, and a new one that the
        // older digest screen makes when the book has none (model.CatalogResponse).
        server.route("/book/getMenu", request -> {
            JsonArray catalogs = new JsonArray();
            for (JsonObject catalog : store.where("catalogs", "book_id", request.require("bookId"))) {
                catalogs.add(catalog);
            }
            return Server.ok(catalogs);
        });
        server.route("/book/addMenu", request -> {
            request.user();
            JsonObject book = store.get("books", request.require("bookId"));
            if (book == null) {
                throw new Server.Failure(1, "没有这本书");
            }
            String order = request.param("menuOrder") == null ? "" : request.param("menuOrder").trim();
            String title = request.param("title") == null ? "" : request.param("title").trim();
            if (order.isEmpty() && title.isEmpty()) {
                throw new Server.Failure(1, "请输入章节");
            }
            JsonObject catalog = new JsonObject();
            catalog.add("book_id", book.get("id"));
            catalog.addProperty("title", order.isEmpty() ? title : title.isEmpty() ? order : order + " " + title);
            return Server.ok(store.insert("catalogs", catalog));
        });
        // The digests of one chapter (menuId) of a book, or of the whole book, of userId when
        // given, the latest first, page by page (model.DigestListResponse); a book's digests
        // (AboutBookMarkFragment) and the signed-in user's of the book (MyAboutBookMarkFragment).
        server.route("/excerpt/getByMenuId", request -> digestsOfBook(store, request, request.param("userId")));
        server.route("/excerpt/getByBookId", request -> digestsOfBook(store, request, null));
        server.route("/excerpt/getByUserIdAndBookId", request -> digestsOfBook(store, request,
                request.user().get("id").getAsString()));
        // A new picture for an image excerpt, served at its url (bean.UploadImage).
        server.route("/excerpt/upload_image", request -> {
            request.user();
            byte[] image = request.file("image");
            if (image == null || image.length == 0) {
                throw new Server.Failure(1, "请上传图片");
            }
            JsonObject upload = new JsonObject();
            upload.addProperty("size", image.length);
            store.insert("uploads", upload);
            ReviewRoutes.PICTURES.put(upload.get("id").getAsString(), image);
            JsonObject data = new JsonObject();
            data.add("id", upload.get("id"));
            data.addProperty("url", server.url() + "/uploads/" + upload.get("id").getAsString() + ".jpg");
            return Server.ok(data);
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

    /**
     * The paths that the older digest lists and the older screens share: a book's digests in
     * their orders, praise, favourite and comment of a digest, deleting one, and a new digest
     * book (the book on the shelf).
     */
    static void registerShared(Server server) {
        Store store = server.store;
        // A book's digests (model.BookDigestListResponse): 15 a page after the pageFrom digest,
        // the next cursor in "page".
        for (String order : new String[]{"TopPlusOne", "MenuOrderd", "Recent", "PageOrderd", "Mine"}) {
            server.route("/excerpt/get" + order + "OfBookWithComments", request -> {
                JsonObject viewer = "Mine".equals(order) ? request.user() : request.optionalUser();
                List<JsonObject> found = ofBook(store, request.require("bookId"), viewer,
                        "Mine".equals(order) ? viewer.get("id").getAsString() : null);
                found.sort(ORDERS.get(order.equals("Mine") ? "time" : order).apply(store));
                // The direction turns the orders by time and by page; the newest come first as DESC.
                if (("Recent".equals(order) || "Mine".equals(order)) && "ASC".equals(request.param("pageDirection"))
                        || "PageOrderd".equals(order) && "DESC".equals(request.param("pageDirection"))) {
                    java.util.Collections.reverse(found);
                }
                String from = request.param("pageFrom");
                int start = 0;
                for (int i = 0; from != null && !from.isEmpty() && i < found.size(); i++) {
                    if (found.get(i).get("id").getAsString().equals(from)) {
                        start = i + 1;
                    }
                }
                JsonArray data = new JsonArray();
                for (int i = start; i < Math.min(found.size(), start + request.intParam("pageSize", 15)); i++) {
                    data.add(digest(store, found.get(i), viewer));
                }
                JsonObject reply = Server.ok(data);
                reply.addProperty("page", data.size() == 0 ? "" : found.get(start + data.size() - 1).get("id").getAsString());
                return reply;
            });
        }
        // A book's excerpts as bean.Excerpt reads them (response.ExcerptListResp), in order_by's
        // order, 15 a page: everyone's, one user's, or the signed-in user's favourites.
        server.route("/excerpt/get_excerpt_by_book", request -> excerptPage(store, request, null, false));
        server.route("/excerpt/get_excerpt_by_book_user", request -> excerptPage(store, request, request.require("user_id"), false));
        server.route("/member/get_fav_excerpt_by_book_user", request -> excerptPage(store, request, null, true));
        server.route("/plusone/createOn/excerpt", request -> mark(store, request, "praises", true));
        server.route("/plusone/cancel/excerpt", request -> mark(store, request, "praises", false));
        server.route("/favorite/createOn/excerpt", request -> mark(store, request, "favourites", true));
        server.route("/favorite/cancel/excerpt", request -> mark(store, request, "favourites", false));
        // A comment on a digest: the new comment as model.NewComment reads it.
        server.route("/comment/createOn/excerpt", request -> {
            JsonObject user = request.user();
            JsonObject excerpt = existing(store, request.require("excerptId"));
            JsonObject comment = new JsonObject();
            comment.addProperty("type", "excerpt");
            comment.add("item_id", excerpt.get("id"));
            comment.addProperty("user_id", user.get("id").getAsInt());
            comment.addProperty("content", request.require("content"));
            store.insert("comments", comment);
            return Server.ok(nickname(ExcerptRoutes.comment(store, comment, user)));
        });
        // Deleting one's own digest, with its praises, favourites and comments.
        server.route("/excerpt/delete", request -> {
            JsonObject user = request.user();
            JsonObject excerpt = existing(store, request.require("excerptId"));
            if (!excerpt.get("user_id").getAsString().equals(user.get("id").getAsString())) {
                throw new Server.Failure(1, "只能删除自己的书摘");
            }
            store.remove("excerpts", excerpt.get("id"));
            for (String collection : new String[]{"praises", "favourites", "comments"}) {
                for (JsonObject mark : store.where(collection, "item_id", excerpt.get("id"))) {
                    if ("excerpt".equals(mark.has("item") ? mark.get("item").getAsString() : mark.get("type").getAsString())) {
                        store.remove(collection, mark.get("id"));
                    }
                }
            }
            return Server.ok();
        });
        // A new digest book: the book (bookId, or the Douban id externalBookId) goes on the
        // user's shelf as being read unless it is there; the book as model.Book reads it.
        server.route("/notebook/create", request -> {
            JsonObject user = request.user();
            JsonObject book = request.param("bookId") != null ? store.get("books", request.param("bookId")) : null;
            if (book == null && request.param("externalBookId") != null) {
                List<JsonObject> found = store.where("books", "douban_id", request.param("externalBookId"));
                book = found.isEmpty() ? null : found.get(0);
            }
            if (book == null) {
                throw new Server.Failure(1, "没有这本书");
            }
            if (Views.readingState(store, user, book.get("id")) == 0) {
                RecordRoutes.setState(store, user, book.get("id").getAsString(), 1);
            }
            JsonObject shown = Views.book(store, book, user);
            shown.add("book_id", book.get("id"));
            return Server.ok(shown);
        });
    }

    /** A page of the book's digests (of userId when given) as model.Digest reads them, the latest first. */
    private static JsonObject digestsOfBook(Store store, Request request, String userId) throws Server.Failure {
        JsonObject viewer = request.optionalUser();
        List<JsonObject> found = ofBook(store, request.require("bookId"), viewer, userId == null || userId.isEmpty() ? null : userId);
        String menuId = request.param("menuId");
        if (menuId != null && !menuId.isEmpty()) {
            found.removeIf(e -> number(e, "menu_id") != Long.parseLong(menuId));
        }
        found.sort(ORDERS.get("Recent").apply(store));
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject excerpt : found) {
            JsonObject digest = digest(store, excerpt, viewer);
            digest.remove("comments");
            digest.addProperty("page_num", number(excerpt, "page_num"));
            digest.add("screen_shot", excerpt.has("screenshot") ? excerpt.get("screenshot") : new com.google.gson.JsonPrimitive(""));
            if (digest.has("user_info")) {
                digest.add("creator_name", digest.getAsJsonObject("user_info").get("username"));
            }
            digest.remove("book_info");
            shown.add(digest);
        }
        return Server.ok(Store.page(shown, request.intParam("page", 1), request.intParam("pageSize", 15)));
    }

    /**
     * /excerpt/add as the older digest screen sends it (bookId, menuId, pageNumber, content,
     * publishState, note): a new text excerpt of the signed-in user; the book goes on the shelf.
     */
    static JsonObject addOld(Store store, Request request) throws Server.Failure {
        JsonObject user = request.user();
        JsonObject book = store.get("books", request.require("bookId"));
        if (book == null) {
            throw new Server.Failure(1, "没有这本书");
        }
        String content = request.require("content").trim();
        JsonObject excerpt = new JsonObject();
        excerpt.addProperty("user_id", user.get("id").getAsInt());
        excerpt.add("book_id", book.get("id"));
        excerpt.addProperty("type", 0);
        excerpt.addProperty("content", content);
        excerpt.addProperty("screenshot", "");
        excerpt.addProperty("page_num", request.param("pageNumber"));
        excerpt.addProperty("note", request.param("note"));
        excerpt.addProperty("publish_state", request.param("publishState"));
        JsonObject catalog = store.get("catalogs", request.param("menuId") == null ? "" : request.param("menuId"));
        excerpt.addProperty("menu_id", catalog == null ? null : catalog.get("id").getAsString());
        excerpt.addProperty("menu_title", catalog == null ? null : catalog.get("title").getAsString());
        store.insert("excerpts", excerpt);
        if (Views.readingState(store, user, book.get("id")) == 0) {
            RecordRoutes.setState(store, user, book.get("id").getAsString(), 1);
        }
        JsonObject reply = Server.ok();
        reply.addProperty("id", excerpt.get("id").getAsString());
        return reply;
    }

    /** The orders of a book's digests, first to last as "ASC" asks. */
    private static final java.util.Map<String, java.util.function.Function<Store, java.util.Comparator<JsonObject>>> ORDERS = new java.util.HashMap<>();

    static {
        ORDERS.put("TopPlusOne", store -> java.util.Comparator.comparingLong(
                (JsonObject e) -> -Views.excerpt(store, e, null).get("zan_num").getAsLong()).thenComparing(e -> -e.get("id").getAsLong()));
        ORDERS.put("MenuOrderd", store -> java.util.Comparator.comparingLong((JsonObject e) -> number(e, "menu_id"))
                .thenComparingLong(e -> number(e, "page_num")));
        ORDERS.put("Recent", store -> java.util.Comparator.comparingLong((JsonObject e) -> -e.get("id").getAsLong()));
        ORDERS.put("time", ORDERS.get("Recent"));
        ORDERS.put("PageOrderd", store -> java.util.Comparator.comparingLong((JsonObject e) -> number(e, "page_num"))
                .thenComparingLong(e -> e.get("id").getAsLong()));
    }

    /** The field as a number, 0 when it is missing, empty or not a number. */
    static long number(JsonObject object, String field) {
        try {
            return object.has(field) && !object.get(field).isJsonNull() ? Long.parseLong(object.get(field).getAsString().trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The book's excerpts that the viewer may see (others' kept ones are not shown), of userId when given. */
    private static List<JsonObject> ofBook(Store store, String bookId, JsonObject viewer, String userId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject excerpt : store.where("excerpts", "book_id", bookId)) {
            boolean own = viewer != null && excerpt.get("user_id").getAsString().equals(viewer.get("id").getAsString());
            boolean kept = excerpt.has("publish_state") && !excerpt.get("publish_state").isJsonNull()
                    && "save".equals(excerpt.get("publish_state").getAsString());
            if ((userId == null || excerpt.get("user_id").getAsString().equals(userId)) && (own || !kept)) {
                found.add(excerpt);
            }
        }
        return found;
    }

    /** A page of a book's excerpts as bean.Excerpt reads them, with max_page. */
    private static JsonObject excerptPage(Store store, Request request, String userId, boolean favourites) throws Server.Failure {
        JsonObject viewer = favourites ? request.user() : request.optionalUser();
        List<JsonObject> found = ofBook(store, request.require("book_id"), viewer, userId);
        if (favourites) {
            found.removeIf(e -> !Views.has(store, "favourites", viewer, "excerpt", e));
        }
        String orderBy = request.param("order_by") == null ? "top" : request.param("order_by");
        found.sort(ORDERS.get(orderBy.startsWith("menu") ? "MenuOrderd" : orderBy.startsWith("page") ? "PageOrderd"
                : orderBy.startsWith("time") ? "Recent" : "TopPlusOne").apply(store));
        if ("time_up".equals(orderBy) || "page_down".equals(orderBy)) {
            java.util.Collections.reverse(found);
        }
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject excerpt : found) {
            shown.add(oldExcerpt(store, excerpt, viewer));
        }
        JsonObject reply = Server.ok(Store.page(shown, Math.max(1, request.intParam("page", 1)), 15));
        reply.addProperty("max_page", (shown.size() + 14) / 15);
        return reply;
    }

    /** An excerpt as bean.Excerpt reads it: its numbers as numbers, its latest comments. */
    static JsonObject oldExcerpt(Store store, JsonObject excerpt, JsonObject viewer) {
        JsonObject shown = Views.excerpt(store, excerpt, viewer);
        shown.addProperty("menu_id", number(excerpt, "menu_id"));
        shown.addProperty("page_num", number(excerpt, "page_num"));
        shown.add("comments", comments(store, excerpt, viewer));
        return shown;
    }

    /** An excerpt as model.NewDigest reads it. */
    static JsonObject digest(Store store, JsonObject excerpt, JsonObject viewer) {
        JsonObject shown = Views.excerpt(store, excerpt, viewer);
        JsonObject collect = new JsonObject();
        collect.addProperty("favorite", shown.get("is_fav").getAsInt() == 1);
        collect.addProperty("plusone", shown.get("is_zan").getAsInt() == 1);
        shown.add("collect_info", collect);
        shown.addProperty("notebook_id", excerpt.get("book_id").getAsString());
        shown.addProperty("page_str", number(excerpt, "page_num") == 0 ? "" : String.valueOf(number(excerpt, "page_num")));
        shown.addProperty("plus_one_num", shown.get("zan_num").getAsString());
        // The list reads the chapter of every digest: "" when it has none.
        JsonObject menu = new JsonObject();
        menu.addProperty("id", number(excerpt, "menu_id") == 0 ? "" : excerpt.get("menu_id").getAsString());
        JsonObject catalog = number(excerpt, "menu_id") == 0 ? null : store.get("catalogs", excerpt.get("menu_id").getAsString());
        menu.addProperty("title", excerpt.has("menu_title") && !excerpt.get("menu_title").isJsonNull()
                ? excerpt.get("menu_title").getAsString() : catalog == null ? "" : catalog.get("title").getAsString());
        shown.add("menu_info", menu);
        nickname(shown);
        JsonArray comments = comments(store, excerpt, viewer);
        for (int i = 0; i < comments.size(); i++) {
            nickname(comments.get(i).getAsJsonObject());
        }
        shown.add("comments", comments);
        return shown;
    }

    /** The author's name also as nickname, which model.UserInfoEntity shows; returns the object. */
    static JsonObject nickname(JsonObject shown) {
        if (shown.has("user_info") && shown.getAsJsonObject("user_info").has("username")) {
            shown.getAsJsonObject("user_info").add("nickname", shown.getAsJsonObject("user_info").get("username"));
        }
        return shown;
    }

    /** The excerpt's comments, the latest first, with their authors. */
    private static JsonArray comments(Store store, JsonObject excerpt, JsonObject viewer) {
        JsonArray comments = new JsonArray();
        List<JsonObject> found = store.where("comments", "item_id", excerpt.get("id"));
        for (int i = found.size() - 1; i >= 0; i--) {
            if ("excerpt".equals(found.get(i).get("type").getAsString())) {
                comments.add(ExcerptRoutes.comment(store, found.get(i), viewer));
            }
        }
        return comments;
    }

    private static JsonObject existing(Store store, String id) throws Server.Failure {
        JsonObject excerpt = store.get("excerpts", id);
        if (excerpt == null) {
            throw new Server.Failure(1, "没有这条书摘");
        }
        return excerpt;
    }

    /** Adds (on) or takes away the user's praise or favourite (the collection) of the excerptId digest. */
    private static JsonObject mark(Store store, Request request, String collection, boolean on) throws Server.Failure {
        JsonObject user = request.user();
        JsonObject excerpt = existing(store, request.require("excerptId"));
        boolean has = Views.has(store, collection, user, "excerpt", excerpt);
        if (on && !has) {
            JsonObject mark = new JsonObject();
            mark.addProperty("user_id", user.get("id").getAsInt());
            mark.addProperty("item", "excerpt");
            mark.add("item_id", excerpt.get("id"));
            store.insert(collection, mark);
        } else if (!on) {
            for (JsonObject mark : store.where(collection, "user_id", user.get("id"))) {
                if ("excerpt".equals(mark.get("item").getAsString())
                        && mark.get("item_id").getAsString().equals(excerpt.get("id").getAsString())) {
                    store.remove(collection, mark.get("id"));
                }
            }
        }
        return Server.ok();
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
