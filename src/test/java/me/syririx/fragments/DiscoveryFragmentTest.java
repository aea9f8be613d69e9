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
import me.syririx.activities.BookDetailActivity;
import me.syririx.activities.NewMainActivity;
import me.syririx.bean.Book;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;

/** Issue 14: the older hub's grids chosen in its side menu (DiscoveryFragment). */
public class DiscoveryFragmentTest extends AppTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void mostCommentedGridShowsTheReviewedBooksAndOpensOne() {
        JsonObject review = new JsonObject();
        review.addProperty("user_id", 901);
        review.addProperty("book_id", 105);
        review.addProperty("title", "读后");
        review.addProperty("content", "<p>好书</p>");
        Replacement.server().store.insert("reviews", review);
        String title = Replacement.server().store.get("books", 105).get("title").getAsString();

        NewMainActivity main = Screens.open(NewMainActivity.class);
        OldScreens.drawFrames(main);
        Tap.on(main.findViewById(R.id.back));
        OldScreens.await(() -> OldScreens.text(main.findViewById(R.id.menuRv), "评论最多") != null);
        Tap.on((View) OldScreens.text(main.findViewById(R.id.menuRv), "评论最多").getParent());
        OldScreens.await(() -> fragment(main) != null && OldScreens.text(fragment(main), title) != null);
        Tap.on(OldScreens.text(fragment(main), title));
        OldScreens.await(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        Intent page = Replacement.nextStarted(main);
        assertEquals(BookDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(105, ((Book) page.getSerializableExtra("me.syririx.argument.book")).id);
        assertEquals(502, page.getIntExtra("me.syririx.argument.fromwhere", 0));
    }

    private static View fragment(NewMainActivity main) {
        android.support.v4.app.Fragment shown = main.getSupportFragmentManager().findFragmentByTag("2");
        return shown == null ? null : shown.getView();
    }
}
