/*
 * Tests the page of a notice of a reply, opened as the notice list's rows open it.
 * OldReader.noticeOfAReply stores Li's review of 围城, the reader's comment on it, Li's reply and
 * the notice of it; open builds a Notice from the stored id and rid. One test reads the notice,
 * answers it and opens the comment; the other removes the notice first and checks the page
 * survives a tap on its source.
 */
package me.syririx.activities;

import static me.syririx.activities.OldReader.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;


import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.bean.Notice;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The older version: a notice of a reply, answered (as the notice list's rows open it). */
public class NoticeMessageReplyActivityTest extends AppTest {

    @After
    public void leave() {
        OldReader.leave();
    }

    @Test
    public void theNoticeShowsTheReplyTakesAnAnswerAndOpensTheComment() {
        JsonObject me = OldReader.signIn("我");
        JsonObject li = Replacement.newUser("李四");
        // The notice's item_id is the review's id, and its rid is the id of Li's reply.
        JsonObject stored = OldReader.noticeOfAReply(me, li);
        NoticeMessageReplyActivity page = open(stored);
        TextView from = (TextView) page.findViewById(R.id.tv_uname);
        await(() -> "李四".equals(from.getText().toString()));
        // The content is shown as the notice's message, a colon and a space, then the reply's
        // text.
        assertEquals("回复了你的评论: 谢谢你读完", ((TextView) page.findViewById(R.id.tv_comment_content)).getText().toString());
        assertEquals("围城里外的人生。", ((TextView) page.findViewById(R.id.tv_src_digest)).getText().toString());

        // The comment bar's field is filled only after right_text is tapped.
        Tap.on(page.findViewById(R.id.right_text));
        ((EditText) page.findViewById(R.id.et_comment_bar_content)).setText("不客气");
        Tap.on(page.findViewById(R.id.tv_comment_bar_send));
        // The answer is stored by a request, so the store is polled until a comment with its text
        // is there.
        await(() -> !Replacement.server().store.where("comments", "content", "不客气").isEmpty());
        JsonObject answer = Replacement.server().store.where("comments", "content", "不客气").get(0);
        assertEquals(me.get("id").getAsString(), answer.get("user_id").getAsString());
        // The answer is written by the signed-in reader and addressed to Li.
        assertEquals(li.get("id").getAsString(), answer.get("to_user_id").getAsString());

        Tap.on(page.findViewById(R.id.tv_src_digest));
        Intent next = Replacement.nextStarted(page);
        assertEquals(CommentDetailActivity.class.getName(), next.getComponent().getClassName());
        // The review's id goes on as a long extra and 508 as an int extra.
        assertEquals(stored.get("item_id").getAsLong(), next.getLongExtra("me.syririx.argument.niubiid", 0));
        assertEquals(508, next.getIntExtra("me.syririx.argument.commentcontent", 0));
    }

    @Test
    public void theSourceOfANoticeThatIsGoneTakesATap() {
        JsonObject me = OldReader.signIn("我");
        JsonObject stored = OldReader.noticeOfAReply(me, Replacement.newUser("李四"));
        // The notice is gone from the store before the page opens, so its load ends in the toast
        // below.
        Replacement.server().store.remove("notices", stored.get("id"));
        NoticeMessageReplyActivity page = open(stored);
        await(() -> ShadowToast.showedToast("消息不存在"));
        Tap.on(page.findViewById(R.id.tv_src_digest));
        // The page must stay open after the source is tapped.
        assertFalse(page.isFinishing());
    }

    /** Opens the reply notice as the message list does. */
    private static NoticeMessageReplyActivity open(JsonObject stored) {
        // Only id and rid come from the stored notice; msg is set to the same text the stored
        // notice holds.
        Notice notice = new Notice();
        notice.id = stored.get("id").getAsLong();
        notice.rid = stored.get("rid").getAsString();
        notice.msg = "回复了你的评论";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeMessageReplyActivity.class);
        NoticeMessageReplyActivity.initArguments(intent, notice);
        return Screens.open(NoticeMessageReplyActivity.class, intent);
    }
}
