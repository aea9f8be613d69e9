/*
 * Tests the page of a book on the user's shelf. open builds the Book bean and intent the way a
 * discovery row does for from-where 504, and it is public static so other test classes can call
 * it. The test opens book 101 with the title read from the server store. It checks that there is
 * no fourth tab, that the bean's excerpt count labels the first tab, and that the third tab shows
 * the author the server keeps.
 */
package me.syririx.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.bean.Book;
import me.syririx.db.PersistenceUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A book of my shelf opened from the discovery list: its page with my excerpts, catalogue and info tabs. */
public class MyBookShelfDetailActivityTest extends AppTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /** The page as DiscoveryAdapter opens a shelf book (from where 504), for the signed-in user. */
    public static MyBookShelfDetailActivity open(long bookId, String title, int excerpts) {
        Book book = new Book();
        book.id = bookId;
        book.title = title;
        book.excerpt_num = excerpts;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBookShelfDetailActivity.class)
                .putExtra("me.syririx.argument.fromwhere", 504)
                .putExtra("me.syririx.argument.book", book)
                .putExtra("me.syririx.argument.userid", PersistenceUtils.getUserId());
        return Screens.open(MyBookShelfDetailActivity.class, intent);
    }

    @Test
    public void showsTheShelfBookWithItsTabs() {
        Older.signIn("reader");
        JsonObject book = Replacement.server().store.get("books", 101);
        // The bean's count of 2 is what the first tab shows, whatever the store holds for the
        // book.
        MyBookShelfDetailActivity page = open(101, book.get("title").getAsString(), 2);
        Older.until(() -> page.findViewById(R.id.tab_layout) != null);
        assertEquals(book.get("title").getAsString(), ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        SlidingTabLayout tabs = (SlidingTabLayout) page.findViewById(R.id.tab_layout);
        // A null title view at index 3 shows that the page has no fourth tab.
        assertEquals(null, tabs.getTitleView(3));
        assertEquals(page.getString(R.string.digest) + " 2", tabs.getTitleView(0).getText().toString());

        // the info tab shows the book as the server keeps it
        Tap.on(tabs.getTitleView(2));
        TextView author = (TextView) page.findViewById(R.id.tv_author);
        // The regex strips square brackets and double quotes from the stored author, so a value
        // such as ["A"] is compared as A.
        Older.until(() -> author.getText().toString().contains(book.get("author").getAsString().replaceAll("[\\[\\]\"]", "")));
    }
}
