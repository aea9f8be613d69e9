/*
 * Checks that the older digest list for one reader shows an excerpt stored for that reader. The
 * screen is opened with the same reader extra that UserCommentActivityTest builds.
 */
package me.syririx.activities;

import static me.syririx.activities.OldReader.await;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;

import org.junit.After;
import org.junit.Test;

/** The older version: a reader's digests under their header (the host starts it as UserCommentActivity is started). */
public class UserDigestActivityTest extends AppTest {

    @After
    public void leave() {
        OldReader.leave();
    }

    @Test
    public void listsTheReadersDigests() {
        JsonObject li = Replacement.newUser("李四");
        JsonObject excerpt = new JsonObject();
        excerpt.add("user_id", li.get("id"));
        excerpt.add("book_id", OldReader.newBook("围城").get("id"));
        excerpt.addProperty("type", 0);
        excerpt.addProperty("content", "婚姻是一座围城。");
        // The excerpt is stored before the screen opens, so the screen's first load can already
        // find it.
        Replacement.server().store.insert("excerpts", excerpt);
        UserDigestActivity page = Screens.open(UserDigestActivity.class,
                UserCommentActivityTest.readerIntent(UserDigestActivity.class, li));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_view);
        // The wait is the whole check: the test passes once a row with the excerpt's text appears.
        await(() -> OldReader.row(list, "婚姻是一座围城。") != null);
    }
}
