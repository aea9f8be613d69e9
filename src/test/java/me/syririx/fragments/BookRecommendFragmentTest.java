/*
 * Checks the featured feed. The test picks the newest excerpt flagged fine in Replacement's store
 * and opens NewMainActivity. It opens the side menu through the back view, taps the 精选推荐 item and
 * waits for that excerpt's text in listView. Tapping its row must start CommentDetailActivity
 * carrying the excerpt's id.
 */
package me.syririx.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.activities.CommentDetailActivity;
import me.syririx.activities.NewMainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;

/** The older hub's featured feed, chosen in its side menu. */
public class BookRecommendFragmentTest extends AppTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void feedShowsTheFeaturedExcerptsAndOneOpensItsPage() {
        // The latest featured excerpt comes first.
        JsonObject latest = null;
        // Only a strictly larger created_at replaces latest, so on a tie the first one found wins.
        // If no excerpt is fine, latest stays null and reading its content throws.
        for (JsonObject excerpt : Replacement.server().store.where("excerpts", "fine", true)) {
            if (latest == null || excerpt.get("created_at").getAsLong() > latest.get("created_at").getAsLong()) {
                latest = excerpt;
            }
        }
        String content = latest.get("content").getAsString();
        NewMainActivity main = Screens.open(NewMainActivity.class);
        OldScreens.drawFrames(main);
        Tap.on(main.findViewById(R.id.back));
        OldScreens.await(() -> OldScreens.text(main.findViewById(R.id.menuRv), "精选推荐") != null);
        Tap.on((View) OldScreens.text(main.findViewById(R.id.menuRv), "精选推荐").getParent());
        OldScreens.await(() -> main.findViewById(R.id.listView) != null
                && OldScreens.text(main.findViewById(R.id.listView), content) != null);
        // The banner of the newest tab stays below: the feed's row is the one tapped.
        View row = (View) OldScreens.text(main.findViewById(R.id.listView), content).getParent();
        // Asserting that the text's parent is ll_content ensures the tap lands on the feed's row
        // and not on a matching text elsewhere.
        assertEquals(R.id.ll_content, row.getId());
        Tap.on(row);
        OldScreens.await(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        Intent page = Replacement.nextStarted(main);
        assertEquals(CommentDetailActivity.class.getName(), page.getComponent().getClassName());
        // The id travels as a long extra. With the default of 0, a missing extra fails the
        // comparison instead of passing silently.
        assertEquals(latest.get("id").getAsLong(), page.getLongExtra("me.syririx.argument.niubiid", 0));
    }
}
