/*
 * Tests another reader's older profile page. One test builds a model.User, serializes it with the
 * app's Gson into the user extra, and checks the description, the points line and the single
 * stored excerpt in the mark container. The other test recreates the screen, as after a rotation,
 * and checks that each section's "watch all" still starts its own list screen.
 */
package me.syririx.activities;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.common.App;
import me.syririx.model.User;
import me.syririx.utils.Global;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Another reader's older page, as a reader row opens it: the header and their latest excerpts. */
public class UserInfoActivityTest extends OldScreenTest {

    @Test
    public void itShowsTheReaderAndTheirExcerpts() {
        JsonObject reader = Replacement.newUser("yan");
        JsonObject excerpt = new JsonObject();
        excerpt.add("user_id", reader.get("id"));
        excerpt.addProperty("book_id", 101);
        excerpt.addProperty("content", "天下大势，分久必合");
        Replacement.server().store.insert("excerpts", excerpt);
        // A model.User is filled in here and serialized with Global's Gson, unlike the
        // hand-written JSON in UserCommentActivityTest. credits_amount and excerpt_total are set
        // so the header has values to show.
        User user = new User();
        user.id = reader.get("id").getAsString();
        user.uid = reader.get("id").getAsLong();
        user.nickname = "yan";
        user.description = "读三国";
        user.credits_amount = 12;
        user.excerpt_total = 1;
        Intent intent = new Intent(App.getInstance(), UserInfoActivity.class)
                .putExtra("me.syririx.user.param", Global.getGson().toJson(user));
        UserInfoActivity screen = Screens.open(UserInfoActivity.class, intent);
        assertEquals("读三国", ((TextView) screen.findViewById(R.id.user_desc)).getText().toString());
        // The points line is the number followed by the points string resource. With
        // credits_amount 12 it reads "12" plus that text.
        assertEquals("12" + screen.getString(R.string.points), ((TextView) screen.findViewById(R.id.user_points)).getText().toString());
        ViewGroup marks = (ViewGroup) screen.findViewById(R.id.mark_container);
        // Excerpts arrive after the screen opens. Exactly one child is expected because exactly
        // one excerpt was stored for this reader.
        await(() -> marks.getChildCount() == 1);
        assertEquals("天下大势，分久必合", ((TextView) marks.getChildAt(0).findViewById(R.id.digest_content)).getText().toString());
        assertEquals(true, marks.getChildAt(0).isShown());
    }

    @Test
    public void watchAllStillOpensBothListsAfterTheScreenIsRecreated() {
        User user = new User();
        user.uid = Replacement.newUser("yan").get("id").getAsLong();
        user.id = String.valueOf(user.uid);
        // The screen is built through a Robolectric controller, not Screens.open, so that the test
        // can recreate it and later destroy it.
        ActivityController<UserInfoActivity> screen = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(App.getInstance(), UserInfoActivity.class)
                        .putExtra("me.syririx.user.param", Global.getGson().toJson(user))).setup();
        try {
            // as after a rotation: the fragments come back from the saved state, not from newInstance
            screen.recreate();
            // Both sections hold a view with the id watch_all, so each one is looked up inside its
            // own container.
            Tap.on(screen.get().findViewById(R.id.user_comment_container).findViewById(R.id.watch_all));
            assertEquals(UserCommentActivity.class.getName(), Replacement.nextStarted(screen.get()).getComponent().getClassName());
            Tap.on(screen.get().findViewById(R.id.user_mark_container).findViewById(R.id.watch_all));
            assertEquals(UserDigestActivity.class.getName(), Replacement.nextStarted(screen.get()).getComponent().getClassName());
        } finally {
            // The teardown runs in finally, so the activity is destroyed even when an assertion
            // fails.
            screen.pause().stop().destroy();
        }
    }
}
