/*
 * Hosts MyBookCollectFragment through BookShelvesFragmentTest.host after shelving book 103 for a
 * signed-in reader. The shelved book is awaited at position 1, and its title is compared with the
 * title in the store. One test taps left_text and expects NewDigestActivity to start. The other
 * removes the shelf entry, posts the bookshelves refresh intent and expects position 1 to be gone.
 */
package me.syririx.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.activities.NewDigestActivity;
import me.syririx.activities.Older;

import org.junit.After;
import org.junit.Test;

/** The collected-books tab (nothing in the older code shows it: on a screen of its own). */
public class MyBookCollectFragmentTest extends AppTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void listsMyBooksAndStartsANewDigest() {
        JsonObject user = Older.signIn("reader");
        BookShelvesFragmentTest.shelve(user, 103);
        AppCompatActivity tab = BookShelvesFragmentTest.host(new MyBookCollectFragment());
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.recycler_view);
        Older.until(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(Replacement.server().store.get("books", 103).get("title").getAsString(),
                ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.book_name)).getText().toString());

        Tap.on(tab.findViewById(R.id.left_text));
        Intent intent = Replacement.nextStarted(tab);
        assertEquals(NewDigestActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void aRefreshAfterTheLastBookWentEmptiesTheList() {
        JsonObject user = Older.signIn("reader");
        BookShelvesFragmentTest.shelve(user, 103);
        AppCompatActivity tab = BookShelvesFragmentTest.host(new MyBookCollectFragment());
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.recycler_view);
        Older.until(() -> list.findViewHolderForAdapterPosition(1) != null);
        // Takes the first of this user's shelf entries, which is the only one since book 103 is
        // the single book shelved.
        JsonObject entry = Replacement.server().store.where("shelf", "user_id", user.get("id")).get(0);
        Replacement.server().store.remove("shelf", entry.get("id"));
        de.greenrobot.event.EventBus.getDefault().post(new Intent("me.syririx.action_bookshelves_refresh"));
        // findViewHolderForAdapterPosition gives null when nothing is laid out at that position,
        // which is what the check below expects for the removed book.
        Older.until(() -> true);
        // the collection's entry stays, the book goes
        assertEquals(null, list.findViewHolderForAdapterPosition(1));
    }
}
