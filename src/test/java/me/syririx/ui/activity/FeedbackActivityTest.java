/*
 * Walks from the profile's feedback row to the feedback screen and checks its length rule. Empty
 * text is refused and short text is refused. Text of six characters or more is sent, stored in the
 * suggestions table and cleared from the field.
 */
package me.syririx.ui.activity;

import static me.syririx.Replacement.await;
import static me.syririx.ui.activity.Clicks.click;
import static me.syririx.ui.activity.Clicks.next;
import static me.syririx.ui.activity.Clicks.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.List;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.common.App;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Sending feedback of at least six characters. */
public class FeedbackActivityTest extends AppTest {

    @Test
    public void sendsFeedbackOfSixCharactersOrMore() {
        JsonObject me = Replacement.signIn("max");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(App.getInstance(), ProfileActivity.class)).setup().get();
        click(profile, R.id.rl_feedback);
        FeedbackActivity feedback = next(profile, FeedbackActivity.class);

        click(feedback, R.id.toolbar_right);
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        // Four characters plus a trailing space, five in all, is still under six, so it is refused
        // with the minimum-length toast.
        type(feedback, R.id.et_feedback, "太好用了 ");
        click(feedback, R.id.toolbar_right);
        assertEquals("至少输入 6 个字", ShadowToast.getTextOfLatestToast());

        // Nine characters, enough to be sent.
        type(feedback, R.id.et_feedback, "希望能导出成电子书");
        click(feedback, R.id.toolbar_right);
        // The field being cleared is taken as the sign that the send has finished.
        await(() -> ((TextView) feedback.findViewById(R.id.et_feedback)).length() == 0);
        List<JsonObject> kept = Replacement.server().store.where("suggestions", "user_id", me.get("id"));
        assertEquals("希望能导出成电子书", kept.get(0).get("content").getAsString());
        assertEquals("感谢反馈，我们已收到", ShadowToast.getTextOfLatestToast());
    }
}
