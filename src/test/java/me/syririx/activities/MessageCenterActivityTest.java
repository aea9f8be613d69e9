package me.syririx.activities;

import static me.syririx.Replacement.await;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.util.LoginUtils;

import org.junit.Test;

/** The older profile's message centre (the program's notice list) for the older sign-in's reader. */
public class MessageCenterActivityTest extends OldScreenTest {

    @Test
    public void itListsTheReadersUnreadNotice() {
        // Signed out of the program, as after its own log-out: the older sign-in is the only one.
        LoginUtils.logout();
        JsonObject me = signIn("王五");
        OldReader.noticeOfAReply(me, Replacement.newUser("李四"));
        ProfileActivity profile = Screens.open(ProfileActivity.class);
        await(() -> profile.findViewById(R.id.iv_notice_num).isShown());
        Tap.on(profile.findViewById(R.id.user_message_layout));
        MessageCenterActivity messages = Screens.open(MessageCenterActivity.class, Replacement.nextStarted(profile));
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.recycler_view);
        await(() -> OldReader.row(list, "李四 回复了你的评论 “谢谢你读完”") != null);
    }
}
