/*
 * Tests the page a push notice opens on a book's excerpts: one published excerpt of 围城, written by
 * another user, is put in the store while a reader is signed in, and the page opened for that book
 * must show its text in its fragment container.
 */
package me.syririx.activities;

import static me.syririx.activities.OldReader.await;

import android.content.Intent;

import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The older version: a push notice's page of a book's excerpts (the host starts it). */
public class NoticeDigestInfoActivityTest extends AppTest {

    @After
    public void leave() {
        OldReader.leave();
    }

    @Test
    public void showsTheBooksExcerpts() {
        OldReader.signIn("我");
        JsonObject book = OldReader.newBook("围城");
        JsonObject excerpt = new JsonObject();
        excerpt.add("user_id", Replacement.newUser("李四").get("id"));
        excerpt.add("book_id", book.get("id"));
        excerpt.addProperty("type", 0);
        excerpt.addProperty("content", "婚姻是一座围城。");
        // The excerpt is marked published, which the page is expected to list.
        excerpt.addProperty("publish_state", "publish");
        Replacement.server().store.insert("excerpts", excerpt);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDigestInfoActivity.class);
        // The arguments are the title, the book's id and 0.
        NoticeDigestInfoActivity.initArguments(intent, "围城", book.get("id").getAsLong(), 0);
        NoticeDigestInfoActivity page = Screens.open(NoticeDigestInfoActivity.class, intent);
        // OldReader.has matches only a shown text view with exactly this text.
        await(() -> OldReader.has(page.findViewById(R.id.fragment_container), "婚姻是一座围城。"));
    }
}
