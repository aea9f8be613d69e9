/*
 * Tests the Discover tab of MainActivity and provides view helpers that other screen tests reuse.
 * openDiscover starts MainActivity and taps the tab-menu item at index 2. page then finds a child
 * fragment of DiscoverFragment by type, and find, awaitText and rowOf locate views and rows by
 * their visible text. click taps and then drains the main looper, and openTab also settles the
 * pager, since Robolectric draws no frames. Tests seed the server's store, tap, and check the
 * started intent and the store, pointing the app at a closed port where a failed load is needed.
 */
package me.syririx.ui.fragment;

import me.syririx.Tap;
import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.refactor.multistatelayout.MultiStateLayout;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;

import java.time.Duration;
import java.util.function.Supplier;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.model.Banner;
import me.syririx.model.Book;
import me.syririx.ui.activity.BannerActivity;
import me.syririx.ui.activity.BookActivity;
import me.syririx.ui.activity.BookLikeActivity;
import me.syririx.ui.activity.RichBookCommentActivity;
import me.syririx.ui.activity.SearchActivity;
import me.syririx.ui.activity.DailyCardListActivity;
import me.syririx.ui.activity.ExcerptActivity;
import me.syririx.ui.activity.FineExcerptListActivity;
import me.syririx.ui.activity.LoginActivity;
import me.syririx.ui.activity.MainActivity;
import me.syririx.ui.activity.UserActivity;
import me.syririx.ui.activity.UserListActivity;
import me.syririx.util.LoginUtils;
import me.syririx.widget.controltabmenu.TabMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.Views;

/** The Discover tab, with its row actions. */
@Config(qualifiers = "w400dp-h3000dp")
public class DiscoverFragmentTest extends AppTest {

    /** Preferences outlive a test here (Treasure keeps its instances): each test starts and ends signed out. */
    @Before
    @After
    public void signOut() {
        LoginUtils.logout();
    }

    static MainActivity openDiscover() {
        Replacement.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 2 of the tab menu is the Discover tab; click also idles the looper, so the tab
        // switch has run on return.
        click(((TabMenu) main.findViewById(R.id.tab_menu)).getChildAt(2));
        return main;
    }

