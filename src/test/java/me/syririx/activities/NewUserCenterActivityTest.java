/*
 * Tests another reader's centre as a follow list's row opens it. openLi signs a reader in and
 * seeds Li with one follow, two followers, an excerpt and a review; open builds the launch intent
 * from the stored user. The tests check the counts and the follow button, the digest and comment
 * tabs, and the lists that the counts open. Each wait uses OldReader.await, which steps the clock
 * by 16 ms frames until the condition holds, then runs 160 more frames, and fails after 20 s.
 */
package me.syririx.activities;

import static me.syririx.activities.OldReader.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.bean.UserInfoEntity;
import me.syririx.fragments.TACommentFragment;
import me.syririx.fragments.TADigestFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.Views;

/** The older version: another reader's centre (as the follow lists' rows open it). */
public class NewUserCenterActivityTest extends AppTest {

    /**
     * Set by openLi; the tests use it to check follow rows in the store and the user id passed on.
     */
    private JsonObject me;
    /**
     * Li, the reader whose centre is shown; its id must arrive as the user id extra of each list
     * opened.
     */
    private JsonObject li;

    @After
    public void leave() {
        OldReader.leave();
    }

    /**
     * Li follows one reader, has two followers, an excerpt and a review; the centre opens on the
     * digest tab.
     */
    private NewUserCenterActivity openLi() {
        // Li follows 王五 (follows = 1) and is followed by 赵六 and 孙七 (followers = 2).
        me = OldReader.signIn("我");
        li = Replacement.newUser("李四");
        OldReader.follow(li, Replacement.newUser("王五"));
        OldReader.follow(Replacement.newUser("赵六"), li);
        OldReader.follow(Replacement.newUser("孙七"), li);
        JsonObject excerpt = new JsonObject();
        excerpt.add("user_id", li.get("id"));
        excerpt.add("book_id", OldReader.newBook("围城").get("id"));
        excerpt.addProperty("type", 0);
        excerpt.addProperty("content", "婚姻是一座围城。");
        Replacement.server().store.insert("excerpts", excerpt);
        JsonObject review = new JsonObject();
        review.add("user_id", li.get("id"));
        review.add("book_id", OldReader.newBook("活着").get("id"));
        review.addProperty("title", "读活着");
        review.addProperty("content", "福贵的一生让人落泪。");
        Replacement.server().store.insert("reviews", review);
        return open(li);
    }

