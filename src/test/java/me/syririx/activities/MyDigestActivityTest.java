/*
 * Tests the page of one chapter's excerpts, then edits an excerpt from it. excerpt inserts a
 * published row for book 101 straight into the server store. open starts the page for chapter 7001
 * of that book and waits for its list. The first test adds rows from another chapter and from
 * another user to show that only the signed-in user's rows of chapter 7001 are listed. The second
 * test edits a row through its long-press popup and checks both the store and the row. Every
 * screen is closed after each test.
 */
package me.syririx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** My excerpts of one chapter of a book (nothing in the older code opens the page), and editing one. */
public class MyDigestActivityTest extends AppTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /**
     * menuId is stored as a string and also builds the chapter title, e.g. "7001" gives 第7001章, so
     * rows match what open passes. Public static so other tests can store excerpts the same way.
     */
    public static void excerpt(JsonObject user, String menuId, String content) {
        JsonObject excerpt = new JsonObject();
        excerpt.add("user_id", user.get("id"));
        excerpt.addProperty("book_id", 101);
        excerpt.addProperty("content", content);
        excerpt.addProperty("page_num", "12");
        excerpt.addProperty("menu_id", menuId);
        excerpt.addProperty("menu_title", "第" + menuId + "章");
        excerpt.addProperty("publish_state", "publish");
        Replacement.server().store.insert("excerpts", excerpt);
    }

    private static MyDigestActivity open() {
        // The chapter and book ids go as long extras, and the title is the one excerpt writes for
        // 7001.
        MyDigestActivity page = Screens.open(MyDigestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDigestActivity.class)
                        .putExtra("me.syririx.argument.menuid", 7001L)
                        .putExtra("me.syririx.argument.menutitle", "第7001章")
                        .putExtra("me.syririx.argument.bookid", 101L));
        // The list view may not exist at once, so the page is returned only after it does.
        Older.until(() -> page.findViewById(R.id.recycler_view) != null);
        return page;
    }

    @Test
    public void listsMyExcerptsOfTheChapterOnly() {
        JsonObject user = Older.signIn("reader");
        excerpt(user, "7001", "这一章的");
        excerpt(user, "7002", "别的章的");
        // This row is in chapter 7001 but belongs to a new user, so it must not be listed.
        excerpt(Replacement.newUser("other"), "7001", "别人的");
        MyDigestActivity page = open();
        RecyclerView rows = (RecyclerView) page.findViewById(R.id.recycler_view);
        Older.until(() -> rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals("这一章的", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView
                .findViewById(android.R.id.text1)).getText().toString());
        // The conditional avoids calling into a missing holder. The check passes only when
        // position 1 has no row with a text1 view.
        assertEquals(null, rows.findViewHolderForAdapterPosition(1) == null ? null
                : rows.findViewHolderForAdapterPosition(1).itemView.findViewById(android.R.id.text1));
        // the title is the book's
        Older.until(() -> "活着".equals(((TextView) page.findViewById(R.id.toolbar_title)).getText().toString()));
    }

    @Test
    public void editsAnExcerptFromItsLongPress() {
        JsonObject user = Older.signIn("reader");
        excerpt(user, "7001", "原来的");
        RecyclerView rows = (RecyclerView) open().findViewById(R.id.recycler_view);
        Older.until(() -> rows.findViewHolderForAdapterPosition(0) != null);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        // The row must be visible and laid out with a size, so the long click acts on a row that
        // is really on screen.
        assertTrue(row.isShown() && row.getWidth() > 0 && row.getHeight() > 0);
        row.performLongClick();
        // The long press opens a PopupWindow, and the application shadow returns the latest one so
        // the test can reach its edit field and save button.
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) window.findViewById(R.id.edit_digest)).setText("改过的");
        Tap.on(window.findViewById(R.id.pop_save));
        // The stored rows are filtered by user id, and this user has one excerpt, so index 0 is
        // the edited one.
        Older.until(() -> "改过的".equals(Replacement.server().store.where("excerpts", "user_id", user.get("id"))
                .get(0).get("content").getAsString()));
        // the row shows the edited text
        Older.until(() -> "改过的".equals(((TextView) rows.findViewHolderForAdapterPosition(0).itemView
                .findViewById(android.R.id.text1)).getText().toString()));
    }
}
