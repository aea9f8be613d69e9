/*
 * Tests another user's page, the recommended-user list and paging of a user's excerpts. Users,
 * follows, excerpts and reviews are seeded straight into the server's store, and the store is
 * checked after taps. open builds the page from the exact intent UserActivity.start produces, fed
 * a UserInfo that Gson maps from Views.user's JSON, so the screen receives a user as the app's own
 * callers pass one. The tall configured screen lets lists lay out many rows at once.
 */
package me.syririx.ui.activity;

import static me.syririx.Replacement.await;
import static me.syririx.ui.fragment.DiscoverFragmentTest.awaitText;
import static me.syririx.ui.fragment.DiscoverFragmentTest.click;
import static me.syririx.ui.fragment.DiscoverFragmentTest.find;
import static me.syririx.ui.fragment.DiscoverFragmentTest.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.refactor.multistatelayout.MultiStateLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.model.Book;
import me.syririx.model.UserInfo;
import me.syririx.ui.fragment.TaExcerptFragment;
import me.syririx.util.LoginUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import server.Views;

/** Another user's page, following them, their books, reviews, fans and following. */
@Config(qualifiers = "w400dp-h2000dp")
public class UserActivityTest extends AppTest {

    /** Preferences outlive a test here (Treasure keeps its instances): each test starts and ends signed out. */
    @Before
    @After
    public void signOut() {
        LoginUtils.logout();
    }

    /** Opens the user's page with the intent UserActivity.start builds, from a user as lists show it. */
    static UserActivity open(JsonObject user) {
        UserInfo info = new Gson().fromJson(Views.user(Replacement.server().store, user, null), UserInfo.class);
        // A bare Activity only serves as the caller for start; the intent it starts then builds
        // the real page.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UserActivity.start(from, info);
        Intent intent = Replacement.nextStarted(from);
        return Robolectric.buildActivity(UserActivity.class, intent).setup().get();
    }

    /**
     * Stores one row with the author, book and a single text field, e.g. insert("excerpts", a,
     * 101, "content", "x") adds user_id, book_id 101 and content x.
     */
    static void insert(String collection, JsonObject author, int bookId, String field, String value) {
        JsonObject item = new JsonObject();
        item.addProperty("user_id", author.get("id").getAsInt());
        item.addProperty("book_id", bookId);
        item.addProperty(field, value);
        Replacement.server().store.insert(collection, item);
    }

    static String started(Activity activity) {
        return Replacement.nextStarted(activity).getComponent().getClassName();
    }

    @Test
    public void userPageShowsCountsAndFollowsAndUnfollows() {
        JsonObject author = Replacement.newUser("author");
        JsonObject fan = Replacement.newUser("fan");
        // The fan follows the author before the visitor signs in, so the page should show 1 fan
        // and an unfollowed button.
        JsonObject follow = new JsonObject();
        follow.addProperty("user_id", fan.get("id").getAsInt());
        follow.addProperty("to_user_id", author.get("id").getAsInt());
        Replacement.server().store.insert("follows", follow);
        JsonObject me = Replacement.signIn("visitor");

        UserActivity page = open(author);
        TextView fans = (TextView) page.findViewById(R.id.tv_fans_num);
        // Counts arrive asynchronously; non-empty fans text means the user's data is bound.
        await(() -> fans.length() > 0);
        assertEquals("1", fans.getText().toString());
        assertEquals("0", ((TextView) page.findViewById(R.id.tv_subscribe_num)).getText().toString());
        assertEquals("author", ((TextView) page.findViewById(R.id.tv_toolbar_title)).getText().toString());
        Button button = (Button) page.findViewById(R.id.btn_subscribe);
        assertEquals("关注", button.getText().toString());

        // Each tap flips the follow; the store is checked only once the label has changed.
        click(button);
        await(() -> "已关注".equals(button.getText().toString()));
        assertEquals(true, Views.isFollowing(Replacement.server().store, me, author));
        click(button);
        await(() -> "关注".equals(button.getText().toString()));
        assertEquals(false, Views.isFollowing(Replacement.server().store, me, author));

        click(page.findViewById(R.id.ll_fans));
        assertEquals(FansUserListActivity.class.getName(), started(page));
        click(page.findViewById(R.id.ll_subscribe_num));
        assertEquals(SubscribeUserListActivity.class.getName(), started(page));
    }

    @Test
    public void ownPageHasNoFollowButton() {
        JsonObject me = Replacement.signIn("self");
        // On one's own page the follow button is gone, not just disabled.
        UserActivity page = open(me);
        await(() -> ((TextView) page.findViewById(R.id.tv_fans_num)).length() > 0);
        assertEquals(View.GONE, page.findViewById(R.id.btn_subscribe).getVisibility());
    }

