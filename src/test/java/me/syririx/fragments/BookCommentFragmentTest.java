/*
 * Tests the older list of a book's comments, shown by NoticeBookCommentInfoActivity. open seeds a
 * new book with two reviews, praises the older one, optionally stores the newer one as a
 * favourite, and opens the screen for a given fromWhere. The tests check the praise-first and
 * latest-first orders, the "me" filter, the favourites-only view, praising and keeping a row, the
 * login screen shown when signed out, and that an edited comment is updated in the list.
 */
package me.syririx.fragments;

import static me.syririx.activities.OldReader.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.activities.ModifyBookCommentActivity;
import me.syririx.activities.NewLoginActivity;
import me.syririx.activities.NoticeBookCommentInfoActivity;
import me.syririx.activities.OldReader;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.Store;
import server.Views;

/**
 * The older version: a book's comments (BookCommentFragment), as the notice screen that the host
 * starts shows them.
 */
public class BookCommentFragmentTest extends AppTest {

    /**
     * The server's store, shared by the helpers to seed reviews, praises and favourites and to
     * check what the screen wrote.
     */
    private final Store store = Replacement.server().store;
    /**
     * book, praised and latest are set by open, and the tests refer to them afterwards.
     */
    private JsonObject book;
    private JsonObject praised;
    private JsonObject latest;

    @After
    public void leave() {
        OldReader.leave();
    }

    /**
     * Each review gets a new author, so no seeded review counts as the signed-in reader's own.
     */
    private JsonObject review(String content) {
        JsonObject review = new JsonObject();
        review.add("user_id", Replacement.newUser("作者").get("id"));
        review.add("book_id", book.get("id"));
        review.addProperty("title", "书评");
        review.addProperty("content", content);
        return store.insert("reviews", review);
    }

    /**
     * Two comments of a new book, the older one praised by a reader, the latest kept by keeper
     * (when given); the list of fromWhere.
     */
    private RecyclerView open(int fromWhere, JsonObject keeper) {
        book = OldReader.newBook("围城");
        praised = review("赞最多的一条书评");
        latest = review("最新写的一条书评");
        // The older review gets one praise so it ranks above the newer one in the default order.
        praise(praised);
        // With a keeper, a favourites row links that user to the latest review. That row is all
        // that fromWhere 505 lists.
        if (keeper != null) {
            JsonObject keep = new JsonObject();
            keep.add("user_id", keeper.get("id"));
            keep.addProperty("item", "comment");
            keep.add("item_id", latest.get("id"));
            store.insert("favourites", keep);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeBookCommentInfoActivity.class);
        NoticeBookCommentInfoActivity.initArguments(intent, "围城", book.get("id").getAsLong(), fromWhere);
        return ((SuperRecyclerView) Screens.open(NoticeBookCommentInfoActivity.class, intent)
                .findViewById(R.id.recycler_view)).getRecyclerView();
    }

    /**
     * Each praise comes from a new reader, so repeated calls add up on the review's praise count.
     */
    private void praise(JsonObject review) {
        JsonObject praise = new JsonObject();
        praise.add("user_id", Replacement.newUser("读者").get("id"));
        praise.addProperty("item", "comment");
        praise.add("item_id", review.get("id"));
        store.insert("praises", praise);
    }

    /**
     * Returns -1 when no row shows the text. Callers check >= 0 where a missing row could
     * otherwise pass a "<" comparison, because -1 < 3 holds.
     */
    private static int position(RecyclerView list, String content) {
        View row = OldReader.row(list, content);
        return row == null ? -1 : list.getChildAdapterPosition(row);
    }

