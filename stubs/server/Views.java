/*
 * How the replacement server (see Server) shows what it keeps: the JSON shapes of users, books and
 * excerpts that the app's model classes read, as seen by the signed-in user.
 */
package server;

import com.google.gson.JsonObject;

import java.util.List;

public class Views {

    /** A user as model.UserInfo reads it; follow_status tells whether the viewer follows them. */
    public static JsonObject user(Store store, JsonObject user, JsonObject viewer) {
        JsonObject info = new JsonObject();
        info.addProperty("id", user.get("id").getAsInt());
        info.addProperty("user_id", user.get("id").getAsInt());
        for (String field : new String[]{"username", "avatar", "description", "credits_available"}) {
            if (user.has(field)) {
                info.add(field, user.get(field));
            }
        }
        info.addProperty("count_excerpt", store.where("excerpts", "user_id", user.get("id")).size());
        info.addProperty("follow_status", viewer != null && isFollowing(store, viewer, user) ? 1 : 0);
        info.addProperty("follow_count", store.where("follows", "user_id", user.get("id")).size());
        info.addProperty("fans_count", store.where("follows", "to_user_id", user.get("id")).size());
        return info;
    }

    /** A review's html as the rows show it: its text alone. */
    public static JsonObject textOfReview(JsonObject shown) {
        if (shown.has("content") && !shown.get("content").isJsonNull()) {
            shown.addProperty("content", org.jsoup.Jsoup.parse(shown.get("content").getAsString()).text());
        }
        return shown;
    }

    public static boolean isFollowing(Store store, JsonObject follower, JsonObject followed) {
        for (JsonObject follow : store.where("follows", "user_id", follower.get("id"))) {
            if (follow.get("to_user_id").getAsString().equals(followed.get("id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The viewer's shelf state of a book: 1 reading, 2 read, 3 want to read, 0 not on the shelf. */
    public static int readingState(Store store, JsonObject viewer, Object bookId) {
        if (viewer == null) {
            return 0;
        }
        for (JsonObject entry : store.where("shelf", "user_id", viewer.get("id"))) {
            if (entry.get("book_id").getAsString().equals(String.valueOf(bookId))) {
                return entry.get("state").getAsInt();
            }
        }
        return 0;
    }

    /** The viewer's books in one shelf state, the latest first. */
    public static List<JsonObject> shelf(Store store, JsonObject viewer, int state) {
        List<JsonObject> books = new java.util.ArrayList<>();
        for (JsonObject entry : store.where("shelf", "user_id", viewer.get("id"))) {
            if (entry.get("state").getAsInt() == state) {
                books.add(0, book(store, store.get("books", entry.get("book_id")), viewer));
            }
        }
        return books;
    }

    /** A book as model.Book reads it, with the viewer's reading state and its excerpt count. */
    public static JsonObject book(Store store, JsonObject book, JsonObject viewer) {
        JsonObject shown = copy(book);
        int state = readingState(store, viewer, book.get("id"));
        shown.addProperty("reading_state", state);
        shown.addProperty("excerpt_num", store.where("excerpts", "book_id", book.get("id")).size());
        shown.addProperty("comment_num", store.where("reviews", "book_id", book.get("id")).size());
        return shown;
    }

    /** An excerpt as model.Excerpt reads it, with its author, book and the viewer's praise state. */
    public static JsonObject excerpt(Store store, JsonObject excerpt, JsonObject viewer) {
        JsonObject shown = copy(excerpt);
        if (!shown.has("updated_at")) {
            shown.add("updated_at", shown.get("created_at"));
        }
        JsonObject author = store.get("users", excerpt.get("user_id"));
        if (author != null) {
            shown.add("user_info", user(store, author, viewer));
        }
        JsonObject book = store.get("books", excerpt.get("book_id"));
        if (book != null) {
            shown.add("book_info", book(store, book, viewer));
        }
        shown.addProperty("zan_num", store.where("praises", "item_id", excerpt.get("id")).stream()
                .filter(p -> "excerpt".equals(p.get("item").getAsString())).count());
        shown.addProperty("is_zan", viewer != null && has(store, "praises", viewer, "excerpt", excerpt) ? 1 : 0);
        shown.addProperty("fav_num", store.where("favourites", "item_id", excerpt.get("id")).stream()
                .filter(p -> "excerpt".equals(p.get("item").getAsString())).count());
        shown.addProperty("is_fav", viewer != null && has(store, "favourites", viewer, "excerpt", excerpt) ? 1 : 0);
        shown.addProperty("comment_num", store.where("comments", "item_id", excerpt.get("id")).stream()
                .filter(c -> "excerpt".equals(c.get("type").getAsString())).count());
        return shown;
    }

    public static JsonObject copy(JsonObject object) {
        return new com.google.gson.JsonParser().parse(object.toString()).getAsJsonObject();
    }

    /** Whether the viewer has a praise or favourite (the collection) on the item of that kind. */
    public static boolean has(Store store, String collection, JsonObject viewer, String item, JsonObject target) {
        for (JsonObject mark : store.where(collection, "user_id", viewer.get("id"))) {
            if (item.equals(mark.get("item").getAsString())
                    && mark.get("item_id").getAsString().equals(target.get("id").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
