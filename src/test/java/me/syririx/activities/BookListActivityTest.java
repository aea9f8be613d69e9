/*
 * Checks the list of latest books: a book stored on the replacement server shows up as a row, and
 * tapping the row starts the book's page with its id. The row is found by its title text inside
 * the fragment container.
 */
package me.syririx.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.fragments.OldScreens;

import org.junit.After;
import org.junit.Test;

/** The "more books" list (book/getLatest), the newest book first. */
public class BookListActivityTest extends AppTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void theNewestBookIsListedAndOpensItsPage() {
        JsonObject book = new JsonObject();
        book.addProperty("title", "边城");
        book.addProperty("author", "沈从文");
        // The id is read from the stored object that insert returns, to compare with the extra
        // below.
        long id = Replacement.server().store.insert("books", book).get("id").getAsLong();
        BookListActivity list = Screens.open(BookListActivity.class);
        View rows = list.findViewById(R.id.fragment_container);
        OldScreens.await(() -> OldScreens.text(rows, "边城") != null);
        Tap.on(OldScreens.row(OldScreens.text(rows, "边城")));
        Intent page = Replacement.nextStarted(list);
        assertEquals(AboutBookActivity.class.getName(), page.getComponent().getClassName());
        // A default of 0 means a missing extra would fail against the real id.
        assertEquals(id, page.getLongExtra("me.syririx.argument.bookid", 0));
    }
}