    /** The shown view whose text is the given one, or null. */
    public static TextView find(View view, String text) {
        // Searches depth-first in child order: the first shown TextView whose whole text equals
        // text wins, so later duplicates are never returned and hidden matches are skipped.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return (TextView) view;
        }
        // Only ViewGroups are descended; a non-matching TextView ends that branch.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static TextView awaitText(View root, String text) {
        // Waits until the text shows anywhere under root, then searches again to return that view.
        await(() -> find(root, text) != null);
        return find(root, text);
    }

    /** The view of the Discover pager's page that the fragment of that type shows. */
    static View page(MainActivity main, Class<?> type) {
        // Checks MainActivity's top fragments for DiscoverFragment, then its child fragments, and
        // returns the first of the type; if there is none it throws an AssertionError naming the
        // type.
        for (Object tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof DiscoverFragment) {
                for (Fragment fragment : ((DiscoverFragment) tab).getChildFragmentManager().getFragments()) {
                    if (type.isInstance(fragment)) {
                        return fragment.getView();
                    }
                }
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Clicks as a person does: the click, then what the main thread does after it. */
    public static void click(View view) {
        Tap.on(view);
        // Runs what the click posted to the main thread, such as transactions or adapter updates,
        // before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the title of the Discover page at that index and waits for the page, as a person does. */
    static void openTab(MainActivity main, int index) {
        // Tab titles are the direct children of tab_layout; the pager is found through the tabs'
        // parent.
        View tabs = main.findViewById(R.id.tab_layout);
        click(((ViewGroup) tabs).getChildAt(index));
        settle((ViewPager) ((View) tabs.getParent()).findViewById(R.id.view_pager));
    }

    /**
     * Waits until the pager has scrolled to its current page. It scrolls frame by frame; Robolectric
     * draws no frames, so the wait runs the scroll on as each frame's drawing would.
     */
    public static void settle(ViewPager pager) {
        await(() -> {
            pager.computeScroll();
            // Settled when scrollX equals currentItem times width, e.g. item 2 of a 400-pixel-wide
            // pager ends at 800.
            return pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
        });
    }

    /** The row (the recycler's child) that holds the view. */
    public static View rowOf(View view) {
        // Climbs until the direct parent is a RecyclerView, so view must lie inside one.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * True if any of user's follow rows points at toUserId.
     */
    static boolean follows(JsonObject user, int toUserId) {
        return Replacement.server().store.where("follows", "user_id", user.get("id")).stream()
                .anyMatch(f -> f.get("to_user_id").getAsInt() == toUserId);
    }

    @Test
    public void discoveryPageShowsBannersUsersFeaturedExcerptsAndBook() {
        JsonObject reader = Replacement.newUser("silent reader");
        // Makes 沉默的大多数 the book with the most excerpts, whatever other tests have added.
        for (int i = 0, most = Replacement.mostOfAnyBook("excerpts"); i <= most; i++) {
            // The loop runs most + 1 times, e.g. most = 4 adds five excerpts, so book 105 ends
            // with more than any other book even if it already led.
            JsonObject excerpt = new JsonObject();
            excerpt.addProperty("user_id", reader.get("id").getAsInt());
            excerpt.addProperty("book_id", 105);
            excerpt.addProperty("content", "第" + i + "条");
            Replacement.server().store.insert("excerpts", excerpt);
        }
        Replacement.signIn("finder");
        MainActivity main = openDiscover();
        View root = page(main, FineDiscoverFragment.class);
        // The banner title appearing marks the featured page as loaded; the texts after it are
        // checked at once.
        awaitText(root, "冬日书单：十本适合慢读的书");
        assertNotNull(find(root, "南山读书"));
        assertNotNull(find(root, "一个人只拥有此生此世是不够的，他还应该拥有诗意的世界。"));
        // This excerpt must not be among the featured ones.
        assertNull(find(root, "生命中曾经有过的所有灿烂，原来终究，都需要用寂寞来偿还。"));

        click(find(root, "冬日书单：十本适合慢读的书"));
        Intent banner = Replacement.nextStarted(main);
        assertEquals(BannerActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("502", ((Banner) banner.getSerializableExtra("arg.model")).id);

        click(rowOf(find(root, "南山读书")));
        assertEquals(UserActivity.class.getName(), Replacement.nextStarted(main).getComponent().getClassName());
        // Section headers are clicked through the title text's parent view.
        click(((View) find(root, "推荐用户").getParent()));
        assertEquals(UserListActivity.class.getName(), Replacement.nextStarted(main).getComponent().getClassName());
        click(((View) find(root, "精选书摘").getParent()));
        assertEquals(FineExcerptListActivity.class.getName(), Replacement.nextStarted(main).getComponent().getClassName());
        // toolbar_left and toolbar_right share a parent with the pager's tab_layout.
        click(((View) main.findViewById(R.id.tab_layout).getParent()).findViewById(R.id.toolbar_left));
        assertEquals(DailyCardListActivity.class.getName(), Replacement.nextStarted(main).getComponent().getClassName());
        click(((View) main.findViewById(R.id.tab_layout).getParent()).findViewById(R.id.toolbar_right));
        assertEquals(SearchActivity.class.getName(), Replacement.nextStarted(main).getComponent().getClassName());

        // Book 105 is shown once it leads in excerpts; its title's parent also holds the author's
        // name.
        View book = (View) awaitText(root, "沉默的大多数").getParent();
        assertNotNull(find(book, "王小波"));
        click(root.findViewById(R.id.ll_book));
        Intent bookPage = Replacement.nextStarted(main);
        assertEquals(BookActivity.class.getName(), bookPage.getComponent().getClassName());
        assertEquals("105", ((Book) bookPage.getSerializableExtra("arg.model")).id);
        click(root.findViewById(R.id.btn_buy));
        // Book 105 has no buy link, so the button only toasts.
        assertEquals("暂无购买链接", ShadowToast.getTextOfLatestToast());
        click(((View) find(root, "大家都在读").getParent()));
        assertEquals(BookLikeActivity.class.getName(), Replacement.nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void followFromTheUserStripFillsTheFollowingFeed() {
        // A review by user 302 on book 102; following that user from the strip puts it in the
        // following feed.
        JsonObject review = new JsonObject();
        review.addProperty("user_id", 302);
        review.addProperty("book_id", 102);
        review.addProperty("title", "城里城外");
        review.addProperty("content", "方鸿渐的一生都在围城里。");
        Replacement.server().store.insert("reviews", review);
        JsonObject user = Replacement.signIn("follower");
        MainActivity main = openDiscover();
        View root = page(main, FineDiscoverFragment.class);
        awaitText(root, "夜航船");
        View strip = root;
        // Re-finds the button on every call since the strip's rows can be rebound; strip is a
        // final copy of root for the lambda, as root is reassigned.
        Supplier<Button> follow = () -> (Button) rowOf(find(strip, "夜航船")).findViewById(R.id.btn_subscribe);
        assertEquals("关注", follow.get().getText().toString());
        click(follow.get());
        // Waits for the follow row in the store first, then for the label.
        await(() -> follows(user, 302));
        await(() -> "已关注".equals(follow.get().getText().toString()));

        // Page 1 of the Discover pager is the following feed.
        openTab(main, 1);
        root = page(main, SubscribeFragment.class);
        // Two texts must show in the feed and a third must not.
        View feedRow = rowOf(awaitText(root, "一个人只拥有此生此世是不够的，他还应该拥有诗意的世界。"));
        assertNotNull(find(root, "婚姻是一座围城，城外的人想冲进去，城里的人想逃出来。"));
        assertNull(find(root, "人是为活着本身而活着的，而不是为了活着之外的任何事物而活着。"));
        click(feedRow);
        assertEquals(ExcerptActivity.class.getName(), Replacement.nextStarted(main).getComponent().getClassName());

        View reviewRow = rowOf(find(root, "城里城外"));
        // The praise is stored as a comment praise on that review.
        click(reviewRow.findViewById(R.id.fl_praise));
        await(() -> Views.has(Replacement.server().store, "praises", user, "comment", review));
        // The row is looked up afresh on each check, as the praise reply can rebind it.
        await(() -> "1".equals(((TextView) rowOf(find(page(main, SubscribeFragment.class), "城里城外"))
                .findViewById(R.id.tv_praise_num)).getText().toString()));
        click(rowOf(find(page(main, SubscribeFragment.class), "城里城外")));
        assertEquals(RichBookCommentActivity.class.getName(), Replacement.nextStarted(main).getComponent().getClassName());

        // Back on page 0, the same Supplier finds the strip button again to unfollow.
        openTab(main, 0);
        click(follow.get());
        await(() -> !follows(user, 302));
        await(() -> "关注".equals(follow.get().getText().toString()));
    }

    @Test
    public void followingFeedAsksALoggedOutUserToLogIn() {
        // No sign-in: signOut before the test leaves the app logged out.
        MainActivity main = openDiscover();
        openTab(main, 1);
        click(awaitText(main.getWindow().getDecorView(), "立即登录"));
        assertEquals(LoginActivity.class.getName(), Replacement.nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void newestTabListsTheExcerptsOfEachTag() {
        // The newest excerpts come first: one of a novel (小说) and one of a history book (历史).
        JsonObject writer = Replacement.newUser("tagger");
        String novel = "最新的小说书摘";
        String history = "最新的历史书摘";
        // Each pair is a book id and its content; every excerpt is stored with type 0.
        for (Object[] excerpt : new Object[][]{{104, novel}, {103, history}}) {
            JsonObject stored = new JsonObject();
            stored.add("user_id", writer.get("id"));
            stored.addProperty("book_id", (Integer) excerpt[0]);
            stored.addProperty("content", (String) excerpt[1]);
            stored.addProperty("type", 0);
            Replacement.server().store.insert("excerpts", stored);
        }
        MainActivity main = openDiscover();
        openTab(main, 2);
        View root = page(main, NewestExcerptTabFragment.class);
        awaitText(root, novel);
        // Only the novel excerpt shows at first; tapping the 历史 tag swaps the list to the history
        // one.
        assertNull(find(root, history));
        click(awaitText(root, "历史"));
        awaitText(root, history);
        assertNull(find(root, novel));
        click(rowOf(find(root, history)));
        assertEquals(ExcerptActivity.class.getName(), Replacement.nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void aFailedLoadOfTheNextNewestPageKeepsTheListShown() {
        JsonObject writer = Replacement.newUser("prolific");
        // Sixteen excerpts give the newest list a next page to ask for.
        for (int i = 1; i <= 16; i++) {
            JsonObject stored = new JsonObject();
            stored.add("user_id", writer.get("id"));
            stored.addProperty("book_id", 104);
            stored.addProperty("content", "孤独的第" + i + "条");
            stored.addProperty("type", 0);
            Replacement.server().store.insert("excerpts", stored);
        }
        MainActivity main = openDiscover();
        openTab(main, 2);
        View root = page(main, NewestExcerptTabFragment.class);
        // The row's parent is the RecyclerView, and its MultiStateLayout sits two levels above the
        // list.
        RecyclerView list = (RecyclerView) rowOf(awaitText(root, "孤独的第16条")).getParent();
        MultiStateLayout state = (MultiStateLayout) list.getParent().getParent();
        // Only the next page fails; the first is already shown.
        System.setProperty("syririx.server", "http://127.0.0.1:1");
        try {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            // Advancing the looper clock by 100 ms lets the scroll's load-more step run and send
            // its request.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The load-more request has been sent; wait until its failure has come back.
            await(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
            // State 0 and an earlier row still shown: the failure leaves the list in place.
            assertEquals(0, state.getState());
            assertNotNull(find(root, "孤独的第2条"));
        } finally {
            // Called in finally, whether or not a wait or assert failed.
            Replacement.server();
        }
    }

    @Test
    public void praiseAFeaturedExcerptFromItsRow() {
        JsonObject user = Replacement.signIn("praiser");
        MainActivity main = openDiscover();
        // The praise is checked against stored excerpt 403, the one behind this row.
        View row = rowOf(awaitText(page(main, FineDiscoverFragment.class), "历史从无正义，而是充满了偶然。"));
        TextView count = (TextView) row.findViewById(R.id.tv_praise_num);
        // The count before praising; the first tap must change it and the second must bring it
        // back.
        String before = count.getText().toString();
        click(row.findViewById(R.id.fl_praise));
        await(() -> Views.has(Replacement.server().store, "praises", user, "excerpt",
                Replacement.server().store.get("excerpts", 403)));
        await(() -> !before.equals(count.getText().toString()));
        click(row.findViewById(R.id.fl_praise));
        await(() -> !Views.has(Replacement.server().store, "praises", user, "excerpt",
                Replacement.server().store.get("excerpts", 403)));
        await(() -> before.equals(count.getText().toString()));
    }
}
