/*
 * Creates a user with one review through OldReader, opens that user's page with the user passed as
 * JSON in an intent extra, waits for the review to appear among the page's comments, then taps
 * "watch all" and checks the started intent. Cleanup is left to OldReader.leave.
 */
package me.syririx.fragments;

import static me.syririx.activities.OldReader.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.activities.OldReader;
import me.syririx.activities.UserCommentActivity;
import me.syririx.activities.UserInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The older version: a reader's latest comments on their page (UserInfoActivity shows them). */
public class UserInfoCommentFragmentTest extends AppTest {

    @After
    public void leave() {
        OldReader.leave();
    }

    @Test
    public void showsTheReadersCommentsAndOpensThemAll() {
        JsonObject li = Replacement.newUser("李四");
        OldReader.review(li, OldReader.newBook("围城"), "围城里外的人生。");
        // The extra carries the same id twice, as the string "id" and the numeric "uid"; the last
        // assertion reads uid back from the forwarded extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("me.syririx.user.param",
                "{\"id\":\"" + li.get("id").getAsString() + "\",\"uid\":" + li.get("id").getAsString() + ",\"username\":\"李四\"}");
        UserInfoActivity page = Screens.open(UserInfoActivity.class, intent);
        ViewGroup comments = (ViewGroup) page.findViewById(R.id.comment_container);
        // Polls until the container has children and one row holds the review text.
        await(() -> comments.getChildCount() > 0 && OldReader.row(comments, "围城里外的人生。") != null);
        Tap.on(page.findViewById(R.id.watch_all));
        // Takes the next activity the page started, which should be the full comment list.
        Intent all = me.syririx.Replacement.nextStarted(page);
        assertEquals(UserCommentActivity.class.getName(), all.getComponent().getClassName());
        // Parses the forwarded extra as a User and compares its uid with the created user's id, so
        // the same user is handed on.
        assertEquals(li.get("id").getAsLong(), new com.google.gson.Gson().fromJson(
                all.getStringExtra("me.syririx.user.param"), me.syririx.model.User.class).uid);
    }
}
