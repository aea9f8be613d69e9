/*
 * Adds excerpts so that book 104 leads the first tag, opens BookLikeActivity, and checks that the
 * first BookLikeFragment lists 百年孤独 first and opens book 104. Excerpt rows persist in the store
 * across tests, so the number added is worked out from the current maximum.
 */
package me.syririx.ui.activity;

import me.syririx.Tap;
import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.model.Book;
import me.syririx.ui.fragment.BookLikeFragment;

import org.junit.After;
import org.junit.Test;

/** Hot-reading books by tag. */
public class BookLikeActivityTest extends AppTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void theFirstTagListsItsMostExcerptedBookFirst() {
        JsonObject reader = Replacement.newUser("reader");
        // Makes 百年孤独 the most excerpted novel, whatever other tests have added.
        int most = 0;
        for (int id = 101; id <= 105; id++) {
            most = Math.max(most, Replacement.server().store.where("excerpts", "book_id", id).size());
        }
        for (int i = 0; i <= most; i++) {
            BookActivityTest.add("excerpts", reader, 104, "content", "摘录" + i);
        }
        BookLikeActivity hot = Screens.open(BookLikeActivity.class);
        SlidingTabLayout tabs = (SlidingTabLayout) hot.findViewById(R.id.tab_layout);
        // A set pager adapter shows the tags have loaded and their pages exist.
        await(() -> ((ViewPager) hot.findViewById(R.id.view_pager)).getAdapter() != null);
        assertEquals("小说", tabs.getTitleView(0).getText().toString());
        RecyclerView list = null;
        // The list == null test keeps the first BookLikeFragment in the manager's order, taken as
        // the first tag's page.
        for (Fragment page : hot.getSupportFragmentManager().getFragments()) {
            if (page instanceof BookLikeFragment && list == null) {
                list = (RecyclerView) page.getView().findViewById(R.id.recycler_view);
            }
        }
        // The found list is copied to a final local so the await lambda can use it.
        RecyclerView first = list;
        await(() -> SearchActivityTest.row(first, 0) != null && SearchActivityTest.row(first, 0).findViewById(R.id.tv_book_name) != null);
        assertEquals("百年孤独", ((TextView) SearchActivityTest.row(first, 0).findViewById(R.id.tv_book_name)).getText().toString());
        Tap.on(SearchActivityTest.row(first, 0));
        assertEquals("104", ((Book) Replacement.nextStarted(hot).getSerializableExtra("arg.model")).id);
    }
}