    @Test
    public void theMostPraisedComeFirstThenTheLatestAndARowIsPraisedAndKept() {
        JsonObject me = OldReader.signIn("我");
        RecyclerView list = open(0, null);
        await(() -> OldReader.row(list, "最新写的一条书评") != null);
        // The default order puts the praised review (1 praise) before the newer, unpraised one.
        assertTrue(position(list, "赞最多的一条书评") < position(list, "最新写的一条书评"));
        // The order bar sits outside the list, so it is found through the root view. ll_time
        // switches to latest first.
        Tap.on(list.getRootView().findViewById(R.id.header_comment_bar).findViewById(R.id.ll_time));
        // The >= 0 check keeps a not-yet-shown row, at position -1, from satisfying the "comes
        // first" test.
        await(() -> position(list, "最新写的一条书评") >= 0 && position(list, "最新写的一条书评") < position(list, "赞最多的一条书评"));

        View row = OldReader.row(list, "赞最多的一条书评");
        Tap.on(row.findViewById(R.id.ll_praise));
        // Praising a review that already has one praise should raise its shown count to 2.
        await(() -> "2".equals(((TextView) OldReader.row(list, "赞最多的一条书评").findViewById(R.id.tv_praise_num)).getText().toString()));
        Tap.on(OldReader.row(list, "赞最多的一条书评").findViewById(R.id.ll_collect));
        // Keeping is checked in the store, as a favourites row from this reader for the praised
        // review. The praise from the earlier tap must be stored as well.
        await(() -> Views.has(store, "favourites", me, "comment", praised));
        assertTrue(Views.has(store, "praises", me, "comment", praised));
    }

    @Test
    public void meListsOnlyTheReadersOwnCommentsTheLatestFirst() {
        JsonObject me = OldReader.signIn("我");
        RecyclerView list = open(0, null);
        // The earlier own review is praised so that the "me" view can be seen to ignore praise: it
        // still lists the later review first.
        praise(OldReader.review(me, book, "我先写的书评"));
        OldReader.review(me, book, "我后写的书评");
        Tap.on(list.getRootView().findViewById(R.id.header_comment_bar).findViewById(R.id.ll_me));
        // Waits until the list shows the reader's reviews and no longer the other authors'
        // reviews.
        await(() -> OldReader.row(list, "我先写的书评") != null && OldReader.row(list, "最新写的一条书评") == null);
        assertNull(OldReader.row(list, "赞最多的一条书评"));
        assertTrue(position(list, "我后写的书评") >= 0 && position(list, "我后写的书评") < position(list, "我先写的书评"));
    }

    @Test
    public void fromTheFavouritesOnlyTheKeptCommentsShow() {
        JsonObject me = OldReader.signIn("我");
        // fromWhere 505 with this reader as keeper should list only the review the reader kept.
        RecyclerView list = open(505, me);
        await(() -> OldReader.row(list, "最新写的一条书评") != null);
        assertNull(OldReader.row(list, "赞最多的一条书评"));
    }

    @Test
    public void signedOutAPraiseOpensTheLogin() {
        // Signing out first makes the praise tap require a login.
        me.syririx.db.PersistenceUtils.logout();
        RecyclerView list = open(0, null);
        await(() -> OldReader.row(list, "赞最多的一条书评") != null);
        Tap.on(OldReader.row(list, "赞最多的一条书评").findViewById(R.id.ll_praise));
        Intent login = Replacement.nextStarted((android.app.Activity) list.getContext());
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        // The store still holds only the one praise seeded by open, so the signed-out tap stored
        // nothing.
        assertEquals(1, store.where("praises", "item_id", praised.get("id")).size());
    }

    @Test
    public void anEditedCommentShowsItsNewTextInTheList() {
        JsonObject me = OldReader.signIn("我");
        // This test seeds its own book and review and does not call open, so the list holds only
        // the reader's single review.
        book = OldReader.newBook("围城");
        JsonObject mine = OldReader.review(me, book, "第一遍读时的想法。");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeBookCommentInfoActivity.class);
        NoticeBookCommentInfoActivity.initArguments(intent, "围城", book.get("id").getAsLong(), 0);
        RecyclerView list = ((SuperRecyclerView) Screens.open(NoticeBookCommentInfoActivity.class, intent)
                .findViewById(R.id.recycler_view)).getRecyclerView();
        await(() -> OldReader.row(list, "第一遍读时的想法。") != null);
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), ModifyBookCommentActivity.class);
        // The edit screen is opened directly with the review's id and current text, while the list
        // screen stays open.
        ModifyBookCommentActivity.initArguments(edit, 0, mine.get("id").getAsString(), "第一遍读时的想法。");
        ModifyBookCommentActivity modify = Screens.open(ModifyBookCommentActivity.class, edit);
        ((EditText) modify.findViewById(R.id.et_content)).setText("第二遍读时，才读懂了方鸿渐。");
        Tap.on(modify.findViewById(R.id.right_text));
        // The list is expected to show the new text without being reopened after the edit is
        // saved.
        await(() -> OldReader.row(list, "第二遍读时，才读懂了方鸿渐。") != null);
    }
}
