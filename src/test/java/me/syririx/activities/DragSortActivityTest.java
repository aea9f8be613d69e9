/*
 * Tests the screen that orders one book's excerpts against the test server's store. `excerpt`
 * stores rows with chosen creation times, `sort` opens the screen the way the shelf's book page
 * does and waits for a given row count, and `shown` reads the rows back as one string. The test
 * taps restore and confirms it, then taps save and confirms it, and waits for the screen to
 * finish. It then opens a second screen to check that the order was kept.
 */
package me.syririx.activities;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.fragments.BookDigestFragmentTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Ordering my excerpts of a book: back to the default order (latest first), saved for the next visit. */
public class DragSortActivityTest extends AppTest {

    @After
    public void close() {
        // Uses the cleanup of the test whose `open` helper starts this screen.
        new BookDigestFragmentTest().close();
    }

    /** The screen as the shelf's book page opens it, once it shows this many excerpts. */
    static DragSortActivity sort(JsonObject book, int rows) {
        Intent intent = new Intent();
        DragSortActivity.initArguments(intent, book.get("id").getAsLong(), "Émile");
        DragSortActivity sort = BookDigestFragmentTest.open(DragSortActivity.class, intent);
        // The rows load asynchronously, so the caller gets the screen only once exactly `rows`
        // children are laid out.
        await(() -> list(sort).getChildCount() == rows);
        return sort;
    }

    static RecyclerView list(DragSortActivity sort) {
        return ((SuperRecyclerView) sort.findViewById(R.id.recycler_view)).getRecyclerView();
    }

    private static String shown(DragSortActivity sort) {
        StringBuilder texts = new StringBuilder();
        // Each row's text is followed by '|': rows "A", "B", "C" give "A|B|C|", and an empty list
        // gives "".
        for (int i = 0; i < list(sort).getChildCount(); i++) {
            texts.append(((TextView) list(sort).getChildAt(i).findViewById(R.id.tv_text)).getText()).append('|');
        }
        return texts.toString();
    }

    static JsonObject excerpt(JsonObject user, JsonObject book, String content, long createdAt) {
        JsonObject excerpt = new JsonObject();
        excerpt.add("user_id", user.get("id"));
        excerpt.add("book_id", book.get("id"));
        excerpt.addProperty("type", 0);
        excerpt.addProperty("content", content);
        excerpt.addProperty("created_at", createdAt);
        // Returns the stored excerpt as `insert` hands it back.
        return Replacement.server().store.insert("excerpts", excerpt);
    }

    @Test
    public void restoresTheDefaultOrderAndSavesIt() {
        JsonObject user = OldDigests.signIn("sort");
        JsonObject book = new JsonObject();
        book.addProperty("title", "Émile");
        Replacement.server().store.insert("books", book);
        // The inserts go in the order Oldest, Latest, Middle, with creation times that differ from
        // that order.
        excerpt(user, book, "Oldest", 1500000000L);
        excerpt(user, book, "Latest", 1500000300L);
        excerpt(user, book, "Middle", 1500000200L);
        DragSortActivity sort = sort(book, 3);
        // Before restoring, the screen lists the rows in insertion order, not by creation time.
        assertEquals("Oldest|Latest|Middle|", shown(sort));
        assertTrue(((TextView) sort.findViewById(R.id.tv_total)).getText().toString().contains("3"));

        Tap.on(sort.findViewById(R.id.btn_restore));
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        // Restore sorts by creation time, newest first: 1500000300 (Latest), then 1500000200
        // (Middle), then 1500000000 (Oldest).
        await(() -> "Latest|Middle|Oldest|".equals(shown(sort)));
        Tap.on(sort.findViewById(R.id.right_text));
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        await(sort::isFinishing);

        // A newly opened screen shows the restored order, so the save reached the store.
        assertEquals("Latest|Middle|Oldest|", shown(sort(book, 3)));
    }
}
