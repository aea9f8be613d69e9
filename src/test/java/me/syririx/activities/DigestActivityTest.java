/*
 * Seeds a book, one chapter and two excerpts by the signed-in user, only one of them in the
 * chapter. It then opens the digest list for that chapter and checks that exactly that excerpt is
 * listed with its writer's name.
 */
package me.syririx.activities;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;

import org.junit.After;
import org.junit.Test;

/** The digests of one chapter of a book. */
public class DigestActivityTest extends AppTest {

    @After
    public void close() {
        Screens.closeAll();
        OldDigests.signOut();
    }

    @Test
    public void listsTheDigestsOfOneChapter() {
        JsonObject user = OldDigests.signIn("chapter digests");
        JsonObject book = new JsonObject();
        book.addProperty("title", "Émile");
        // The chapter reads the book's id from this same object afterwards, so the test relies on
        // insert putting the id there.
        Replacement.server().store.insert("books", book);
        JsonObject chapter = new JsonObject();
        chapter.add("book_id", book.get("id"));
        chapter.addProperty("title", "Book I");
        Replacement.server().store.insert("catalogs", chapter);
        // The chapter is added to the excerpt after it was stored, which again relies on the store
        // keeping this same object.
        DragSortActivityTest.excerpt(user, book, "In the chapter.", 1500000000L).add("menu_id", chapter.get("id"));
        DragSortActivityTest.excerpt(user, book, "In no chapter.", 1500000100L);

        Intent intent = new Intent().putExtra("me.syririx.argument.menuid", chapter.get("id").getAsLong())
                .putExtra("me.syririx.argument.menutitle", "Book I")
                .putExtra("me.syririx.argument.bookid", book.get("id").getAsLong());
        DigestActivity digests = Screens.open(DigestActivity.class, intent);
        RecyclerView list = (RecyclerView) digests.findViewById(R.id.recycler_view);
        // Exactly one row is awaited: the excerpt without a chapter must not be listed.
        await(() -> list.getChildCount() == 1);
        assertEquals("In the chapter.", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        // The second text shows the writer, here the name the user signed in with.
        assertEquals("chapter digests", ((TextView) list.getChildAt(0).findViewById(android.R.id.text2)).getText().toString());
    }
}
