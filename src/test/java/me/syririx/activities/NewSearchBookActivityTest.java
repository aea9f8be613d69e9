/*
 * Tests the keyword and ISBN searches against the replacement server. The keyword test types into
 * the search field, sends Enter, waits under the pull-to-refresh frame for 围城 to appear, and taps
 * its row to check the book passed to the detail page. The ISBN test hosts the search fragment on
 * its own and refreshes it.
 */
package me.syririx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import in.srain.cube.views.ptr.PtrFrameLayout;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.bean.Book;
import me.syririx.fragments.BookShelvesFragmentTest;
import me.syririx.fragments.NewSearchForMainFragment;
import me.syririx.fragments.OldScreens;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;

/** Searching the app's books by keyword (bookstat/getByKeyword) and opening one. */
public class NewSearchBookActivityTest extends AppTest {

    @After
    public void close() {
        // Each test's screens are closed after it, so none carries over.
        Screens.closeAll();
    }

    @Test
    public void aFoundBookOpensItsPage() {
        NewSearchBookActivity search = Screens.open(NewSearchBookActivity.class);
        EditText field = (EditText) search.findViewById(R.id.search_edit);
        // A search on the empty field first: the next one's results show all the same.
        for (String words : new String[]{"", "钱钟书"}) {
            field.setText(words);
            // Enter is sent as a key down then a key up, each time for both the empty text and the
            // name.
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        }
        View list = search.findViewById(R.id.fragment_container);
        assertTrue(list.isShown());
        // settle runs the refresh frame until the title shows in the results.
        OldScreens.settle((PtrFrameLayout) search.findViewById(R.id.ptr_refresh),
                () -> OldScreens.text(list, "围城") != null);
        // The tapped view is the title's grandparent, which holds the row's click.
        Tap.on((View) OldScreens.text(list, "围城").getParent().getParent());
        OldScreens.await(() -> Shadows.shadowOf(search).peekNextStartedActivity() != null);
        Intent page = Replacement.nextStarted(search);
        assertEquals(BookDetailActivity.class.getName(), page.getComponent().getClassName());
        // The book reaches the detail page as a serialized extra; its id must be 102.
        assertEquals(102, ((Book) page.getSerializableExtra("me.syririx.argument.book")).id);
    }

    @Test
    public void anIsbnSearchShowsTheBookItFinds() {
        // A type of 0 with the ISBN as the query.
        NewSearchForMainFragment isbn = NewSearchForMainFragment.newInstance(0, "9787020024759");
        View list = BookShelvesFragmentTest.host(isbn).findViewById(R.id.recycler_view);
        // The hosted fragment loads only after refreshShowPtr is called.
        isbn.refreshShowPtr();
        OldScreens.await(() -> OldScreens.text(list, "围城") != null);
    }
}
