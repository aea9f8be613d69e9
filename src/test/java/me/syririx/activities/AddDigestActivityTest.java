/*
 * Drives the book-finding screen of a typed digest against the replacement server's store: books
 * are inserted, a title is typed and searched, and the results list is awaited before any tap. One
 * test picks the single match and goes on, checking that the next screen gets the chosen book as
 * JSON and that the shelf gains one row. The other pages through the results and checks that a
 * fresh search replaces them. Each test signs in through OldDigests, and the @After step closes
 * the screens and signs out so that no session carries over.
 */
package me.syririx.activities;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.model.Book;

import org.junit.After;
import org.junit.Test;

/** The book of a typed digest: found by a word of its title, put on the shelf, then the digest's details. */
public class AddDigestActivityTest extends AppTest {

    @After
    public void close() {
        Screens.closeAll();
        OldDigests.signOut();
    }

    @Test
    public void findsTheBookAndPutsItOnTheShelf() {
        JsonObject user = OldDigests.signIn("find");
        JsonObject book = new JsonObject();
        // Appending the signed-in user's id keeps this title distinct from titles other tests
        // insert, so the search should find exactly this book.
        book.addProperty("title", "Rêveries " + user.get("id").getAsString());
        Replacement.server().store.insert("books", book);
        // As the typed digest's screen opens it.
        Intent intent = new Intent().putExtra("me.syririx.argument.digest.content", "Man is born free, and everywhere");
        AddDigestActivity add = Screens.open(AddDigestActivity.class, intent);
        EditText search = (EditText) add.findViewById(R.id.search_edit);
        search.setText(book.get("title").getAsString());
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = (RecyclerView) add.findViewById(R.id.book_find_recyclerview);
        // Search results arrive asynchronously, and waiting for exactly one row also shows that
        // only this book matched.
        await(() -> found.getChildCount() == 1);
        Tap.on(found.getChildAt(0));
        Tap.on(add.findViewById(R.id.next_layout));

        await(() -> org.robolectric.Shadows.shadowOf(add).peekNextStartedActivity() != null);
        Intent menu = Replacement.nextStarted(add);
        assertEquals(AddDigestMenuActivity.class.getName(), menu.getComponent().getClassName());
        Book chosen = new com.google.gson.Gson().fromJson(menu.getStringExtra("me.syririx.argument.book"), Book.class);
        assertEquals(book.get("id").getAsLong(), chosen.book_id);
        assertEquals(1, Replacement.server().store.where("shelf", "user_id", user.get("id")).size());
    }

    @Test
    public void aNewKeywordAfterAnotherPageShowsItsFirstPage() {
        JsonObject user = OldDigests.signIn("pages");
        String many = "Essais " + user.get("id").getAsString();
        for (int i = 1; i <= 5; i++) {
            JsonObject book = new JsonObject();
            book.addProperty("title", many + " " + i);
            Replacement.server().store.insert("books", book);
        }
        JsonObject other = new JsonObject();
        other.addProperty("title", "Pensées " + user.get("id").getAsString());
        Replacement.server().store.insert("books", other);
        Intent intent = new Intent().putExtra("me.syririx.argument.digest.content", "Le cœur a ses raisons");
        AddDigestActivity add = Screens.open(AddDigestActivity.class, intent);
        EditText search = (EditText) add.findViewById(R.id.search_edit);
        RecyclerView found = (RecyclerView) add.findViewById(R.id.book_find_recyclerview);
        search.setText(many);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Five matching books but four rows: the first page holds four, so the exchange button's
        // next page shows the one left over.
        await(() -> found.getChildCount() == 4);
        Tap.on(add.findViewById(R.id.exchange_button));
        await(() -> found.getChildCount() == 1);

        search.setText(other.get("title").getAsString());
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The rows show covers only: the chosen row's title shows in the book's name.
        android.widget.TextView name = (android.widget.TextView) add.findViewById(R.id.book_name_edit);
        // The tap is retried inside the wait because the new search's rows may not have replaced
        // the old ones yet. The loop ends once the tapped row's title fills the name field.
        await(() -> {
            Tap.on(found.getChildAt(0));
            return other.get("title").getAsString().equals(name.getText().toString());
        });
    }
}
