/*
 * Drives the comment list of a review the way a user reaches it, through the review page. It seeds
 * reviews and comments into the fake server's store, opens the review page with
 * RichBookCommentActivityTest's helpers, taps its comment button, and builds the list from the
 * intent that tap started. The adapter is read by reflection to check which rows the list holds,
 * while the store is read to check what the screen sent. The tests cover paging, the comment bar
 * (blank text, a new comment, a reply) and deleting one's own comment through the bottom sheet.
 */
package me.syririx.ui.activity;

import me.syririx.Tap;
import static me.syririx.Replacement.await;
import static me.syririx.ui.activity.RichBookCommentActivityTest.asListed;
import static me.syririx.ui.activity.RichBookCommentActivityTest.review;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.ui.adapter.CommentAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The comments on a review, commenting, replying and deleting. */
public class CommentListActivityTest extends AppTest {

    /**
     * Puts a comment on the review straight into the store, without the screen, and returns the
     * stored object so a test can use its id later.
     */
    private static JsonObject comment(JsonObject review, JsonObject user, String content) {
        JsonObject comment = new JsonObject();
        comment.addProperty("type", "comment");
        comment.add("item_id", review.get("id"));
        comment.addProperty("user_id", user.get("id").getAsInt());
        comment.addProperty("content", content);
        return Replacement.server().store.insert("comments", comment);
    }

    /** The comment list as the review page's comment button opens it. */
    private static CommentListActivity openFrom(RichBookCommentActivity page) {
        Tap.on(page.findViewById(R.id.fl_comment));
        Intent intent = Replacement.nextStarted(page);
        CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        // The list counts as open only once its recycler is visible and the adapter holds at least
        // one row, so a caller must seed at least one comment first.
        await(() -> list.findViewById(R.id.recycler_view).getVisibility() == View.VISIBLE && adapter(list).getItemCount() > 0);
        return list;
    }

    /** The comments the list holds. */
    private static CommentAdapter adapter(CommentListActivity list) {
        try {
            // The adapter is a private field of the activity, so reflection reads it; a missing
            // field turns into an AssertionError that fails the test.
            java.lang.reflect.Field field = CommentListActivity.class.getDeclaredField("adapter");
            field.setAccessible(true);
            return (CommentAdapter) field.get(list);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static RecyclerView recycler(CommentListActivity list) {
        return (RecyclerView) list.findViewById(R.id.recycler_view);
    }

    private static void tapRow(CommentListActivity list, int position) {
        // Idling before the tap lets pending layout create the view holder, which is null for a
        // position not laid out yet; idling after the tap lets the click's queued work run.
        shadowOf(Looper.getMainLooper()).idle();
        Tap.on(recycler(list).findViewHolderForAdapterPosition(position).itemView);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the comment bar that opened and sends it. */
    private static void send(CommentListActivity list, String text) {
        // The comment bar and a row's action sheet are both looked up under the tag BottomDialog.
        DialogFragment bar = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("BottomDialog");
        ((EditText) bar.getView().findViewById(R.id.et_content)).setText(text);
        Tap.on(bar.getView().findViewById(R.id.tv_send));
    }

    private static List<JsonObject> commentsOf(JsonObject user) {
        return Replacement.server().store.where("comments", "user_id", user.get("id"));
    }

    @Test
    public void readsTheCommentsPageByPage() {
        JsonObject author = Replacement.newUser("作者");
        JsonObject review = review(author, 101, "活着", "<p>读后</p>");
        JsonObject other = Replacement.newUser("读者");
        // Sixteen comments against a first page of fifteen: the first load holds the newest
        // fifteen, newest first, and the sixteenth, the oldest, comes only with the next page.
        for (int i = 1; i <= 16; i++) {
            comment(review, other, "第" + i + "条");
        }
        Replacement.signIn("visitor");
        CommentListActivity list = openFrom(RichBookCommentActivityTest.open(asListed(review), false));
        assertEquals(15, adapter(list).getItemCount());
        assertEquals("第16条", adapter(list).getItem(0).content);
        assertEquals("读者", adapter(list).getItem(0).user_info.username);

        // Scrolled to the end, where the load-more row shows.
        recycler(list).scrollToPosition(recycler(list).getAdapter().getItemCount() - 1);
        // The short idle lets the scroll settle, so the load-more row is bound and asks for the
        // next page; the oldest comment then lands at index 15.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        await(() -> adapter(list).getItemCount() == 16);
        assertEquals("第1条", adapter(list).getItem(15).content);
    }

    @Test
    public void commentsOnTheReviewAndRepliesToAComment() {
        JsonObject author = Replacement.newUser("书评作者");
        JsonObject review = review(author, 102, "围城", "<p>读后</p>");
        comment(review, author, "欢迎讨论");
        JsonObject me = Replacement.signIn("talker");
        RichBookCommentActivity page = RichBookCommentActivityTest.open(asListed(review), false);
        CommentListActivity list = openFrom(page);

        Tap.on(list.findViewById(R.id.ll_comment_bar));
        shadowOf(Looper.getMainLooper()).idle();
        // Whitespace-only text is refused with a toast, and the bar can still send the next text.
        send(list, "   ");
        assertEquals("写下你的评论", ShadowToast.getTextOfLatestToast());
        send(list, "写得真好");
        await(() -> adapter(list).getItemCount() == 2);
        assertEquals("写得真好", adapter(list).getItem(0).content);
        // The new comment must be stored against the review's id, and the list must show it on
        // top.
        JsonObject mine = commentsOf(me).get(0);
        assertEquals(review.get("id").getAsString(), mine.get("item_id").getAsString());
        // The review page hears the new count.
        assertEquals("2", ((TextView) page.findViewById(R.id.tv_comment_num)).getText().toString());

        // Row 1 is the review author's welcome comment, because the new comment took row 0.
        // Tapping it opens the bar as a reply, so the stored reply names that author in
        // to_user_id.
        tapRow(list, 1);
        send(list, "谢谢邀请");
        await(() -> commentsOf(me).size() == 2);
        JsonObject reply = commentsOf(me).get(1);
        assertEquals(author.get("id").getAsString(), reply.get("to_user_id").getAsString());
        // The reply appears at the top of the list and carries the user it answers.
        await(() -> "谢谢邀请".equals(adapter(list).getItem(0).content));
        assertEquals("书评作者", adapter(list).getItem(0).to_user_info.username);
    }

    @Test
    public void deletesMyComment() {
        JsonObject author = Replacement.newUser("评论区主人");
        JsonObject review = review(author, 103, "简史", "<p>读后</p>");
        JsonObject me = Replacement.signIn("regretful");
        JsonObject mine = comment(review, me, "说错了");
        CommentListActivity list = openFrom(RichBookCommentActivityTest.open(asListed(review), false));

        // Tapping one's own comment shows the sheet that holds the delete entry.
        tapRow(list, 0);
        DialogFragment sheet = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("BottomDialog");
        Tap.on(sheet.getView().findViewById(R.id.tv_delete));
        await(() -> adapter(list).getItemCount() == 0);
        // The delete must reach the store as well as the adapter: no comment is left under the
        // stored id.
        assertNull(Replacement.server().store.get("comments", mine.get("id")));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }
}
