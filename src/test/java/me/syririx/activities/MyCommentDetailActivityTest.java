/*
 * Tests the page of a book the user has reviewed. OldReader signs in, stores a new book and a
 * review of it, and closes everything afterwards. The intent copies a discovery row with
 * from-where 26. Once a third tab exists and the review text is in the pager, the floating button
 * starts the comment writer for this book and an entry in the overflow menu starts the book
 * detail.
 */
package me.syririx.activities;

import static me.syririx.activities.OldReader.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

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

/** The older version: the page of a book one has commented on (as DiscoveryAdapter's rows open it). */
public class MyCommentDetailActivityTest extends AppTest {

    @After
    public void leave() {
        OldReader.leave();
    }

    @Test
    public void showsMyCommentsInItsTabsAndOpensTheWritingAndTheBook() {
        JsonObject me = OldReader.signIn("我");
        JsonObject stored = OldReader.newBook("围城");
        OldReader.review(me, stored, "围城里外的人生。");
        Book book = new Book();
        book.id = stored.get("id").getAsLong();
        book.title = "围城";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCommentDetailActivity.class)
                .putExtra("me.syririx.argument.fromwhere", 26)
                .putExtra("me.syririx.argument.book", book)
                .putExtra("me.syririx.argument.userid", PersistenceUtils.getUserId());
        MyCommentDetailActivity page = Screens.open(MyCommentDetailActivity.class, intent);
        SlidingTabLayout tabs = (SlidingTabLayout) page.findViewById(R.id.tab_layout);
        // A third tab title exists only once the tabs are built, so the test treats it as the sign
        // that the page has loaded.
        await(() -> tabs.getTitleView(2) != null);
        // The review is searched for in the pager's view tree, so it must be on a page that has
        // been laid out.
        await(() -> OldReader.has(page.findViewById(R.id.view_pager), "围城里外的人生。"));

        Tap.on(page.findViewById(R.id.fab));
        Intent write = Replacement.nextStarted(page);
        assertEquals(SendBookCommentActivity.class.getName(), write.getComponent().getClassName());
        // The book id must travel as a long extra. The default of 0 makes a missing extra fail the
        // check.
        assertEquals(book.id, write.getLongExtra("me.syririx.argument.bookid", 0));
        Tap.on(page.findViewById(R.id.right_image));
        // right_image opens a popup. The application shadow returns the latest PopupWindow, which
        // lets the test reach its entries.
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Tap.on(menu.getContentView().findViewById(R.id.ll_see_other));
        assertEquals(BookDetailActivity.class.getName(), Replacement.nextStarted(page).getComponent().getClassName());
    }
}
