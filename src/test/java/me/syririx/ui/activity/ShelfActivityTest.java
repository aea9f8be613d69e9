/*
 * Drives the shelf screen under Robolectric. Each test seeds shelf rows for a user straight into
 * the store of Replacement.server(), signs in, opens ShelfActivity, taps through it and reads the
 * store back. shelve and state read the shared user field, so openShelf or a test's own newUser
 * call must set it first. list picks the pager page whose fragment carries a reading state, taps
 * its tab and waits for a bound first row; the other helpers build on it.
 */
package me.syririx.ui.activity;

import me.syririx.Tap;
import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.refactor.multistatelayout.MultiStateLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.model.Book;
import me.syririx.ui.adapter.ShelfPagerAdapter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.Views;

/** My shelf by state, each tab's quick action, moving books to another state and removing them. */
public class ShelfActivityTest extends AppTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /**
     * Set by openShelf or by a test's own newUser call; shelve and state dereference it, so
     * calling them earlier throws NullPointerException.
     */
    private JsonObject user;

    /**
     * Writes one shelf row for the current user into the store without going through the app, e.g.
     * shelve(101, 3) puts book 101 on the want tab.
     */
    private void shelve(int bookId, int state) {
        JsonObject entry = new JsonObject();
        entry.addProperty("user_id", user.get("id").getAsInt());
        entry.addProperty("book_id", bookId);
        entry.addProperty("state", state);
        Replacement.server().store.insert("shelf", entry);
    }

    /** My shelf with two books I want to read, on its "want" tab. */
    private ShelfActivity openShelf() {
        user = Replacement.newUser("reader");
        shelve(101, 3);
        shelve(102, 3);
        // The rows exist before the screen opens, so its first load already holds both books.
        BookActivityTest.signIn(user);
        // The intent ShelfActivity.start builds.
        ShelfActivity shelf = Screens.open(ShelfActivity.class);
        ((ViewPager) shelf.findViewById(R.id.view_pager)).setCurrentItem(0);
        return shelf;
    }

    private static RecyclerView wantList(ShelfActivity shelf) {
        return list(shelf, 3);
    }

    /** The grid of the tab of that state (3 want, 1 reading, 2 read), once it shows its books. */
    private static RecyclerView list(ShelfActivity shelf, int state) {
        RecyclerView list = null;
        ShelfPagerAdapter pages = (ShelfPagerAdapter) ((ViewPager) shelf.findViewById(R.id.view_pager)).getAdapter();
        for (int tab = 0; tab < pages.getCount(); tab++) {
            Fragment page = pages.getFragment(tab);
            if (page.getArguments().getInt("arg.type") == state) {
                // its tab, as a person chooses it
                Tap.tab(((SlidingTabLayout) shelf.findViewById(R.id.tab_layout)).getTitleView(tab));
                list = (RecyclerView) page.getView().findViewById(R.id.recycler_view);
            }
        }
        // An effectively final copy, because the lambda below cannot capture list, which the loop
        // reassigns.
        RecyclerView reading = list;
        // Waits for a first row with its name view bound, so a tab with no books never gets past
        // this wait.
        await(() -> SearchActivityTest.row(reading, 0) != null
                && SearchActivityTest.row(reading, 0).findViewById(R.id.tv_book_name) != null);
        return reading;
    }

    /**
     * Read from the store, so asserts see what reached the server rather than what the screen
     * shows.
     */
    private int state(int bookId) {
        return Views.readingState(Replacement.server().store, user, bookId);
    }

    @Test
    public void shelfListsTheBooksIWantToReadAndOpensOne() {
        ShelfActivity shelf = openShelf();
        RecyclerView list = wantList(shelf);
        // Row 0 is book 102, as the opened intent below shows, although 101 was shelved first.
        assertEquals("围城", ((TextView) SearchActivityTest.row(list, 0).findViewById(R.id.tv_book_name)).getText().toString());
        assertEquals("活着", ((TextView) SearchActivityTest.row(list, 1).findViewById(R.id.tv_book_name)).getText().toString());
        Tap.on(SearchActivityTest.row(list, 0));
        Intent intent = Replacement.nextStarted(shelf);
        assertEquals(BookActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("102", ((Book) intent.getSerializableExtra("arg.model")).id);
    }

    @Test
    public void editModeMovesTheSelectedBookToRead() {
        ShelfActivity shelf = openShelf();
        // Row 1 is book 101 (row 0 is 102), so the move must change 101 and leave 102 in the want
        // state.
        TextView read = secondStatusOfTheSecondWantedBook(shelf);
        assertEquals("读过", read.getText().toString());
        Tap.on(read);
        // The store changes some time after the tap, hence the wait; 2 is the read state.
        await(() -> state(101) == 2);
        assertEquals(3, state(102));
    }

    @Test
    public void editModeRemovesTheSelectedBookAfterConfirming() {
        ShelfActivity shelf = openShelf();
        RecyclerView list = wantList(shelf);
        Tap.on(shelf.findViewById(R.id.toolbar_right));
        shadowOf(Looper.getMainLooper()).idle();
        Tap.on(SearchActivityTest.row(list, 0));
        Tap.on(shelf.findViewById(R.id.btn_del));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Tap.on(confirm.findViewById(R.id.btnPositive));
        // The test expects state 0 for 102 once it is removed, while 101 stays at 3.
        await(() -> state(102) == 0);
        assertEquals(3, state(101));
    }

    @Test
    public void eachTabsQuickActionStartsItsJob() {
        // Each tab needs one book: 103 read (2), 104 want (3), and 101 reading (1), which is
        // shelved after sign-in but before the screen opens.
        user = Replacement.newUser("reader");
        shelve(103, 2);
        shelve(104, 3);
        BookActivityTest.signIn(user);
        shelve(101, 1);
        // Gives book 104 a buy link on the server, which the want tab's action needs before it can
        // start BuyActivity.
        Replacement.server().store.get("books", 104).addProperty("buy_url", Replacement.server().url() + "/shop/104");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShelfActivity shelf = Screens.open(ShelfActivity.class);
        String[] started = new String[3];
        // Tabs are visited in the order reading, read, want; started[i] lines up with states[i] in
        // the asserts.
        int[] states = {1, 2, 3};
        for (int i = 0; i < 3; i++) {
            RecyclerView list = list(shelf, states[i]);
            Tap.on(SearchActivityTest.row(list, 0).findViewById(R.id.ll_add_excerpt));
            shadowOf(Looper.getMainLooper()).idle();
            started[i] = Replacement.nextStarted(shelf).getComponent().getClassName();
        }
        assertEquals(CameraActivity.class.getName(), started[0]);
        assertEquals(EditRichBookCommentActivity.class.getName(), started[1]);
        assertEquals(BuyActivity.class.getName(), started[2]);
    }

    @Test
    public void editModeStillMovesTheSelectedBookAfterTheScreenIsRecreated() {
        user = Replacement.newUser("reader");
        shelve(101, 3);
        shelve(102, 3);
        BookActivityTest.signIn(user);
        // Built through a controller so the test can recreate it.
        ActivityController<ShelfActivity> screen = Robolectric.buildActivity(ShelfActivity.class).setup();
        try {
            // e.g. turned: the shelf is built again from its saved state, with the restored tabs
            ShelfActivity shelf = screen.recreate().get();
            Tap.on(secondStatusOfTheSecondWantedBook(shelf));
            await(() -> state(101) == 2);
            assertEquals(3, state(102));
        } finally {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void aShelfThatCouldNotLoadOffersAReloadThatListsMyBook() {
        user = Replacement.newUser("reader");
        shelve(101, 3);
        BookActivityTest.signIn(user);
        // The server can't be reached: the app is pointed at a closed port of this machine.
        System.setProperty("syririx.server", "http://127.0.0.1:1");
        try {
            ShelfActivity shelf = Screens.open(ShelfActivity.class);
            Tap.tab(((SlidingTabLayout) shelf.findViewById(R.id.tab_layout)).getTitleView(0));
            ShelfPagerAdapter pages = (ShelfPagerAdapter) ((ViewPager) shelf.findViewById(R.id.view_pager)).getAdapter();
            MultiStateLayout state = (MultiStateLayout) pages.getFragment(0).getView().findViewById(R.id.multi_state_layout);
            // Either state ends the wait, so a wrong outcome fails the assert below instead of
            // timing out.
            await(() -> state.getState() == 1 || state.getState() == 3);
            assertEquals(3, state.getState());
            // Called before the reload tap, which must then bring the layout to state 0 with the
            // book listed.
            Replacement.server();
            Tap.on(state.findViewById(R.id.btn_reload));
            await(() -> state.getState() == 0);
            assertEquals("活着", ((TextView) SearchActivityTest.row(wantList(shelf), 0).findViewById(R.id.tv_book_name)).getText().toString());
        } finally {
            Replacement.server();
        }
    }

    /** In edit mode, selects the want tab's second book and returns the status sheet's second choice. */
    private static TextView secondStatusOfTheSecondWantedBook(ShelfActivity shelf) {
        RecyclerView list = wantList(shelf);
        Tap.on(shelf.findViewById(R.id.toolbar_right));
        shadowOf(Looper.getMainLooper()).idle();
        Tap.on(SearchActivityTest.row(list, 1));
        Tap.on(shelf.findViewById(R.id.btn_reading_status));
        // The sheet is a fragment tagged BottomDialog; its transaction runs after the tap, hence
        // the wait.
        await(() -> shelf.getSupportFragmentManager().findFragmentByTag("BottomDialog") != null);
        // tv_text_2 is the sheet's second choice; callers expect the label 读过 and a move to state
        // 2.
        return (TextView) ((DialogFragment) shelf.getSupportFragmentManager().findFragmentByTag("BottomDialog"))
                .getDialog().findViewById(R.id.tv_text_2);
    }
}
