/*
 * Tests the screen that edits a reader's own book review. `review` stores a review with the fixed
 * title 旧题, and `open` hands 0, the review's id as a string, and its content to `initArguments`.
 * One test saves an edit and checks that only the content changed. The other edits someone else's
 * review and checks that it is refused with a toast.
 */
package me.syririx.activities;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The older version: editing one's own book comment (as MyBookCommentFragment's edit opens it). */
public class ModifyBookCommentActivityTest extends AppTest {

    @After
    public void leave() {
        OldReader.leave();
    }

    private static JsonObject review(JsonObject user, JsonObject book, String content) {
        JsonObject review = new JsonObject();
        review.add("user_id", user.get("id"));
        review.add("book_id", book.get("id"));
        review.addProperty("title", "旧题");
        review.addProperty("content", content);
        return Replacement.server().store.insert("reviews", review);
    }

    private static ModifyBookCommentActivity open(JsonObject review) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyBookCommentActivity.class);
        ModifyBookCommentActivity.initArguments(intent, 0, review.get("id").getAsString(),
                review.get("content").getAsString());
        return Screens.open(ModifyBookCommentActivity.class, intent);
    }

    @Test
    public void theEditedTextReplacesTheComment() {
        JsonObject user = OldReader.signIn("书友");
        JsonObject review = review(user, OldReader.newBook("围城"), "第一遍读时的想法。");
        ModifyBookCommentActivity modify = open(review);
        EditText content = (EditText) modify.findViewById(R.id.et_content);
        // The field opens filled with the content passed to `initArguments`.
        assertEquals("第一遍读时的想法。", content.getText().toString());
        content.setText("第二遍读时，才读懂了方鸿渐。");
        Tap.on(modify.findViewById(R.id.right_text));
        // Saving closes the screen, so the store is read only after it is finishing.
        await(modify::isFinishing);
        assertEquals("第二遍读时，才读懂了方鸿渐。", review.get("content").getAsString());
        // The title is not part of the edit and stays 旧题.
        assertEquals("旧题", review.get("title").getAsString());
    }

    @Test
    public void anotherReadersCommentIsNotChanged() {
        JsonObject author = Replacement.newUser("作者");
        JsonObject review = review(author, OldReader.newBook("围城"), "别人的书评内容在此。");
        OldReader.signIn("书友");
        ModifyBookCommentActivity modify = open(review);
        ((EditText) modify.findViewById(R.id.et_content)).setText("想改掉别人写的这条书评。");
        Tap.on(modify.findViewById(R.id.right_text));
        // Saving another reader's review shows the own-reviews-only toast, and the stored content
        // stays as it was.
        await(() -> "只能修改自己的书评".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("别人的书评内容在此。", review.get("content").getAsString());
    }
}
