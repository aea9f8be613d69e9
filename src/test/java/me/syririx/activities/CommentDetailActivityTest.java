/*
 * Tests the comment detail page for an excerpt (type 507) or a book comment (type 508) against the
 * replacement server's store. item inserts the subject, open starts the page with a title, id,
 * type and caller code, and send types into the comment bar. Tests read results back from the
 * store: comments, praises and favourites. Other tests check the intents started from the header
 * and the menu, the signed-out behaviour, and CommentListAdapter used on its own.
 */
package me.syririx.activities;

import static me.syririx.activities.OldReader.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.adapter.CommentListAdapter;
import me.syririx.bean.CommentEntity;
import me.syririx.bean.UserInfoEntity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.Store;
import server.Views;

/** The older version: an excerpt's or a book comment's page with its thread. */
public class CommentDetailActivityTest extends AppTest {

    /**
     * Shared with the static helpers, which reach the same store through Replacement.server().
     */
    private final Store store = Replacement.server().store;

    @After
    public void leave() {
        OldReader.leave();
    }

    /**
     * Every item gets type 0 and the same title; the collection decides whether it is an excerpt
     * or a review. The stored object is returned, so callers read its id.
     */
    private static JsonObject item(String collection, JsonObject author, JsonObject book, String content) {
        JsonObject item = new JsonObject();
        item.add("user_id", author.get("id"));
        item.add("book_id", book.get("id"));
        item.addProperty("type", 0);
        item.addProperty("title", "书评");
        item.addProperty("content", content);
        return Replacement.server().store.insert(collection, item);
    }