    @Test
    public void tabsListTheBooksTheUserExcerptedAndReviewed() {
        JsonObject author = Replacement.newUser("writer");
        // Excerpts on books 101 and 103 and a review on 102; page 0 of the pager shows excerpts,
        // page 1 reviews.
        insert("excerpts", author, 101, "content", "福贵的一生");
        insert("excerpts", author, 103, "content", "智人的故事");
        insert("reviews", author, 102, "content", "讽刺与温情");
        Replacement.signIn("reader");
        UserActivity page = open(author);
        // awaitText also waits out the tab's load; the 智人的故事 row carries book 103's title 人类简史.
        View excerpts = awaitText(page.getWindow().getDecorView(), "智人的故事");
        assertEquals("人类简史", ((TextView) rowOf(excerpts).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("福贵的一生", ((TextView) rowOf(find(page.getWindow().getDecorView(), "活着"))
                .findViewById(R.id.tv_content)).getText().toString());
        click(rowOf(excerpts));
        Intent book = Replacement.nextStarted(page);
        assertEquals(BookActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("103", ((Book) book.getSerializableExtra("arg.model")).id);
        // The book page is told whose excerpt it came from: the author's id as a string under
        // arg.niubiid.
        assertEquals(author.get("id").getAsString(), book.getStringExtra("arg.niubiid"));

        ((ViewPager) page.findViewById(R.id.view_pager)).setCurrentItem(1);
        View review = awaitText(page.getWindow().getDecorView(), "讽刺与温情");
        assertEquals("围城", ((TextView) rowOf(review).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void allRecommendedUsersListContinuesTheStripAndFollowsFromARow() {
        for (int i = 0; i < 16; i++) {
            Replacement.newUser("读者" + i);
        }
        JsonObject me = Replacement.signIn("browser");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UserListActivity.start(from);
        UserListActivity list = Robolectric.buildActivity(UserListActivity.class,
                Replacement.nextStarted(from)).setup().get();
        android.support.v7.widget.RecyclerView recycler =
                (android.support.v7.widget.RecyclerView) list.findViewById(R.id.recycler_view);
        await(() -> recycler.getChildCount() > 0 && recycler.getChildAt(0).findViewById(R.id.tv_username) != null);
        View row = recycler.getChildAt(0);
        String name = ((TextView) row.findViewById(R.id.tv_username)).getText().toString();
        // 南山读书 is a user the Discover strip shows; its absence here is how the test checks that
        // this list carries on after the strip instead of repeating it.
        assertNull(find(list.getWindow().getDecorView(), "南山读书"));
        click(row.findViewById(R.id.btn_subscribe));
        // Re-reads child 0 on each check, as the reply may rebind the row.
        await(() -> "已关注".equals(((Button) recycler.getChildAt(0).findViewById(R.id.btn_subscribe)).getText().toString()));
        // The visitor's one follow row must point at the user whose name row 0 showed.
        assertEquals(name, Replacement.server().store.get("users", Replacement.server().store
                .where("follows", "user_id", me.get("id")).get(0).get("to_user_id")).get("username").getAsString());
        click(recycler.getChildAt(0));
        assertEquals(UserActivity.class.getName(), started(list));
    }

    @Test
    public void reloadAfterAFailedSecondPageListsTheFirstPageOnce() {
        JsonObject author = Replacement.newUser("prolific");
        for (int i = 1; i <= 16; i++) {
            // Each copy of book 101 loses its id so insert assigns a new one, read back from
            // insert's result; that gives 16 excerpts on 16 distinct books.
            JsonObject book = Views.copy(Replacement.server().store.get("books", 101));
            book.remove("id");
            insert("excerpts", author, Replacement.server().store.insert("books", book).get("id").getAsInt(), "content", "摘录" + i);
        }
        Replacement.signIn("reader");
        UserActivity page = open(author);
        // The excerpt fragment is found by type among the activity's fragments; get() throws if
        // none is attached.
        View excerpts = page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TaExcerptFragment).findFirst().get().getView();
        RecyclerView list = (RecyclerView) excerpts.findViewById(R.id.recycler_view);
        MultiStateLayout state = (MultiStateLayout) excerpts.findViewById(R.id.multi_state_layout);
        // 15 rows and the load-more row
        await(() -> list.getAdapter().getItemCount() == 16);
        // The server address switches only after page one has loaded, so only the next page fails.
        System.setProperty("syririx.server", "http://127.0.0.1:1");
        try {
            // Scrolling to the load-more row asks for page two; the test then waits for layout
            // state 3 after that failure.
            list.scrollToPosition(15);
            await(() -> state.getState() == 3);
        } finally {
            // Called in finally, whether or not the wait timed out.
            Replacement.server();
        }
        // Reload must leave 16 items: the first 15 rows and the load-more row, not page one twice
        // (31).
        click(state.findViewById(R.id.btn_reload));
        await(() -> state.getState() == 0);
        assertEquals(16, list.getAdapter().getItemCount());
    }
}
