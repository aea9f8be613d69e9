/*
 * Covers the search screens against the in-process server. openSearch reaches SearchActivity from
 * the main screen's toolbar, type fills et_search and presses Enter, list picks a tab fragment's
 * recycler view, and row scrolls a position into layout over a bounded number of frames. The tests
 * cover book and user results with their header rows and opening a book's page from a result. They
 * also check that a keyword typed before a barcode scan lists its books again when re-entered,
 * picking a book for an excerpt through EventBus, the reload offered when the server cannot be
 * reached, a single list after recreation, and blank or unknown keywords.
 */
package me.syririx.ui.activity;

import me.syririx.Tap;
import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.refactor.multistatelayout.MultiStateLayout;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.component.event.ActionEvent;
import me.syririx.model.Book;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Searching books and users, and picking a found book for a new excerpt. */
public class SearchActivityTest extends AppTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    static SearchActivity openSearch() {
        MainActivity main = Screens.open(MainActivity.class);
        // The main screen's toolbar_right starts search; the captured intent is then used to build
        // SearchActivity.
        Tap.on(main.findViewById(R.id.toolbar_right));
        Intent intent = Replacement.nextStarted(main);
        return Screens.open(SearchActivity.class, intent);
    }

    static void type(SearchActivity search, String text) {
        EditText field = (EditText) search.findViewById(R.id.et_search);
        field.setText(text);
        // A full Enter press, key down then key up, submits the keyword.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    static RecyclerView list(SearchActivity search, int page) {
        // The fragment at that index stands for the tab's page: the tests use 0 for books and 1
        // for users.
        return (RecyclerView) search.getSupportFragmentManager().getFragments().get(page).getView()
                .findViewById(R.id.recycler_view);
    }

    /** The list's row at that position as the screen lays it out, scrolled to as a person does. */
    static android.view.View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Makes up to five tries, each scrolling to the position and advancing the main looper by
        // 16 ms, about one frame at 60 frames a second. It stops early once the holder exists and
        // no layout is pending.
        for (int frame = 0; frame < 5 && (holder == null || list.isLayoutRequested()); frame++) {
            list.scrollToPosition(position);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            holder = list.findViewHolderForAdapterPosition(position);
        }
        // A row still missing after five tries gives null, which callers inside awaits treat as
        // not ready yet.
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void searchingABookListsItAndOpensItsPageOnTheServer() {
        Replacement.server();
        SearchActivity search = openSearch();
        type(search, "三体");
        RecyclerView list = list(search, 0);
        // A count above 1 means the header row plus at least one book.
        await(() -> list.getAdapter().getItemCount() > 1);
        // Row 0 is the header with the number found, so the first book is row 1.
        TextView header = (TextView) row(list, 0);
        assertEquals("找到 1 本书", header.getText().toString());
        assertEquals("三体", ((TextView) row(list, 1).findViewById(R.id.tv_book_name)).getText().toString());
        // The Douban result is copied into the server's books.
        await(() -> !Replacement.server().store.where("books", "douban_id", "2567698").isEmpty());

        Tap.on(row(list, 1));
        await(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent intent = Replacement.nextStarted(search);
        assertEquals(BookActivity.class.getName(), intent.getComponent().getClassName());
        Book book = (Book) intent.getSerializableExtra("arg.model");
        assertEquals("三体", book.title);
        // The book handed to BookActivity carries the id the server gave its stored row.
        assertEquals(Replacement.server().store.where("books", "douban_id", "2567698").get(0).get("id").getAsString(), book.id);
    }

    @Test
    public void searchingUsersListsThoseWhoseNameHasTheKeyword() {
        com.google.gson.JsonObject wang = Replacement.newUser("检索虫小王");
        Replacement.newUser("检索虫小李");
        // A follows row from a third user gives the first searched user one follower, while the
        // other has none.
        com.google.gson.JsonObject fan = new com.google.gson.JsonObject();
        fan.add("user_id", Replacement.newUser("路人").get("id"));
        fan.add("to_user_id", wang.get("id"));
        Replacement.server().store.insert("follows", fan);
        SearchActivity search = openSearch();
        ((ViewPager) search.findViewById(R.id.view_pager)).setCurrentItem(1);
        type(search, "检索虫");
        RecyclerView list = list(search, 1);
        // Waits for the header and both users, and for row 2 to be laid out.
        await(() -> list.getAdapter().getItemCount() > 2 && row(list, 2) != null);
        assertEquals("找到 2 位用户", ((TextView) row(list, 0)).getText().toString());
        assertEquals("检索虫小王", ((TextView) row(list, 1).findViewById(R.id.tv_username)).getText().toString());
        // with the number of their followers
        assertEquals(search.getString(R.string.fans) + "1", ((TextView) row(list, 1).findViewById(R.id.tv_fans_num)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aKeywordSearchedAgainAfterAScanListsItsBooksAgain() throws Exception {
        Replacement.server();
        ReadingBookListActivity books = Screens.open(ReadingBookListActivity.class);
        Tap.on(books.findViewById(R.id.toolbar_title));
        // Tapping the reading list's title opens SearchBookResultActivity, a separate search
        // screen whose field is submitted here with key up alone.
        SearchBookResultActivity search = Screens.open(SearchBookResultActivity.class, Replacement.nextStarted(books));
        EditText field = (EditText) search.findViewById(R.id.et_search);
        field.setText("围城");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        RecyclerView list = (RecyclerView) search.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() > 1 && row(list, 1) != null);

        // The scanner's camera picture is a generated barcode image; the property is cleared in
        // finally so later tests do not see it.
        System.setProperty("syririx.camera.picture", BarCodeScannerActivityTest.barcodePicture("9787536692930").getPath());
        try {
            Tap.on(search.findViewById(R.id.toolbar_right));
            ActivityController<BarCodeScannerActivity> scanner =
                    Robolectric.buildActivity(BarCodeScannerActivity.class, Replacement.nextStarted(search)).setup();
            await(() -> shadowOf(scanner.get()).peekNextStartedActivity() != null);
            // the result screen it opens covers the scanner and stops its scanning; the code follows 500 ms later
            scanner.pause();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            // The scanner must be finishing once the delayed code has been delivered.
            assertTrue(scanner.get().isFinishing());
            scanner.stop().destroy();
        } finally {
            System.clearProperty("syririx.camera.picture");
        }
        // The scan replaces the list: its first book row is now 三体 rather than the typed 围城.
        await(() -> list.getAdapter().getItemCount() > 1 && row(list, 1) != null);
        assertEquals("三体", ((TextView) row(list, 1).findViewById(R.id.tv_book_name)).getText().toString());

        // Enter with the field still holding 围城 searches it again, and the list shows that book
        // once more.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        await(() -> list.getAdapter().getItemCount() > 1 && row(list, 1) != null);
        assertEquals("围城", ((TextView) row(list, 1).findViewById(R.id.tv_book_name)).getText().toString());
    }

    @Test
    public void aBookSearchThatCannotReachTheServerOffersAReload() {
        Replacement.server();
        SearchActivity search = openSearch();
        MultiStateLayout state = (MultiStateLayout) search.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.multi_state_layout);
        // The server can't be reached: the app is pointed at a closed port of this machine.
        System.setProperty("syririx.server", "http://127.0.0.1:1");
        try {
            type(search, "三体");
            // The layout leaves state 2 once the failed request ends. The test expects it to
            // settle on 3, the state that shows the reload button.
            await(() -> state.getState() != 2);
            assertEquals(3, state.getState());
            assertTrue(state.findViewById(R.id.btn_reload).isShown());
        } finally {
            Replacement.server();
        }
    }

    /** Receives the book picked for a new excerpt, as the excerpt editor does. */
    public static class Picked {
        Book book;

        @Subscribe
        public void onEvent(ActionEvent event) {
            if ("action_choose_readingnow_book".equals(event.getAction())) {
                book = (Book) event.getExtras().getSerializable("arg.model");
            }
        }
    }

    @Test
    public void aBookFoundForANewExcerptIsHandedToTheEditor() {
        Replacement.server();
        ReadingBookListActivity books = Screens.open(ReadingBookListActivity.class);
        Tap.on(books.findViewById(R.id.toolbar_title));
        Intent intent = Replacement.nextStarted(books);
        SearchBookResultActivity search = Screens.open(SearchBookResultActivity.class, intent);
        EditText field = (EditText) search.findViewById(R.id.et_search);
        field.setText("围城");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        RecyclerView list = (RecyclerView) search.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() > 1 && row(list, 1) != null);

        Picked picked = new Picked();
        // Registered only around the tap and unregistered in finally, so a failing test leaves no
        // subscriber behind.
        EventBus.getDefault().register(picked);
        try {
            Tap.on(row(list, 1));
            await(() -> picked.book != null);
        } finally {
            EventBus.getDefault().unregister(picked);
        }
        assertEquals("102", picked.book.id);
        // Picking a book also finishes the search screen.
        assertTrue(search.isFinishing());
    }

    @Test
    public void aTurnedScreenShowsOneListOfBooks() {
        Replacement.server();
        ActivityController<ReadingBookListActivity> books = Robolectric.buildActivity(ReadingBookListActivity.class).setup();
        try {
            // recreate rebuilds the activity as turning the screen does; the container must then
            // hold one child, not two.
            books.recreate();
            ViewGroup container = (ViewGroup) books.get().findViewById(R.id.fragment_container);
            assertEquals(1, container.getChildCount());
        } finally {
            // The controller was built directly rather than through Screens, so it is torn down
            // here in finally.
            books.pause().stop().destroy();
        }
    }

    @Test
    public void aBlankKeywordSearchesNothingAndAnUnknownOneFindsNoBook() {
        Replacement.server();
        SearchActivity search = openSearch();
        type(search, "   ");
        RecyclerView list = list(search, 0);
        // Idling lets any work the blank keyword would start run before the list is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // nothing is searched: no result line is shown
        assertFalse(list.isShown());

        type(search, "没有这本书的名字");
        // The header is the LoadMoreRecyclerView's first header view. It stays empty until a
        // search answers, so waiting for text waits for the result.
        TextView header = (TextView) ((LoadMoreRecyclerView) list).getHeaderViews().get(0);
        await(() -> header.length() > 0);
        assertEquals("找到 0 本书", header.getText().toString());
        // no book is listed: the screen shows the empty view
        assertFalse(list.isShown());
    }
}