    /** Opened as the callers open it: type 507 an excerpt, 508 a book comment. */
    private static CommentDetailActivity open(JsonObject item, int type, int fromWhere, boolean keyboard) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class);
        CommentDetailActivity.initArguments(intent, "围城", item.get("id").getAsLong(), type, fromWhere);
        // The extra is added only to turn the keyboard off; when keyboard is true it stays absent.
        if (!keyboard) {
            intent.putExtra("me.syririx.autoshowsoftboard", false);
        }
        return Screens.open(CommentDetailActivity.class, intent);
    }

    private static RecyclerView list(CommentDetailActivity page) {
        // The SuperRecyclerView wraps a plain RecyclerView, and the rows are looked up in that
        // inner list.
        return ((SuperRecyclerView) page.findViewById(R.id.recycler_view)).getRecyclerView();
    }

    /** Types into the comment bar, which the page opens for a signed-in reader, and sends. */
    private static void send(CommentDetailActivity page, String text) {
        EditText bar = (EditText) page.findViewById(R.id.et_comment_bar_content);
        // The bar may be hidden when the page opens, so text is set only after it is shown.
        await(bar::isShown);
        bar.setText(text);
        Tap.on(page.findViewById(R.id.tv_comment_bar_send));
    }

    @Test
    public void aBookCommentShowsItsThreadAndTakesACommentAPraiseAndAFavourite() {
        JsonObject me = OldReader.signIn("我");
        JsonObject li = Replacement.newUser("李四");
        JsonObject review = item("reviews", li, OldReader.newBook("围城"), "方鸿渐的一生，是围城里外的进退。");
        JsonObject comment = new JsonObject();
        comment.addProperty("type", "comment");
        comment.add("item_id", review.get("id"));
        comment.add("user_id", Replacement.newUser("王五").get("id"));
        comment.addProperty("content", "说得好");
        store.insert("comments", comment);

        CommentDetailActivity page = open(review, 508, 521, true);
        RecyclerView list = list(page);
        // The review's own text and the earlier comment by a third user must both be listed before
        // commenting.
        await(() -> OldReader.row(list, "方鸿渐的一生，是围城里外的进退。") != null && OldReader.row(list, "说得好") != null);
        assertEquals("李四", ((TextView) page.findViewById(R.id.tv_info_user)).getText().toString());

        send(page, "我也这样想");
        await(() -> OldReader.row(list, "我也这样想") != null);
        // The first comment by this user is taken, which relies on the user having commented only
        // once in this test.
        JsonObject mine = store.where("comments", "user_id", me.get("id")).get(0);
        assertEquals(review.get("id").getAsString(), mine.get("item_id").getAsString());
        assertEquals("我也这样想", mine.get("content").getAsString());

        Tap.on(page.findViewById(R.id.ll_praise));
        Tap.on(page.findViewById(R.id.ll_collect));
        // The praise and the favourite are awaited together, each stored as the user's record on
        // this review.
        await(() -> Views.has(store, "praises", me, "comment", review) && Views.has(store, "favourites", me, "comment", review));
    }

    @Test
    public void anExcerptTakesAComment() {
        JsonObject me = OldReader.signIn("我");
        JsonObject excerpt = item("excerpts", Replacement.newUser("李四"), OldReader.newBook("围城"), "婚姻是一座围城。");
        CommentDetailActivity page = open(excerpt, 507, 520, true);
        RecyclerView list = list(page);
        await(() -> OldReader.row(list, "婚姻是一座围城。") != null);

        send(page, "城外的人想进去");
        await(() -> OldReader.row(list, "城外的人想进去") != null);
        JsonObject mine = store.where("comments", "user_id", me.get("id")).get(0);
        // An excerpt's comment is stored with type "excerpt" and the excerpt's id as item_id.
        assertEquals("excerpt", mine.get("type").getAsString());
        assertEquals(excerpt.get("id").getAsString(), mine.get("item_id").getAsString());

    }

    @Test
    public void theHeaderOpensTheWriterTheShareAndTheBook() {
        OldReader.signIn("我");
        JsonObject li = Replacement.newUser("李四");
        JsonObject excerpt = item("excerpts", li, OldReader.newBook("围城"), "婚姻是一座围城。");
        CommentDetailActivity page = open(excerpt, 507, 518, false);
        RecyclerView list = list(page);
        await(() -> OldReader.row(list, "婚姻是一座围城。") != null);

        // The writer's name opens their user centre, and the next tap on share opens the share
        // editor.
        Tap.on(page.findViewById(R.id.tv_mark_user));
        Intent writer = Replacement.nextStarted(page);
        assertEquals(NewUserCenterActivity.class.getName(), writer.getComponent().getClassName());
        Tap.on(page.findViewById(R.id.ll_share));
        assertEquals(ShareEditActivity.class.getName(), Replacement.nextStarted(page).getComponent().getClassName());
        Tap.on(page.findViewById(R.id.right_image));
        // The menu opened by the right-hand image is a PopupWindow, fetched as the latest one from
        // the application's shadow.
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Tap.on(menu.getContentView().findViewById(R.id.ll_see_other));
        Intent book = Replacement.nextStarted(page);
        assertEquals(BookDetailActivity.class.getName(), book.getComponent().getClassName());
    }

    @Test
    public void aBookCommentOpenedFromANoticeOpensItsBook() {
        OldReader.signIn("我");
        JsonObject book = OldReader.newBook("围城");
        JsonObject review = item("reviews", Replacement.newUser("李四"), book, "方鸿渐的一生。");
        CommentDetailActivity page = open(review, 508, 517, false);
        RecyclerView list = list(page);
        await(() -> OldReader.row(list, "方鸿渐的一生。") != null);

        Tap.on(page.findViewById(R.id.right_image));
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Tap.on(menu.getContentView().findViewById(R.id.ll_see_other));
        Intent opened = Replacement.nextStarted(page);
        assertEquals(BookDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The book is passed as a serialized Book, and its id must match the book the review was
        // stored for.
        assertEquals(book.get("id").getAsLong(), ((me.syririx.bean.Book) opened.getSerializableExtra("me.syririx.argument.book")).id);
    }

    @Test
    public void signedOutTheBarStaysClosedAndCommentingOrPraisingOpensTheLogin() {
        // Signed out before the page opens, so asking for the keyboard still leaves the comment
        // bar gone.
        me.syririx.db.PersistenceUtils.logout();
        JsonObject review = item("reviews", Replacement.newUser("李四"), OldReader.newBook("围城"), "方鸿渐的一生。");
        CommentDetailActivity page = open(review, 508, 521, true);
        RecyclerView list = list(page);
        await(() -> OldReader.row(list, "方鸿渐的一生。") != null);
        assertEquals(android.view.View.GONE, page.findViewById(R.id.scb_comment_bar).getVisibility());
        Tap.on(page.findViewById(R.id.ll_comment));
        assertEquals(NewLoginActivity.class.getName(), Replacement.nextStarted(page).getComponent().getClassName());
        Tap.on(page.findViewById(R.id.ll_praise));
        assertEquals(NewLoginActivity.class.getName(), Replacement.nextStarted(page).getComponent().getClassName());
        // The praise tap must only open the login and store nothing.
        assertEquals(0, store.where("praises", "item_id", review.get("id")).size());
    }

    /**
     * Only the content is filled in; that is all the adapter rows are matched on here.
     */
    private static CommentEntity comment(String content) {
        CommentEntity comment = new CommentEntity();
        comment.content = content;
        return comment;
    }

    @Test
    public void aTapAfterARemovedRowGivesTheRowsNewPositionAndAnAppendedPageMovesTheEndSpacer() {
        OldReader.signIn("我");
        // A bare activity hosts the adapter, so it is tested apart from CommentDetailActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<CommentEntity> comments = new ArrayList<>();
        comments.add(comment("一"));
        comments.add(comment("二"));
        CommentListAdapter adapter = new CommentListAdapter(host, comments);
        // A one-element array lets the listener record the position; -1 means no tap.
        int[] tapped = {-1};
        adapter.setOnCommentClickListener(new CommentListAdapter.OnCommentClickListener() {
            public void onClick(View view, int position, CommentEntity comment) {
                tapped[0] = position;
            }

            public void onClickToUserInfo(UserInfoEntity userInfo) {
            }
        });
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        await(() -> OldReader.row(list, "二") != null);

        // "二" starts at position 1; after the first row is removed, a tap on it must report 0.
        adapter.remove(0);
        // An always-true await is used to let the list settle before its rows are read.
        await(() -> true);
        Tap.on(OldReader.row(list, "二"));
        assertEquals(0, tapped[0]);

        List<CommentEntity> page = new ArrayList<>();
        page.add(comment("三"));
        adapter.append(page);
        await(() -> true);
        // Appending "三" makes "二" no longer the last row, so its end spacer is hidden.
        assertEquals(View.GONE, OldReader.row(list, "二").findViewById(R.id.last_space_view).getVisibility());
    }
}
