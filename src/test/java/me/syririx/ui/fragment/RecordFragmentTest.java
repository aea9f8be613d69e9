/*
 * Robolectric tests for the Record tab of MainActivity, run against the same stub store that the
 * excerpt tests seed. shelve and excerpt insert rows, and openRecord builds MainActivity and waits
 * until the reading card has text. The feed holds three header views, namely the reading card, a
 * nested RecyclerView strip of reading books, and the user's excerpts header, followed by excerpt
 * rows and an end or load-more row, so header, strip and feed locate them by index or scope. Tests
 * check paging of both lists, reloading when an ActionEvent is posted on the EventBus, deletion
 * through the detail screen, and which activity each tap starts.
 */
package me.syririx.ui.fragment;

import me.syririx.Tap;
import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.refactor.multistatelayout.MultiStateLayout;

import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.model.DoExcerpt;
import me.syririx.ui.activity.AllMineContentActivity;
import me.syririx.ui.activity.BookActivity;
import me.syririx.ui.activity.CameraActivity;
import me.syririx.ui.activity.ExcerptActivity;
import me.syririx.ui.activity.LoginActivity;
import me.syririx.ui.activity.MainActivity;
import me.syririx.ui.activity.ProfileActivity;
import me.syririx.ui.activity.SearchActivity;
import me.syririx.ui.activity.ShelfActivity;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Record tab. */
public class RecordFragmentTest extends AppTest {

    /**
     * The state value decides where a book appears: rows with state 1 are the ones the strip
     * shows, and marking a book read is checked as state 2.
     */
    private static void shelve(JsonObject user, int bookId, int state) {
        JsonObject entry = new JsonObject();
        entry.addProperty("user_id", user.get("id").getAsInt());
        entry.addProperty("book_id", bookId);
        entry.addProperty("state", state);
        Replacement.server().store.insert("shelf", entry);
    }

    /**
     * Inserts a text excerpt (type 0) on book 101 for the user.
     */
    private static void excerpt(JsonObject user, String content) {
        JsonObject excerpt = new JsonObject();
        excerpt.addProperty("user_id", user.get("id").getAsInt());
        excerpt.addProperty("book_id", 101);
        excerpt.addProperty("content", content);
        excerpt.addProperty("type", 0);
        Replacement.server().store.insert("excerpts", excerpt);
    }

