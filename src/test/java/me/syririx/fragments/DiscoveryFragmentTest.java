/*
 * Exercises the grids of NewMainActivity reached from its side menu. Each test seeds Replacement's
 * store and opens the screen. It opens the menu through the back view, taps the parent row of a
 * menu label, then finds the shown grid by fragment tag through grid. The tags used are "2"
 * (评论最多), "3" (摘录最多), "4" (我的书架) and "6" (我的评论). The shelf tests search through et_search and
 * Enter, page through results and read per-tile counts. The last test follows the floating menu to
 * the camera screen.
 */
package me.syririx.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.activities.BookDetailActivity;
import me.syririx.activities.NewMainActivity;
import me.syririx.bean.Book;
import me.syririx.widget.smoothcamera.view.CropPhotoActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;

/** The older hub's grids chosen in its side menu (DiscoveryFragment). */
public class DiscoveryFragmentTest extends AppTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void mostCommentedGridShowsTheReviewedBooksAndOpensOne() {
        // Book 105 gets the most reviews, whatever other tests have reviewed: it leads the grid's first page.
        for (int i = 0, most = Replacement.mostOfAnyBook("reviews"); i <= most; i++) {
            JsonObject review = new JsonObject();
            review.addProperty("user_id", 901);
            review.addProperty("book_id", 105);
            review.addProperty("title", "读后");
            review.addProperty("content", "<p>好书</p>");
            Replacement.server().store.insert("reviews", review);
        }
        String title = Replacement.server().store.get("books", 105).get("title").getAsString();

