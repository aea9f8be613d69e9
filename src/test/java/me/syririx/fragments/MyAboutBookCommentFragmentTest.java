/*
 * Opens AboutBookActivity for book 101 with fromwhere 23 and reads the rows added to
 * comment_container. The review helper stores a titled review in Replacement's store, and
 * MyBookCommentFragmentTest reuses it. One test checks that reviews of another book, or by another
 * user, are left out. The other posts two refresh intents back to back and checks that no row is
 * duplicated.
 */
package me.syririx.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.activities.AboutBookActivity;
import me.syririx.activities.Older;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The book's "about" page of my own (from where 23): my reviews of the book, at most three. */
public class MyAboutBookCommentFragmentTest extends AppTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /**
     * Returns what the store's insert returns, which callers may keep or ignore.
     */
    static JsonObject review(JsonObject user, int bookId, String content) {
        JsonObject review = new JsonObject();
        review.add("user_id", user.get("id"));
        review.addProperty("book_id", bookId);
        review.addProperty("title", "读后");
        review.addProperty("content", content);
        return Replacement.server().store.insert("reviews", review);
    }

    @Test
    public void showsMyReviewsOfTheBookOnly() {
        JsonObject user = Older.signIn("reader");
        review(user, 101, "第一遍");
        review(user, 102, "另一本书");
        review(Replacement.newUser("other"), 101, "别人的");
        AboutBookActivity page = Screens.open(AboutBookActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutBookActivity.class)
                        .putExtra("me.syririx.argument.bookid", 101L)
                        .putExtra("me.syririx.argument.fromwhere", 23));
        LinearLayout rows = (LinearLayout) page.findViewById(R.id.comment_container);
        // Waits for the first row, then requires exactly one: the review of book 102 and the other
        // user's review must not appear.
        Older.until(() -> rows.getChildCount() > 0);
        assertEquals(1, rows.getChildCount());
        assertEquals("第一遍", ((TextView) rows.getChildAt(0).findViewById(R.id.comment_comment)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void aRefreshWhileAnotherIsPendingShowsEachReviewOnce() {
        JsonObject user = Older.signIn("reader");
        review(user, 101, "第一遍");
        AboutBookActivity page = Screens.open(AboutBookActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutBookActivity.class)
                        .putExtra("me.syririx.argument.bookid", 101L)
                        .putExtra("me.syririx.argument.fromwhere", 23));
        LinearLayout rows = (LinearLayout) page.findViewById(R.id.comment_container);
        // Both refreshes are posted before any row is awaited, so the second arrives while the
        // first is still pending. The rows must still number one.
        de.greenrobot.event.EventBus.getDefault().post(new Intent("me.syririx.action_bookinfo_comment_refresh"));
        de.greenrobot.event.EventBus.getDefault().post(new Intent("me.syririx.action_bookinfo_comment_refresh"));
        Older.until(() -> rows.getChildCount() > 0);
        assertEquals(1, rows.getChildCount());
    }
}
