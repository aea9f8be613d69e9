/*
 * Opens the comment screen the way a book detail opens it, through initArguments with the book's
 * id and title. The first test submits padded text and expects the screen to close and exactly one
 * review, trimmed and owned by the signed-in user. The second test tries empty, too short and too
 * long text, and expects a toast each time, no review stored and the screen left open.
 */
package me.syririx.activities;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.util.List;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The older version: writing a comment on a book (as BookDetailFragment opens it). */
public class SendBookCommentActivityTest extends AppTest {

    @After
    public void leave() {
        // OldReader.leave is used as the teardown, pairing with the OldReader.signIn calls in both
        // tests.
        OldReader.leave();
    }

    private SendBookCommentActivity open(JsonObject book) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendBookCommentActivity.class);
        SendBookCommentActivity.initArguments(intent, book.get("id").getAsLong(), book.get("title").getAsString());
        return Screens.open(SendBookCommentActivity.class, intent);
    }

    @Test
    public void aCommentGoesToTheBookAndTheScreenCloses() {
        JsonObject user = OldReader.signIn("书友");
        JsonObject book = OldReader.newBook("围城");
        SendBookCommentActivity send = open(book);
        ((EditText) send.findViewById(R.id.et_content)).setText("  这本书写尽了婚姻与人生的围困。  ");
        Tap.on(send.findViewById(R.id.right_text));
        await(send::isFinishing);
        List<JsonObject> reviews = Replacement.server().store.where("reviews", "book_id", book.get("id"));
        // Exactly one review is expected, so a double submit would fail here.
        assertEquals(1, reviews.size());
        assertEquals("这本书写尽了婚姻与人生的围困。", reviews.get(0).get("content").getAsString());
        assertEquals(user.get("id").getAsString(), reviews.get(0).get("user_id").getAsString());
    }

    @Test
    public void aCommentOutsideTenToThreeThousandCharactersIsNotSent() {
        OldReader.signIn("书友");
        JsonObject book = OldReader.newBook("围城");
        SendBookCommentActivity send = open(book);
        EditText content = (EditText) send.findViewById(R.id.et_content);
        // The field starts empty, so the first tap must show the content_is_empty string.
        Tap.on(send.findViewById(R.id.right_text));
        assertEquals(send.getString(R.string.content_is_empty), ShadowToast.getTextOfLatestToast());
        content.setText("太短了");
        Tap.on(send.findViewById(R.id.right_text));
        // "太短了" has three characters, under the ten-character minimum.
        assertEquals("内容不可少于10字", ShadowToast.getTextOfLatestToast());
        // new char[3001] holds 3001 '\0' characters, and replace turns each into '字'. That gives
        // 3001 characters, one past the 3000 limit.
        content.setText(new String(new char[3001]).replace('\0', '字'));
        Tap.on(send.findViewById(R.id.right_text));
        assertEquals("内容不可超过3000字", ShadowToast.getTextOfLatestToast());
        assertTrue(!send.isFinishing());
        // None of the three rejected attempts may reach the server.
        assertTrue(Replacement.server().store.where("reviews", "book_id", book.get("id")).isEmpty());
    }
}