        NewMainActivity main = Screens.open(NewMainActivity.class);
        OldScreens.drawFrames(main);
        Tap.on(main.findViewById(R.id.back));
        OldScreens.await(() -> OldScreens.text(main.findViewById(R.id.menuRv), "评论最多") != null);
        Tap.on((View) OldScreens.text(main.findViewById(R.id.menuRv), "评论最多").getParent());
        // Both conditions are polled together because grid returns null until the tag-2 fragment
        // has a view.
        OldScreens.await(() -> grid(main, "2") != null && OldScreens.text(grid(main, "2"), title) != null);
        Tap.on(OldScreens.text(grid(main, "2"), title));
        OldScreens.await(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        Intent page = Replacement.nextStarted(main);
        assertEquals(BookDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(105, ((Book) page.getSerializableExtra("me.syririx.argument.book")).id);
        // The detail page must receive the book as a serialized Book with id 105 and a fromwhere
        // extra of 502.
        assertEquals(502, page.getIntExtra("me.syririx.argument.fromwhere", 0));
    }

    /** The hub's 我的书架, opened from its menu. */
    private static NewMainActivity shelf() {
        return mine(Screens.open(NewMainActivity.class), "我的书架");
    }

    /** One of the hub's grids of the reader's own books (我的书架, 我的评论), chosen in its menu. */
    private static NewMainActivity mine(NewMainActivity main, String item) {
        // The label's parent is tapped as the menu row. Callers wait for the chosen grid
        // themselves, since this returns as soon as the tap is made.
        OldScreens.drawFrames(main);
        Tap.on(main.findViewById(R.id.back));
        OldScreens.await(() -> OldScreens.text(main.findViewById(R.id.menuRv), item) != null);
        Tap.on((View) OldScreens.text(main.findViewById(R.id.menuRv), item).getParent());
        return main;
    }

    /**
     * Stores one type-0 excerpt by the given user for the given book. The shelf tests put books in
     * grid 4 only through these excerpts.
     */
    private static void excerpt(JsonObject by, com.google.gson.JsonElement book) {
        JsonObject excerpt = new JsonObject();
        excerpt.add("user_id", by.get("id"));
        excerpt.add("book_id", book);
        excerpt.addProperty("type", 0);
        excerpt.addProperty("content", "摘一句");
        Replacement.server().store.insert("excerpts", excerpt);
    }

    @Test
    public void shelfIsSearchedByTitle() {
        JsonObject reader = OldScreens.signIn("书架搜索");
        for (int book : new int[]{101, 102}) {
            excerpt(reader, new com.google.gson.JsonPrimitive(book));
        }
        NewMainActivity main = shelf();
        // Both titles must be shown before searching, so the later disappearance of 活着 can only
        // come from the search.
        OldScreens.await(() -> grid(main, "4") != null && OldScreens.text(grid(main, "4"), "活着") != null
                && OldScreens.text(grid(main, "4"), "围城") != null);
        Tap.on(grid(main, "4").findViewById(R.id.ll_search));
        EditText field = (EditText) grid(main, "4").findViewById(R.id.et_search);
        field.setText("围城");
        // Enter is sent as a key-down followed by a key-up, the pair a real key press delivers.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Waits for the non-matching title to leave, then checks that the matching one stayed.
        OldScreens.await(() -> OldScreens.text(grid(main, "4"), "活着") == null);
        assertNotNull(OldScreens.text(grid(main, "4"), "围城"));
    }

    @Test
    public void nextPageOfAShelfSearchKeepsTheFirst() {
        JsonObject reader = OldScreens.signIn("书架翻页");
        // Sixteen books match the search and one does not: 16 is 15 + 1, one more than a page, so
        // 翻页第1本 needs a second page.
        for (int i = 1; i <= 16; i++) {
            excerpt(reader, me.syririx.activities.OldReader.newBook("翻页第" + i + "本").get("id"));
        }
        excerpt(reader, me.syririx.activities.OldReader.newBook("别的书").get("id"));
        NewMainActivity main = shelf();
        OldScreens.await(() -> grid(main, "4") != null && OldScreens.text(grid(main, "4"), "别的书") != null);
        Tap.on(grid(main, "4").findViewById(R.id.ll_search));
        EditText field = (EditText) grid(main, "4").findViewById(R.id.et_search);
        field.setText("翻页");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        OldScreens.await(() -> OldScreens.text(grid(main, "4"), "别的书") == null
                && OldScreens.text(grid(main, "4"), "翻页第16本") != null);
        // a page holds 15 books: the oldest one comes on the next page, below the first page's
        android.support.v7.widget.RecyclerView list = ((com.malinskiy.superrecyclerview.SuperRecyclerView)
                grid(main, "4").findViewById(R.id.recycler_view)).getRecyclerView();
        // Scrolling to the last item brings in the next page. Scrolling back to 0 then checks that
        // 翻页第16本 from the first page was kept, not replaced.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        OldScreens.await(() -> OldScreens.text(grid(main, "4"), "翻页第1本") != null);
        list.scrollToPosition(0);
        OldScreens.await(() -> OldScreens.text(grid(main, "4"), "翻页第16本") != null);
    }

    @Test
    public void shelfAndCommentTilesCountTheReadersOwnExcerptsAndReviews() {
        JsonObject reader = OldScreens.signIn("书架计数");
        JsonObject other = Replacement.newUser("另一位");
        JsonObject book = me.syririx.activities.OldReader.newBook("计数之书");
        // The reader excerpts once and the other user twice, while reviews go the opposite way.
        // The tiles must count only the signed-in reader's: 1 of 3 excerpts and 2 of 3 reviews.
        for (JsonObject by : new JsonObject[]{reader, other, other}) {
            excerpt(by, book.get("id"));
        }
        for (JsonObject by : new JsonObject[]{reader, reader, other}) {
            me.syririx.activities.OldReader.review(by, book, "<p>读后</p>");
        }
        NewMainActivity main = shelf();
        OldScreens.await(() -> grid(main, "4") != null && OldScreens.text(grid(main, "4"), "计数之书") != null);
        View tile = OldScreens.row(OldScreens.text(grid(main, "4"), "计数之书"));
        assertEquals("1 条摘录", ((android.widget.TextView) tile.findViewById(R.id.tv_digest_num)).getText().toString());

        // Reuses the open screen and switches its grid to 我的评论, tagged 6.
        mine(main, "我的评论");
        OldScreens.await(() -> grid(main, "6") != null && OldScreens.text(grid(main, "6"), "计数之书") != null);
        View reviewed = OldScreens.row(OldScreens.text(grid(main, "6"), "计数之书"));
        assertEquals("2 条评论", ((android.widget.TextView) reviewed.findViewById(R.id.tv_digest_num)).getText().toString());
    }

    @Test
    public void newDigestButtonOpensTheCamera() {
        OldScreens.signIn("评论区摘录");
        NewMainActivity main = Screens.open(NewMainActivity.class);
        // The camera permission is granted before the menu is used, and the test expects
        // CropPhotoActivity to start while it is held.
        org.robolectric.Shadows.shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        OldScreens.drawFrames(main);
        Tap.on(main.findViewById(R.id.back));
        OldScreens.await(() -> OldScreens.text(main.findViewById(R.id.menuRv), "摘录最多") != null);
        Tap.on((View) OldScreens.text(main.findViewById(R.id.menuRv), "摘录最多").getParent());
        OldScreens.await(() -> grid(main, "3") != null);
        Tap.on(grid(main, "3").findViewById(R.id.fab_expand_menu_button));
        // Steps the clock by 1000 after expanding the floating menu, before fab_add_digest is
        // tapped.
        OldScreens.step(1000);
        Tap.on(grid(main, "3").findViewById(R.id.fab_add_digest));
        // A one-slot array lets the await lambda keep the started intent, since a lambda cannot
        // assign a local variable.
        Intent[] camera = new Intent[1];
        OldScreens.await(() -> (camera[0] = Replacement.nextStarted(main)) != null);
        assertEquals(CropPhotoActivity.class.getName(), camera[0].getComponent().getClassName());
    }

    private static View grid(NewMainActivity main, String tag) {
        // Returns null both when no fragment has the tag and when the fragment has no view yet, so
        // callers can poll on it.
        android.support.v4.app.Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tag);
        return shown == null ? null : shown.getView();
    }
}
