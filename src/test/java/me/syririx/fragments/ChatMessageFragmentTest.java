/*
 * Signs in and stores a reply notice from a new user through OldReader, then opens
 * ChatMessageActivity and waits for the row carrying the reply text in list_view. The row must
 * name the sender and show its notice point. Tapping msg_view must toast the same text.
 */
package me.syririx.fragments;

import static me.syririx.activities.OldReader.await;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.activities.ChatMessageActivity;
import me.syririx.activities.OldReader;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The older version: my messages (ChatMessageActivity shows them). */
public class ChatMessageFragmentTest extends AppTest {

    @After
    public void leave() {
        OldReader.leave();
    }

    @Test
    public void listsTheMessagesToMe() {
        JsonObject me = OldReader.signIn("我");
        OldReader.noticeOfAReply(me, Replacement.newUser("李四"));
        ChatMessageActivity page = Screens.open(ChatMessageActivity.class);
        ViewGroup list = (ViewGroup) page.findViewById(R.id.list_view);
        String text = "回复了你的评论: 谢谢你读完";
        // The row is polled for because the list fills after the screen opens. It is then looked
        // up again outside the lambda for the checks.
        await(() -> OldReader.row(list, text) != null);
        View row = OldReader.row(list, text);
        assertEquals("李四", ((android.widget.TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.notice_point).getVisibility());
        Tap.on(row.findViewById(R.id.msg_view));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
