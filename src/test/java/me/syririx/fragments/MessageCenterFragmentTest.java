/*
 * Hosts MessageCenterFragment in a bare AppCompatActivity after storing a reply notice from a new
 * user. It waits for the notice row's text and taps it. NoticeMessageReplyActivity must then start
 * with the notice as a serialized Notice whose id matches the stored one.
 */
package me.syririx.fragments;

import static me.syririx.activities.OldReader.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.activities.NoticeMessageReplyActivity;
import me.syririx.activities.OldReader;
import me.syririx.bean.Notice;

import org.junit.After;
import org.junit.Test;

/** The older version: the notice list (nothing in the older code shows it: the host does). */
public class MessageCenterFragmentTest extends AppTest {

    @After
    public void leave() {
        OldReader.leave();
    }

    @Test
    public void aNoticeOfAReplyOpensItsPage() {
        JsonObject me = OldReader.signIn("我");
        JsonObject notice = OldReader.noticeOfAReply(me, Replacement.newUser("李四"));
        AppCompatActivity host = Screens.open(AppCompatActivity.class);
        // commitNow adds the fragment synchronously, so recycler_view can be looked up on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageCenterFragment()).commitNow();
        RecyclerView list = ((SuperRecyclerView) host.findViewById(R.id.recycler_view)).getRecyclerView();
        String text = "李四 回复了你的评论 “谢谢你读完”";
        await(() -> OldReader.row(list, text) != null);
        Tap.on(OldReader.row(list, text));
        Intent next = Replacement.nextStarted(host);
        assertEquals(NoticeMessageReplyActivity.class.getName(), next.getComponent().getClassName());
        // The extra named commentid carries the whole Notice object, and only its id is compared.
        assertEquals(notice.get("id").getAsLong(), ((Notice) next.getSerializableExtra("me.syririx.argument.commentid")).id);
    }
}