    /** Opens the reader's centre as a follow list's row does. */
    static NewUserCenterActivity open(JsonObject reader) {
        // id and user_id both take the stored user's id; the true passed to initArguments is
        // needed as the follow list's row passes it.
        UserInfoEntity entity = new UserInfoEntity();
        entity.id = reader.get("id").getAsLong();
        entity.user_id = reader.get("id").getAsInt();
        entity.username = reader.get("username").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewUserCenterActivity.class);
        NewUserCenterActivity.initArguments(intent, entity, true);
        return Screens.open(NewUserCenterActivity.class, intent);
    }

    private static String text(NewUserCenterActivity center, int id) {
        return ((TextView) center.findViewById(id)).getText().toString();
    }

    @Test
    public void theCentreShowsTheReadersCountsAndFollowsAndUnfollows() {
        NewUserCenterActivity center = openLi();
        // The counts arrive from the server, so the follower count is awaited before the others
        // are read.
        await(() -> "2".equals(text(center, R.id.tv_followers)));
        assertEquals("李四", text(center, R.id.toolbar_title));
        assertEquals("1", text(center, R.id.tv_follows));
        assertEquals("关注TA", text(center, R.id.btn_operate));

        // Following Li turns the button to 取消关注 and raises the follower count from 2 to 3, and the
        // store must then hold that follow; tapping again brings both back.
        Tap.on(center.findViewById(R.id.btn_operate));
        await(() -> "取消关注".equals(text(center, R.id.btn_operate)));
        assertEquals("3", text(center, R.id.tv_followers));
        assertTrue(Views.isFollowing(Replacement.server().store, me, li));

        Tap.on(center.findViewById(R.id.btn_operate));
        await(() -> "关注TA".equals(text(center, R.id.btn_operate)));
        assertEquals("2", text(center, R.id.tv_followers));
        assertFalse(Views.isFollowing(Replacement.server().store, me, li));
    }

    @Test
    public void theTabsShowTheReadersDigestsAndCommentsAndTheCountsOpenTheLists() {
        NewUserCenterActivity center = openLi();
        // The digest tab is shown first, so its list can be read without switching tabs.
        RecyclerView digests = list(center, TADigestFragment.class);
        await(() -> OldReader.row(digests, "婚姻是一座围城。") != null);
        assertEquals("围城", ((TextView) OldReader.row(digests, "婚姻是一座围城。").findViewById(R.id.book_title)).getText().toString());
        Tap.on(OldReader.row(digests, "婚姻是一座围城。").findViewById(R.id.item_root));
        assertEquals(BookDetailActivity.class.getName(), Replacement.nextStarted(center).getComponent().getClassName());

        // Title 1 is the second tab, the comments.
        Tap.on(((SlidingTabLayout) center.findViewById(R.id.tabs)).getTitleView(1));
        // The pager scrolls to the tab as the screen is drawn, frame by frame.
        android.view.View pager = center.findViewById(R.id.viewpager);
        // The canvas has the root view's size; drawing the whole screen each frame moves the
        // pager's scroll on.
        android.graphics.Canvas screen = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                pager.getRootView().getWidth(), pager.getRootView().getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        await(() -> {
            pager.getRootView().draw(screen);
            // One page width of scroll means the pager has settled on page 1.
            return pager.getScrollX() == pager.getWidth();
        });
        RecyclerView comments = list(center, TACommentFragment.class);
        await(() -> OldReader.row(comments, "福贵的一生让人落泪。") != null);
        Tap.on(OldReader.row(comments, "福贵的一生让人落泪。").findViewById(R.id.item_root));
        Intent book = Replacement.nextStarted(center);
        assertEquals(BookDetailActivity.class.getName(), book.getComponent().getClassName());

        // The row holding the follower count opens the follower list with Li's id as a string
        // extra; the follow row opens the follow list.
        Tap.on(center.findViewById(R.id.ll_followers));
        Intent followers = Replacement.nextStarted(center);
        assertEquals(FollowerListActivity.class.getName(), followers.getComponent().getClassName());
        assertEquals(li.get("id").getAsString(), followers.getStringExtra("me.syririx.argument.userid"));
        Tap.on(center.findViewById(R.id.ll_follow));
        Intent follows = Replacement.nextStarted(center);
        assertEquals(FollowListActivity.class.getName(), follows.getComponent().getClassName());
        assertEquals(li.get("id").getAsString(), follows.getStringExtra("me.syririx.argument.userid"));
    }

    @Test
    public void theCountsThemselvesOpenTheReadersLists() {
        NewUserCenterActivity center = openLi();
        // The test starts only once the follower count from the server is shown.
        await(() -> "2".equals(text(center, R.id.tv_followers)));
        Tap.on(center.findViewById(R.id.tv_followers));
        Intent followers = Replacement.nextStarted(center);
        assertEquals(FollowerListActivity.class.getName(), followers.getComponent().getClassName());
        assertEquals(li.get("id").getAsString(), followers.getStringExtra("me.syririx.argument.userid"));
        Tap.on(center.findViewById(R.id.tv_follows));
        Intent follows = Replacement.nextStarted(center);
        assertEquals(FollowListActivity.class.getName(), follows.getComponent().getClassName());
        assertEquals(li.get("id").getAsString(), follows.getStringExtra("me.syririx.argument.userid"));
    }

    /**
     * Waits for the tab's fragment to have a view and returns the RecyclerView inside its
     * SuperRecyclerView.
     */
    private static RecyclerView list(NewUserCenterActivity center, Class<?> tab) {
        // A one-slot array, since a lambda can only write to a final local through it.
        android.support.v4.app.Fragment[] page = {null};
        await(() -> {
            for (android.support.v4.app.Fragment f : center.getSupportFragmentManager().getFragments()) {
                // When more than one fragment matches, the last one with a view is kept.
                page[0] = tab.isInstance(f) && f.getView() != null ? f : page[0];
            }
            return page[0] != null;
        });
        return ((SuperRecyclerView) page[0].getView().findViewById(R.id.recycler_view)).getRecyclerView();
    }
}
