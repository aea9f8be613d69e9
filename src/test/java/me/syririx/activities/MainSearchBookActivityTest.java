/*
 * Searches the book-only screen by an author's name, waits for one of that author's books in the
 * result list, taps its row, and checks that the book page is started with that book.
 */
package me.syririx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.bean.Book;
import me.syririx.fragments.OldScreens;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;

/** The book-only search screen: a book found by its author opens its page. */
public class MainSearchBookActivityTest extends AppTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void aBookFoundByItsAuthorOpensItsPage() {
        MainSearchBookActivity search = Screens.open(MainSearchBookActivity.class);
        EditText field = (EditText) search.findViewById(R.id.search_edit);
        // A search on the empty field first: the next one's results show all the same.
        for (String words : new String[]{"", "王小波"}) {
            field.setText(words);
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        }
        View list = search.findViewById(R.id.fragment_container);
        assertTrue(list.isShown());
        OldScreens.await(() -> OldScreens.text(list, "沉默的大多数") != null);
        // OldScreens.row turns the matched title into the row that is tapped.
        Tap.on(OldScreens.row(OldScreens.text(list, "沉默的大多数")));
        // The page starts asynchronously after the tap, so the test waits for a started activity
        // before reading it.
        OldScreens.await(() -> Shadows.shadowOf(search).peekNextStartedActivity() != null);
        Intent page = Replacement.nextStarted(search);
        assertEquals(BookDetailActivity.class.getName(), page.getComponent().getClassName());
        // The test server gives 沉默的大多数 the id 105.
        assertEquals(105, ((Book) page.getSerializableExtra("me.syririx.argument.book")).id);
    }
}