    /** Main with the Record tab, once its record has arrived. */
    private static MainActivity openRecord() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The reading card text being filled shows the record request has been answered and header
        // 0 is bound.
        await(() -> ((TextView) header(main, 0).findViewById(R.id.tv_now_reading)).length() > 0);
        return main;
    }

    private static LoadMoreRecyclerView feed(MainActivity main) {
        // Looked up inside the swipe layout so the strip, which uses the same recycler_view id, is
        // not matched.
        return (LoadMoreRecyclerView) main.findViewById(R.id.swipe_refresh_layout).findViewById(R.id.recycler_view);
    }

    /** The Record tab's headers: the reading card, the reading shelf and my excerpts. */
    private static View header(MainActivity main, int index) {
        return feed(main).getHeaderViews().get(index);
    }

    private static RecyclerView strip(MainActivity main) {
        // The strip is the recycler_view inside header 1.
        return (RecyclerView) header(main, 1).findViewById(R.id.recycler_view);
    }

    private static String nextStarted(MainActivity main) {
        Intent intent = Replacement.nextStarted(main);
        // Returns null when nothing was started, so an assertEquals fails with a clear message.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void readingShelfShowsTheUsersReadingBooks() {
        JsonObject user = Replacement.signIn("reader");
        shelve(user, 101, 1);
        shelve(user, 102, 1);
        // The state-2 book is left out of the strip, so 2 rows are expected; the count line
        // reflects that one read book and no excerpts.
        shelve(user, 103, 2);
        MainActivity main = openRecord();
        assertEquals(2, strip(main).getAdapter().getItemCount());
        assertEquals("正在读《围城》", ((TextView) header(main, 0).findViewById(R.id.tv_now_reading)).getText().toString());
        assertEquals("读过 1 本书，记录 0 条书摘", ((TextView) header(main, 0).findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void feedShowsNewExcerptsOnRefreshAndStopsPastTheEnd() {
        JsonObject user = Replacement.signIn("writer");
        for (int i = 1; i <= 16; i++) {
            excerpt(user, "excerpt " + i);
        }
        MainActivity main = openRecord();
        LoadMoreRecyclerView feed = feed(main);
        // 3 headers, a page of 15 excerpts and the load-more row.
        await(() -> feed.getAdapter().getItemCount() == 19);
        feed.scrollBy(0, 100000);
        // Scrolling to the end loads page 2, which has only the 16th excerpt: 3 headers, 16
        // excerpts and the end row make 20.
        await(() -> feed.getAdapter().getItemCount() == 20);
        feed.scrollBy(0, 100000);
        // A second scroll past the end must load nothing more, so the count stays at 20.
        await(() -> true);
        assertEquals(20, feed.getAdapter().getItemCount());

        excerpt(user, "a new one");
        // The publish-complete event reloads the feed from its first page, so the count drops back
        // to 19 and the newest excerpt comes first, at position 3.
        org.greenrobot.eventbus.EventBus.getDefault().post(
                new me.syririx.component.event.ActionEvent("action_excerpt_publish_complete"));
        await(() -> feed.getAdapter().getItemCount() == 19);
        feed.scrollToPosition(3);
        await(() -> feed.findViewHolderForAdapterPosition(3) != null);
        assertEquals("a new one", ((TextView) feed.findViewHolderForAdapterPosition(3).itemView
                .findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void deletingTheLastExcerptEmptiesTheFeedAndShowsTheEmptyHint() {
        JsonObject user = Replacement.signIn("tidier");
        excerpt(user, "the only one");
        MainActivity main = openRecord();
        LoadMoreRecyclerView feed = feed(main);
        // 3 headers, the excerpt and the end row.
        await(() -> feed.getAdapter().getItemCount() == 5);
        feed.scrollToPosition(3);
        await(() -> feed.findViewHolderForAdapterPosition(3) != null);
        Tap.on(feed.findViewHolderForAdapterPosition(3).itemView);
        ExcerptActivity detail = Robolectric.buildActivity(ExcerptActivity.class, Replacement.nextStarted(main)).setup().get();
        await(() -> ((MultiStateLayout) detail.findViewById(R.id.multi_state_layout)).getState() == 0);

        Tap.on(detail.findViewById(R.id.toolbar_right));
        // The sheet helper is shared with the excerpt screen tests.
        Tap.on(ExcerptFragmentTest.sheet(detail).findViewById(R.id.tv_delete));
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        await(detail::isFinishing);
        // Deleting the only excerpt leaves 4 rows and turns on the empty hint in header 2.
        await(() -> feed.getAdapter().getItemCount() == 4);
        assertEquals(View.VISIBLE, header(main, 2).findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void stripLoadedPastItsFirstPageIsShownAgainOnRefresh() {
        JsonObject user = Replacement.signIn("shelver");
        for (int i = 0; i < 31; i++) {
            // Each copy of book 101 loses its id so the store assigns a new one, giving 31
            // distinct books on the shelf.
            JsonObject book = server.Views.copy(Replacement.server().store.get("books", 101));
            book.remove("id");
            shelve(user, Replacement.server().store.insert("books", book).get("id").getAsInt(), 1);
        }
        MainActivity main = openRecord();
        // a page of 15 books and the load-more row; scrolled to its end, page 2 comes in
        await(() -> strip(main).getAdapter().getItemCount() == 16);
        strip(main).scrollBy(100000, 0);
        // Page 2 brings 15 more, so 30 books plus the load-more row, which stays since a 31st book
        // remains.
        await(() -> strip(main).getAdapter().getItemCount() == 31);

        org.greenrobot.eventbus.EventBus.getDefault().post(
                new me.syririx.component.event.ActionEvent("action_excerpt_publish_complete"));
        // The refresh event resets the strip to its first page, and the following lines check that
        // it is also scrolled back to position 0.
        await(() -> strip(main).getAdapter().getItemCount() == 16);
        await(() -> strip(main).getChildCount() > 0);
        assertEquals(0, strip(main).getChildAdapterPosition(strip(main).getChildAt(0)));
    }

    @Test
    public void markingABookReadTakesItOffTheStrip() {
        JsonObject user = Replacement.signIn("finisher");
        shelve(user, 104, 1);
        shelve(user, 105, 1);
        MainActivity main = openRecord();
        RecyclerView strip = strip(main);
        // The assertion expects this first strip row to be book 105, the entry shelved last;
        // confirming marks it read, so it leaves the strip.
        Tap.on(strip.getChildAt(0).findViewById(R.id.iv_del));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Tap.on(confirm.findViewById(R.id.btnPositive));
        await(() -> strip(main).getAdapter().getItemCount() == 1);
        assertEquals(2, Replacement.server().store.where("shelf", "user_id", user.get("id")).stream()
                .filter(e -> e.get("book_id").getAsInt() == 105).findFirst().get().get("state").getAsInt());
    }

    @Test
    public void toolbarAndHeadersOpenTheirScreens() {
        JsonObject user = Replacement.signIn("visitor");
        shelve(user, 101, 1);
        excerpt(user, "mine");
        MainActivity main = openRecord();
        Tap.on(main.findViewById(R.id.toolbar_left));
        assertEquals(ProfileActivity.class.getName(), nextStarted(main));
        Tap.on(main.findViewById(R.id.toolbar_right));
        assertEquals(SearchActivity.class.getName(), nextStarted(main));

        Tap.on(strip(main).getChildAt(0));
        assertEquals(BookActivity.class.getName(), nextStarted(main));
        Tap.on(header(main, 1).findViewById(R.id.ll_more));
        assertEquals(ShelfActivity.class.getName(), nextStarted(main));

        // below the reading shelf: scrolled to, as a person does
        LoadMoreRecyclerView feed = feed(main);
        // Header 2 lies below the strip and is bound only once it has been scrolled into view.
        feed.scrollToPosition(2);
        await(() -> feed.findViewHolderForAdapterPosition(2) != null);
        Tap.on(header(main, 2).findViewById(R.id.ll_more));
        assertEquals(AllMineContentActivity.class.getName(), nextStarted(main));
        await(() -> feed.getAdapter().getItemCount() > 3);
        feed.scrollToPosition(3);
        await(() -> feed.findViewHolderForAdapterPosition(3) != null);
        Tap.on(feed.findViewHolderForAdapterPosition(3).itemView);
        assertEquals(ExcerptActivity.class.getName(), nextStarted(main));
    }

    @Test
    public void addingAnExcerptForAReadingBookOpensTheCameraWithIt() {
        // Permissions are granted up front so the tap goes straight to the camera, without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JsonObject user = Replacement.signIn("photographer");
        shelve(user, 103, 1);
        MainActivity main = openRecord();
        Tap.on(strip(main).getChildAt(0).findViewById(R.id.ll_add_excerpt));
        Intent camera = Replacement.nextStarted(main);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // The chosen book travels to the camera inside a DoExcerpt under "arg.model".
        assertEquals("人类简史", ((DoExcerpt) camera.getSerializableExtra("arg.model")).book.title);
    }

    @Test
    public void loggedOutRecordCardAsksForLogin() {
        // No user is signed in here, so the tab shows the logged-out card.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The welcome layer covers the tab until it is tapped.
        android.view.ViewGroup states = (android.view.ViewGroup) main.findViewById(R.id.multi_state_layout);
        // The welcome layer is the last child of the state layout.
        Tap.on(states.getChildAt(states.getChildCount() - 1));
        await(() -> main.findViewById(R.id.btn_login) != null);
        Tap.on(main.findViewById(R.id.btn_login));
        assertEquals(LoginActivity.class.getName(), nextStarted(main));
    }
}
