/*
 * Tests the older comment list for a single reader. Each test seeds reviews for two readers in the
 * server's store. It opens UserCommentActivity with one reader packed as a JSON extra, then checks
 * the header name and that only that reader's reviews are listed, each with its book's title.
 * readerIntent builds the extra and is reused by UserDigestActivityTest.
 */
package me.syririx.activities;

import static me.syririx.activities.OldReader.await;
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
import org.robolectric.RuntimeEnvironment;

/** The older version: all of a reader's book comments (as UserInfoCommentFragment's "watch all" opens it). */
public class UserCommentActivityTest extends AppTest {

    @After
    public void leave() {
        OldReader.leave();
    }

    /** The reader as UserInfoActivity passes them on: model.User as JSON. */
    static Intent readerIntent(Class<?> screen, JsonObject reader) {
        // The reader's id goes into the JSON twice, once as the quoted string id and once as the
        // bare number uid. The description is fixed. For id 7 and username N, the extra reads
        // {"id":"7","uid":7,"username":"N","description":"爱读书"}.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("me.syririx.user.param",
                "{\"id\":\"" + reader.get("id").getAsString() + "\",\"uid\":" + reader.get("id").getAsString()
                        + ",\"username\":\"" + reader.get("username").getAsString() + "\",\"description\":\"爱读书\"}");
    }

    @Test
    public void listsTheReadersCommentsWithTheirBooks() {
        JsonObject li = Replacement.newUser("李四");
        OldReader.review(li, OldReader.newBook("围城"), "围城里外的人生。");
        OldReader.review(Replacement.newUser("王五"), OldReader.newBook("活着"), "别人的书评。");
        UserCommentActivity page = Screens.open(UserCommentActivity.class, readerIntent(UserCommentActivity.class, li));
        assertEquals("李四", ((TextView) page.findViewById(R.id.user_name)).getText().toString());
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_view);
        // Rows load after the screen opens, so the test waits for the reader's row before it reads
        // the book title from that row.
        await(() -> OldReader.row(list, "围城里外的人生。") != null);
        assertEquals("围城", ((TextView) OldReader.row(list, "围城里外的人生。").findViewById(R.id.book_title)).getText().toString());
        // The second reader's review is in the same store, so its absence shows that the list is
        // filtered to the reader named in the intent.
        org.junit.Assert.assertNull(OldReader.row(list, "别人的书评。"));
    }
}
