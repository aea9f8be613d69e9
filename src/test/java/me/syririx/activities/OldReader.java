package me.syririx.activities;

import static me.syririx.Replacement.await;

import android.widget.EditText;

import com.google.gson.JsonObject;

import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.db.PersistenceUtils;

/**
 * The older version's sign-in for tests of its screens: a new reader signs in through its login
 * screen (NewLoginActivity), as a person types it, so that its requests carry that session.
 */
public final class OldReader {

    public static JsonObject signIn(String name) {
        PersistenceUtils.logout();
        JsonObject user = Replacement.newUser(name);
        NewLoginActivity login = Screens.open(NewLoginActivity.class);
        ((EditText) login.findViewById(R.id.mobile_edit)).setText(user.get("mobile").getAsString());
        ((EditText) login.findViewById(R.id.password_edit)).setText(Replacement.PASSWORD);
        Tap.on(login.findViewById(R.id.log_in_button));
        await(() -> user.get("id").getAsString().equals(PersistenceUtils.getUserId()));
        return user;
    }

    /** A new book in the replacement's store, for the test's own comments and digests. */
    public static JsonObject newBook(String title) {
        JsonObject book = new JsonObject();
        book.addProperty("title", title);
        book.addProperty("author", "作者");
        book.addProperty("image", "");
        book.addProperty("summary", "");
        return Replacement.server().store.insert("books", book);
    }

    /** Closes the test's screens and signs the older version out. */
    public static void leave() {
        Screens.closeAll();
        PersistenceUtils.logout();
    }
}
