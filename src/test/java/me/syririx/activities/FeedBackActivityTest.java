/*
 * Checks the feedback screen's checks on length and that valid feedback reaches the server store
 * under the signed-in reader.
 */
package me.syririx.activities;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.List;

import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Sending feedback from the older screen, opened from the profile page. */
public class FeedBackActivityTest extends OldScreenTest {

    @Test
    public void feedbackOfSevenCharactersOrMoreIsSent() {
        JsonObject me = signIn("xu");
        FeedBackActivity feedback = Screens.open(FeedBackActivity.class);
        Tap.on(feedback.findViewById(R.id.right_text));
        // Sending with an empty field is refused with the empty-content toast.
        assertEquals(feedback.getString(R.string.content_is_empty), ShadowToast.getTextOfLatestToast());
        type(feedback.getWindow().getDecorView(), R.id.feedback_edit, "太好用了啊");
        Tap.on(feedback.findViewById(R.id.right_text));
        // "太好用了啊" has five characters, fewer than seven, so the screen shows the too-short toast
        // and sends nothing.
        assertEquals(feedback.getString(R.string.content_must_greater_than_6), ShadowToast.getTextOfLatestToast());

        // "希望能按章节导出" has eight characters, enough to be sent.
        type(feedback.getWindow().getDecorView(), R.id.feedback_edit, "希望能按章节导出");
        Tap.on(feedback.findViewById(R.id.feedback_edit));
        Tap.on(feedback.findViewById(R.id.right_text));
        // The field is cleared after a successful send, so the test waits for that before reading
        // the store.
        await(() -> ((TextView) feedback.findViewById(R.id.feedback_edit)).length() == 0);
        List<JsonObject> kept = Replacement.server().store.where("suggestions", "user_id", me.get("id"));
        assertEquals("希望能按章节导出", kept.get(0).get("content").getAsString());
    }
}
