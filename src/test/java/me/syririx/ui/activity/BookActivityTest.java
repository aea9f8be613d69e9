package me.syririx.ui.activity;

import me.syririx.Tap;
import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;

import com.baoyz.treasure.Treasure;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.common.UserPrefs;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.model.Book;
import me.syririx.ui.fragment.BookInfoFragment;
import me.syririx.ui.fragment.ExcerptListFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Views;

/** The book page, its details, reviews, reading state, sheets and entries. */
public class BookActivityTest extends AppTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /** A new user, signed in through the login screen (see signIn(JsonObject)). */
    static JsonObject signIn(String name) {
        return signIn(Replacement.newUser(name));
    }

    /**
     * Signs the user in through the login screen as Replacement.signIn does, for a user whose data
     * is in place first; waits until the app holds this user's session (the preferences stand-in
     * keeps the previous session until the new login reply has been stored).
     */
    static JsonObject signIn(JsonObject user) {
        // The login screen is driven like a user would: the mobile number and the shared test
        // password go into the fields, then the login button is tapped.
        LoginActivity login = Screens.open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_account)).setText(user.get("mobile").getAsString());
        ((EditText) login.findViewById(R.id.et_password)).setText(Replacement.PASSWORD);
        Tap.on(login.findViewById(R.id.btn_login));
        // Comparing the stored user id with this user's id, rather than just waiting for any id,
        // keeps a session left from an earlier sign-in from passing the wait.
        await(() -> user.get("id").getAsString().equals(
                Treasure.get(RuntimeEnvironment.getApplication(), UserPrefs.class).getUserId()));
        return user;
    }

    /**
     * Stores a row owned by the user for bookId with one string field; the returned object is what
     * callers extend, as the review in bookPageShowsDetailsReviewsAndExcerptCount gets its
     * content.
     */
    static JsonObject add(String collection, JsonObject user, int bookId, String field, String value) {
        JsonObject item = new JsonObject();
        item.addProperty("user_id", user.get("id").getAsInt());
        item.addProperty("book_id", bookId);
        item.addProperty(field, value);
        return Replacement.server().store.insert(collection, item);
    }

    /** The intent that a start(..) method builds, as an activity would start it. */
    static Intent started(java.util.function.Consumer<Context> start) {
        // The one-element array lets the anonymous class hand the intent out of startActivity; if
        // start never calls startActivity, null is returned.
        Intent[] started = new Intent[1];
        // Overriding startActivity on a wrapper of the application records the intent and launches
        // nothing.
        start.accept(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public void startActivity(Intent intent) {
                started[0] = intent;
            }
        });
        return started[0];
    }

    /** The book page as BookActivity.start(context, book[, userId]) opens it. */
    static BookActivity open(int bookId, String userId) {
        // Only the id and the title read from the store are set on the Book passed to start.
        Book book = new Book();
        book.id = String.valueOf(bookId);
        book.title = Replacement.server().store.get("books", bookId).get("title").getAsString();
        // A null userId opens the general page; a user id, as in myBookOffersAllExcerptsOfTheBook,
        // gives the tab title 我的书摘.
        return Screens.open(BookActivity.class, started(context -> BookActivity.start(context, book, userId)));
    }

    static Fragment page(BookActivity activity, Class<?> type) {
        // Returns the first attached fragment of the type, and throws an AssertionError naming the
        // class when none is attached, so a missing tab fails the test plainly.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(type);
    }

    /** The book header at the top of the info tab's list. */
    static View header(BookActivity activity) {
        RecyclerView list = (RecyclerView) page(activity, BookInfoFragment.class).getView().findViewById(R.id.recycler_view);
        return SearchActivityTest.row(list, 0);
    }

    @Test
    public void bookPageShowsDetailsReviewsAndExcerptCount() {
        JsonObject reviewer = Replacement.newUser("reviewer");
        add("reviews", reviewer, 105, "title", "有趣的灵魂").addProperty("content", "王小波的文字");
        add("excerpts", reviewer, 105, "content", "一个人只拥有此生此世是不够的");
        add("excerpts", reviewer, 105, "content", "他还应该拥有诗意的世界");
        signIn("reader");
        BookActivity activity = open(105, null);
        SlidingTabLayout tabs = (SlidingTabLayout) activity.findViewById(R.id.tab_layout);
        // every reader's excerpts of the book are counted
        String all = "全部书摘" + Replacement.server().store.where("excerpts", "book_id", 105).size();
        await(() -> all.equals(tabs.getTitleView(1).getText().toString()));

        View info = page(activity, BookInfoFragment.class).getView();
        RecyclerView list = (RecyclerView) info.findViewById(R.id.recycler_view);
        // More than two items means the header, the review section and at least one review are in
        // the list.
        await(() -> list.getAdapter().getItemCount() > 2);
        // tv_expand is a ViewGroup, and its first child holds the description text.
        assertEquals("王小波的杂文随笔集。", ((TextView) ((ViewGroup) header(activity).findViewById(R.id.tv_expand)).getChildAt(0)).getText().toString());
        assertEquals("有趣的灵魂", ((TextView) SearchActivityTest.row(list, 2).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void readingStateIsWantFirstThenChosenFromTheMenu() {
        JsonObject user = signIn("reader");
        BookActivity activity = open(103, null);
        // The reading-state block turning visible is the sign that the header has been filled
        // before it is read.
        await(() -> header(activity) != null && header(activity).findViewById(R.id.ll_book_state).getVisibility() == View.VISIBLE);
        View info = header(activity);
        TextView state = (TextView) info.findViewById(R.id.tv_book_state);
        // A new reader starts at 想读 before any choice.
        await(() -> "想读".equals(state.getText().toString()));

        // The first tap changes the state directly to i_have_read, and the store's reading state
        // for this user and book becomes 3.
        Tap.on(info.findViewById(R.id.ll_book_state));
        await(() -> activity.getString(R.string.i_have_read).equals(state.getText().toString()));
        assertEquals(3, Views.readingState(Replacement.server().store, user, 103));

        // Once a state is set, the tap opens a "BottomDialog" menu instead; its third option,
        // labelled 读过, sets the text 读完 and state 2.
        Tap.on(info.findViewById(R.id.ll_book_state));
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("BottomDialog") != null);
        View menu = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BottomDialog")).getDialog()
                .findViewById(R.id.tv_text_3);
        assertEquals("读过", ((TextView) menu).getText().toString());
        Tap.on(menu);
        await(() -> "读完".equals(state.getText().toString()));
        assertEquals(2, Views.readingState(Replacement.server().store, user, 103));
    }

    @Test
    public void catalogueCopyrightAndTagsOpenInSheets() {
        signIn("reader");
        BookActivity activity = open(102, null);
        await(() -> header(activity) != null && header(activity).findViewById(R.id.ll_book_state).getVisibility() == View.VISIBLE);
        Tap.on(header(activity).findViewById(R.id.ll_catalog));
        // Each sheet is read as the latest dialog right after its tap, before another tap replaces
        // it.
        Dialog catalogue = ShadowDialog.getLatestDialog();
        RecyclerView chapters = (RecyclerView) catalogue.findViewById(R.id.recycler_view);
        await(() -> chapters.getAdapter().getItemCount() >= 2 && SearchActivityTest.row(chapters, 0) != null);
        assertEquals("第一章", ((TextView) SearchActivityTest.row(chapters, 0).findViewById(R.id.tv_catalog)).getText().toString());

        Tap.on(header(activity).findViewById(R.id.ll_copyright));
        Dialog copyright = ShadowDialog.getLatestDialog();
        assertEquals("人民文学出版社", ((TextView) copyright.findViewById(R.id.tv_publisher)).getText().toString());
        assertEquals("9787020024759", ((TextView) copyright.findViewById(R.id.tv_isbn)).getText().toString());

        // Pending main-looper work is run before the tag tap, so nothing posted by the earlier
        // sheets is left to run after it.
        shadowOf(Looper.getMainLooper()).idle();
        Tap.on(header(activity).findViewById(R.id.ll_tag));
        ViewGroup tags = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.tag_layout);
        // The tag layout is awaited at two children, and the child at index 1 must read 经典.
        await(() -> tags.getChildCount() == 2);
        assertEquals("经典", ((TextView) tags.getChildAt(1)).getText().toString());
    }

    @Test
    public void buyOpensTheShopPageOrSaysThereIsNone() {
        // Book 103 gets a buy_url on the test server's own host by editing the stored object; book
        // 101 has none.
        Replacement.server().store.get("books", 103).addProperty("buy_url", Replacement.server().url() + "/shop/103");
        BookActivity activity = open(103, null);
        await(() -> header(activity) != null && header(activity).findViewById(R.id.ll_book_state).getVisibility() == View.VISIBLE);
        Tap.on(header(activity).findViewById(R.id.ll_buy));
        Intent shop = Replacement.nextStarted(activity);
        assertEquals(BuyActivity.class.getName(), shop.getComponent().getClassName());

        BookActivity none = open(101, null);
        await(() -> header(none) != null && header(none).findViewById(R.id.ll_book_state).getVisibility() == View.VISIBLE);
        Tap.on(header(none).findViewById(R.id.ll_buy));
        // Without a buy url no activity starts and only the no_have_buy_url toast appears.
        assertEquals(null, Replacement.nextStarted(none));
        assertEquals(none.getString(R.string.no_have_buy_url), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reviewAndExcerptEntriesStartTheirEditors() {
        signIn("reader");
        BookActivity activity = open(101, null);
        await(() -> header(activity) != null && header(activity).findViewById(R.id.ll_book_state).getVisibility() == View.VISIBLE);
        // Row 1 of the info list holds the add-review button, which starts the rich review editor.
        Tap.on(SearchActivityTest.row(list(activity), 1).findViewById(R.id.ll_add_book_comment));
        Intent review = Replacement.nextStarted(activity);
        assertEquals(EditRichBookCommentActivity.class.getName(), review.getComponent().getClassName());

        // The excerpt button goes through MainActivity, which opens the camera with the book.
        MainActivity main = Screens.open(MainActivity.class);
        // Both permissions are granted before the tap; the CameraActivity intent is then read from
        // MainActivity, not from the book page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Tap.on(page(activity, BookInfoFragment.class).getView().findViewById(R.id.ll_add_excerpt));
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = Replacement.nextStarted(main);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
    }

    @Test
    public void sharingSomeoneElsesBookReportsTheShare() {
        JsonObject user = signIn("reader");
        BookActivity activity = open(104, null);
        // toolbar_right opens a share sheet; tapping its first platform must store exactly one
        // share of type "book" for this user.
        Tap.on(activity.findViewById(R.id.toolbar_right));
        RecyclerView platforms = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv);
        Tap.on(SearchActivityTest.row(platforms, 0));
        await(() -> Replacement.server().store.where("shares", "user_id", user.get("id")).size() == 1);
        assertEquals("book", Replacement.server().store.where("shares", "user_id", user.get("id")).get(0).get("type").getAsString());
    }

    @Test
    public void myBookOffersAllExcerptsOfTheBook() {
        JsonObject user = signIn("reader");
        // Passing the reader's own id opens the personal variant, whose excerpt tab reads 我的书摘0
        // for a user with no excerpts.
        BookActivity mine = open(103, user.get("id").getAsString());
        SlidingTabLayout tabs = (SlidingTabLayout) mine.findViewById(R.id.tab_layout);
        await(() -> "我的书摘0".equals(tabs.getTitleView(1).getText().toString()));
        Tap.on(mine.findViewById(R.id.toolbar_right));
        // The toolbar opens a PopupWindow; its all-excerpts entry starts BookActivity again with
        // no "arg.niubiid" extra.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Tap.on(popup.getContentView().findViewById(R.id.tv_all_excerpt));
        Intent all = Replacement.nextStarted(mine);
        assertEquals(BookActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(null, all.getStringExtra("arg.niubiid"));
    }

    static RecyclerView list(BookActivity activity) {
        return (RecyclerView) page(activity, BookInfoFragment.class).getView().findViewById(R.id.recycler_view);
    }

    /** The review shown at that row of the book page's list, or null. */
    private static String reviewAt(BookActivity activity, int row) {
        View shown = SearchActivityTest.row(list(activity), row);
        return shown == null || shown.findViewById(R.id.tv_title) == null ? null
                : ((TextView) shown.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void reviewsWrittenFromTheBookPageShowInItsList() throws Exception {
        // A copy of book 103 without its id is inserted, so the store assigns a fresh id and the
        // new book has no reviews from other tests.
        JsonObject book = Views.copy(Replacement.server().store.get("books", 103));
        book.remove("id");
        int bookId = Replacement.server().store.insert("books", book).get("id").getAsInt();
        signIn("reader");
        BookActivity activity = open(bookId, null);
        // ll_empty shown in row 1 means the list has no reviews yet.
        await(() -> SearchActivityTest.row(list(activity), 1) != null
                && SearchActivityTest.row(list(activity), 1).findViewById(R.id.ll_empty).isShown());
        // Each published review must appear at row 2, so the newest comes first; after both, 第一篇
        // has moved to row 3 and the empty view is hidden.
        for (String title : new String[]{"第一篇", "第二篇"}) {
            EditRichBookCommentActivityTest.publish(EditRichBookCommentActivityTest.open(true, String.valueOf(bookId), "书"), title, "<p>正文</p>");
            await(() -> title.equals(reviewAt(activity, 2)));
        }
        assertEquals("第一篇", reviewAt(activity, 3));
        assertFalse(SearchActivityTest.row(list(activity), 1).findViewById(R.id.ll_empty).isShown());
        // the row shows the review's text, not its markup
        assertEquals("正文", ((TextView) SearchActivityTest.row(list(activity), 2).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void reviewsAndExcerptsOfTheBookOpenTheirPages() {
        JsonObject writer = Replacement.newUser("writer");
        add("reviews", writer, 104, "title", "魔幻与现实");
        add("excerpts", writer, 104, "content", "生命中曾经有过的所有灿烂");
        signIn("reader");
        BookActivity activity = open(104, null);
        // Row 2 is the first review; tapping it starts RichBookCommentActivity.
        await(() -> list(activity).getAdapter().getItemCount() > 2 && SearchActivityTest.row(list(activity), 2) != null);
        Tap.on(SearchActivityTest.row(list(activity), 2));
        assertEquals(RichBookCommentActivity.class.getName(),
                Replacement.nextStarted(activity).getComponent().getClassName());

        // Tab 1 is switched with Tap.tab before the ExcerptListFragment's list is looked up.
        Tap.tab(((SlidingTabLayout) activity.findViewById(R.id.tab_layout)).getTitleView(1));
        RecyclerView excerpts = (RecyclerView) page(activity, ExcerptListFragment.class).getView().findViewById(R.id.recycler_view);
        await(() -> SearchActivityTest.row(excerpts, 0) != null
                && SearchActivityTest.row(excerpts, 0).findViewById(R.id.tv_content) != null);
        assertEquals("生命中曾经有过的所有灿烂",
                ((TextView) SearchActivityTest.row(excerpts, 0).findViewById(R.id.tv_content)).getText().toString());
        Tap.on(SearchActivityTest.row(excerpts, 0));
        assertEquals(ExcerptActivity.class.getName(),
                Replacement.nextStarted(activity).getComponent().getClassName());
    }
}
