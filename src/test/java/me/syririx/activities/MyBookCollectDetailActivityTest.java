/*
 * Opens the collected-book page with the extras a discovery row sets: from-where 505, a Book bean
 * and the signed-in user's id. The bean's excerpt and comment counts become the first two tab
 * titles. The info tab's author comes from the server's record of book 102, which the bean does
 * not carry. screens are closed after the test.
 */
package me.syririx.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.bean.Book;
import me.syririx.db.PersistenceUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A collected book opened from the discovery list: its excerpts, reviews, catalogue and info tabs. */
public class MyBookCollectDetailActivityTest extends AppTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void showsTheCollectedBookAndGoesToItsInfo() {
        Older.signIn("reader");
        Book book = new Book();
        book.id = 102;
        book.title = "围城";
        book.excerpt_num = 3;
        book.comment_num = 1;
        // The Book bean travels as an extra, and the user id is read from PersistenceUtils, so the
        // sign-in above must happen before this.
        MyBookCollectDetailActivity page = Screens.open(MyBookCollectDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyBookCollectDetailActivity.class)
                        .putExtra("me.syririx.argument.fromwhere", 505)
                        .putExtra("me.syririx.argument.book", book)
                        .putExtra("me.syririx.argument.userid", PersistenceUtils.getUserId()));
        Older.until(() -> page.findViewById(R.id.tab_layout) != null);
        assertEquals("围城", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        SlidingTabLayout tabs = (SlidingTabLayout) page.findViewById(R.id.tab_layout);
        // Each title joins the string resource, one space and the count, e.g. excerpt_num 3 gives
        // the digest label followed by " 3".
        assertEquals(page.getString(R.string.digest) + " 3", tabs.getTitleView(0).getText().toString());
        assertEquals(page.getString(R.string.book_comment) + " 1", tabs.getTitleView(1).getText().toString());

        // the buy icon goes to the info tab, which shows the book as the server keeps it
        Tap.on(page.findViewById(R.id.right_image));
        TextView author = (TextView) page.findViewById(R.id.tv_author);
        // The author is not on the bean, so its text can only come from the server's book 102. It
        // is polled until the info tab has loaded it.
        Older.until(() -> author.getText().toString().contains("钱钟书"));
    }
}
