/*
 * Checks the path from the profile's message entry to one notice, and from there back to the
 * server. The @Before method stores an excerpt of the signed-in user, a comment on it by another
 * user, and a notice pointing at both. openTheNotice then walks through ProfileActivity,
 * MessageListActivity and MessageActivity to show that notice. Both tests start from that screen:
 * one replies to the comment through the bottom dialog and reads the new rows from the store, and
 * the other opens the excerpt.
 */
package me.syririx.ui.activity;

import me.syririx.Tap;
import static me.syririx.Replacement.await;
import static me.syririx.ui.activity.Clicks.click;
import static me.syririx.ui.activity.Clicks.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
import me.syririx.common.App;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The notifications list, one notification, replying to it and opening its excerpt. */
public class MessageActivityTest extends AppTest {

    /**
     * Records shared by setup and the tests: the signed-in user, the commenting user, the comment,
     * and the excerpt it is on.
     */
    private JsonObject me;
    private JsonObject commenter;
    private JsonObject comment;
    private JsonObject excerpt;

    /** Another reader comments on my excerpt: the server keeps the comment and a notice for me. */
    @Before
    public void someoneCommentedOnMyExcerpt() {
        me = Replacement.signIn("kim");
        commenter = Replacement.newUser("lou");
        excerpt = new JsonObject();
        // Each later record reads the id of a record stored earlier, such as the comment's item_id
        // from the excerpt. The code therefore relies on insert giving each object its id, and the
        // inserts must run in this order.
        excerpt.add("user_id", me.get("id"));
        excerpt.addProperty("book_id", 101);
        excerpt.addProperty("content", "围在城里的人想逃出来");
        Replacement.server().store.insert("excerpts", excerpt);
        comment = new JsonObject();
        comment.addProperty("type", "excerpt");
        comment.add("item_id", excerpt.get("id"));
        comment.add("user_id", commenter.get("id"));
        comment.addProperty("content", "写得真好");
        Replacement.server().store.insert("comments", comment);
        JsonObject notice = new JsonObject();
        notice.add("user_id", me.get("id"));
        notice.add("f_user_id", commenter.get("id"));
        // The notice links the excerpt through item_id and the comment through rid, and it copies
        // the comment's text as its own content.
        notice.addProperty("item_type", "excerpt_comment");
        notice.add("item_id", excerpt.get("id"));
        notice.add("rid", comment.get("id"));
        notice.addProperty("msg", "评论了你的书摘");
        notice.add("content", comment.get("content"));
        Replacement.server().store.insert("notices", notice);
    }

    private MessageActivity openTheNotice() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(App.getInstance(), ProfileActivity.class)).setup().get();
        // The unread notice makes the red point show on the profile before the message entry is
        // clicked.
        await(() -> profile.findViewById(R.id.iv_red_point).getVisibility() == View.VISIBLE);
        click(profile, R.id.rl_message);
        MessageListActivity list = next(profile, MessageListActivity.class);
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler_view);
        // Advances the main looper by one second so that delayed list work runs, then waits for
        // the first row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> recycler.getChildCount() > 0);
        View row = recycler.getChildAt(0);
        // The row joins the commenter's name, the notice message and the quoted comment.
        assertEquals("lou 评论了你的书摘 “写得真好”", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        Tap.on(row);
        MessageActivity message = next(list, MessageActivity.class);
        await(() -> ((TextView) message.findViewById(R.id.tv_content)).length() > 0);
        return message;
    }

    @Test
    public void readTheNoticeAndReplyToTheComment() {
        MessageActivity message = openTheNotice();
        assertEquals("lou", ((TextView) message.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("评论了你的书摘", ((TextView) message.findViewById(R.id.tv_comment)).getText().toString());
        assertEquals("围在城里的人想逃出来", ((TextView) message.findViewById(R.id.tv_content)).getText().toString());
        // Opening the notice marks it on the server by adding a read field.
        assertTrue(Replacement.server().store.where("notices", "user_id", me.get("id")).get(0).has("read"));

        click(message, R.id.toolbar_right);
        View bar = message.getSupportFragmentManager().findFragmentByTag("BottomDialog").getView();
        // Sending with an empty box is refused locally, which is why the toast is checked without
        // waiting.
        click(bar, R.id.tv_send);
        assertEquals("写下你的评论", ShadowToast.getTextOfLatestToast());
        ((EditText) bar.findViewById(R.id.et_content)).setText("谢谢你");
        click(bar, R.id.tv_send);
        await(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        // The reply is stored as a comment whose reply_id is the original comment's id and whose
        // author is the signed-in user. The commenter gets exactly one notice.
        List<JsonObject> replies = Replacement.server().store.where("comments", "reply_id", comment.get("id"));
        assertEquals("谢谢你", replies.get(0).get("content").getAsString());
        assertEquals(me.get("id").getAsString(), replies.get(0).get("user_id").getAsString());
        assertEquals(1, Replacement.server().store.where("notices", "user_id", commenter.get("id")).size());
    }

    @Test
    public void openTheExcerptTheNoticeIsAbout() {
        MessageActivity message = openTheNotice();
        // Clicking the quoted content area opens ExcerptActivity.
        click(message, R.id.fl_content);
        await(() -> shadowOf(message).peekNextStartedActivity() != null);
        Intent excerptScreen = Replacement.nextStarted(message);
        assertEquals(ExcerptActivity.class.getName(), excerptScreen.getComponent().getClassName());
    }
}
