/*
 * Exercises the rich review screen against the in-process server. review stores a review row for
 * an author and adds the page link the screen should load. asListed fetches that row back through
 * the detail endpoint into the BookComment the screen takes. open starts the screen from a
 * MainActivity through startWithShareSheet and builds the started intent as a real activity. The
 * tests check the web page and its picture bridge, following, praising and favouriting against the
 * store's rows, the share sheet opened at start, and the author-only more sheet with edit and
 * delete.
 */
package me.syririx.ui.activity;

import me.syririx.Tap;
import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Method;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.model.BookComment;
import me.syririx.widget.dialog.SimpleDialog;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reading a review and what its reader can do with it. */
public class RichBookCommentActivityTest extends AppTest {

    /** A review the author wrote, kept by the server as writing one leaves it. */
    static JsonObject review(JsonObject author, int bookId, String title, String content) {
        JsonObject review = new JsonObject();
        review.addProperty("user_id", author.get("id").getAsInt());
        review.addProperty("book_id", bookId);
        review.addProperty("title", title);
        review.addProperty("content", content);
        // insert is what gives the row its id, which is read right after to build the link. So the
        // link can only be added after storing.
        Replacement.server().store.insert("reviews", review);
        review.addProperty("link", Replacement.server().url() + "/comment/page/" + review.get("id").getAsString());
        return review;
    }

    /** The review as a list row gets it from the server (model.BookComment). */
    static BookComment asListed(JsonObject review) {
        // Posting the id to /comment/get_detail and reading the data member gives the BookComment
        // a list row would hold, not one built by hand.
        Request request = new Request.Builder().url(Replacement.server().url() + "/comment/get_detail")
                .post(new FormBody.Builder().add("id", review.get("id").getAsString()).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(new JsonParser().parse(response.body().string()).getAsJsonObject().get("data"),
                    BookComment.class);
        } catch (IOException e) {
            // A network failure fails the test as an assertion, so callers need not declare
            // IOException.
            throw new AssertionError(e);
        }
    }

    static RichBookCommentActivity open(BookComment comment, boolean share) {
        // A running MainActivity is needed as the context that startWithShareSheet starts from.
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        RichBookCommentActivity.startWithShareSheet(host, comment, share);
        // The started intent is captured and used to build the screen, so the extras the screen
        // reads come from startWithShareSheet itself.
        Intent intent = Replacement.nextStarted(host);
        return Robolectric.buildActivity(RichBookCommentActivity.class, intent).setup().get();
    }

    private static String text(RichBookCommentActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void readsTheReviewPageAndOpensATappedPicture() throws Exception {
        // The author is only created, and a different user signs in, so the screen is seen by a
        // reader rather than the review's owner.
        JsonObject author = Replacement.newUser("钱锺书迷");
        JsonObject review = review(author, 102, "围城内外", "<p>婚姻是一座围城</p>");
        Replacement.signIn("reader");
        RichBookCommentActivity screen = open(asListed(review), false);

        WebView page = (WebView) screen.findViewById(R.id.web_view);
        // The web view must load the link built in review.
        assertEquals(review.get("link").getAsString(), shadowOf(page).getLastLoadedUrl());
        assertEquals("钱锺书迷", text(screen, R.id.tv_username));
        // No comments are stored for this review, so the count shows 0.
        assertEquals("0", text(screen, R.id.tv_comment_num));

        // The page's script sends a tapped picture to the "client" handler.
        Object bridge = shadowOf(page).getJavascriptInterface("JsBridgeNative");
        // The shadow hands the bridge back as Object. invoke is therefore found on its runtime
        // class and made accessible so reflection can call it.
        Method invoke = bridge.getClass().getMethod("invoke", String.class, String.class, String.class);
        invoke.setAccessible(true);
        invoke.invoke(bridge, "client", "http://img.example/p1.jpg", "");
        // Idling the main looper lets any work the bridge queued run before the started viewer
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent viewer = Replacement.nextStarted(screen);
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("http://img.example/p1.jpg", viewer.getStringExtra("arg.url"));
    }

    @Test
    public void followsAndUnfollowsTheReviewer() {
        JsonObject author = Replacement.newUser("王小波的读者");
        JsonObject review = review(author, 105, "有趣", "<p>沉默的大多数</p>");
        JsonObject me = Replacement.signIn("follower");
        RichBookCommentActivity screen = open(asListed(review), false);
        Button subscribe = (Button) screen.findViewById(R.id.btn_subscribe);
        await(() -> screen.findViewById(R.id.toolbar_right).getVisibility() == View.VISIBLE);
        assertEquals("关注", subscribe.getText().toString());

        // Each tap toggles following: the label changes, and the follows rows for this user go
        // from none to one.
        Tap.on(subscribe);
        await(() -> "已关注".equals(subscribe.getText().toString()));
        assertEquals(1, Replacement.server().store.where("follows", "user_id", me.get("id")).size());

        // A second tap unfollows; the label returns and the follows row is removed.
        Tap.on(subscribe);
        await(() -> "关注".equals(subscribe.getText().toString()));
        assertTrue(Replacement.server().store.where("follows", "user_id", me.get("id")).isEmpty());
    }

    @Test
    public void praisesAndFavouritesTheReview() {
        JsonObject author = Replacement.newUser("余华的读者");
        JsonObject review = review(author, 101, "活着", "<p>为活着本身而活</p>");
        JsonObject me = Replacement.signIn("fan");
        RichBookCommentActivity screen = open(asListed(review), false);

        // Praise toggles too: the count label and the praises rows move from 0 to 1 on the first
        // tap and back on the second.
        Tap.on(screen.findViewById(R.id.fl_praise));
        await(() -> "1".equals(text(screen, R.id.tv_praise_num)));
        assertEquals(1, Replacement.server().store.where("praises", "user_id", me.get("id")).size());
        Tap.on(screen.findViewById(R.id.fl_praise));
        await(() -> "0".equals(text(screen, R.id.tv_praise_num)));
        assertTrue(Replacement.server().store.where("praises", "user_id", me.get("id")).isEmpty());

        // Favouriting is checked one way only: the stored favourite's item_id must be the review's
        // id.
        Tap.on(screen.findViewById(R.id.fl_collect));
        await(() -> !Replacement.server().store.where("favourites", "user_id", me.get("id")).isEmpty());
        assertEquals(review.get("id").getAsString(),
                Replacement.server().store.where("favourites", "user_id", me.get("id")).get(0).get("item_id").getAsString());
    }

    @Test
    public void opensTheShareSheetAtOnceAndSharesTheLink() {
        JsonObject author = Replacement.newUser("分享者");
        JsonObject review = review(author, 101, "活着", "<p>值得一读</p>");
        Replacement.signIn("sharer");
        // With share set to true the screen shows the share sheet by itself at start, so the
        // latest dialog is that sheet.
        RichBookCommentActivity screen = open(asListed(review), true);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView platforms = (RecyclerView) sheet.findViewById(R.id.rv);
        // The list is measured (exactly 1080 wide, at most 600 high) and laid out by hand so it
        // has child views; without this getChildAt(0) could be null.
        platforms.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        platforms.layout(0, 0, 1080, 600);
        Tap.on(platforms.getChildAt(0));
        await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful share also closes the sheet.
        assertTrue(!sheet.isShowing());
    }

    /** The bottom sheet of the author's "more" button. */
    private static View moreSheet(RichBookCommentActivity screen) {
        // The more icon must be visible, which the author case expects. For a stranger the toolbar
        // tap opens no sheet, as othersCannotDeleteAReview checks.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_right).getVisibility());
        Tap.on(screen.findViewById(R.id.toolbar_right));
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is the DialogFragment tagged "BottomDialog". Each call taps again and returns
        // the sheet shown at that moment.
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("BottomDialog");
        return sheet.getView();
    }

    @Test
    public void theAuthorOpensTheEditorOrDeletesTheReview() {
        // The signed-in user writes the review here, so the screen treats them as its author and
        // hides the follow button.
        JsonObject me = Replacement.signIn("author");
        JsonObject review = review(me, 103, "简史", "<p>认知革命</p>");
        RichBookCommentActivity screen = open(asListed(review), false);
        assertEquals(View.GONE, screen.findViewById(R.id.btn_subscribe).getVisibility());

        Tap.on(moreSheet(screen).findViewById(R.id.tv_edit));
        Intent edit = Replacement.nextStarted(screen);
        assertEquals(EditRichBookCommentActivity.class.getName(), edit.getComponent().getClassName());
        // The editor receives the review id under the "arg.niubiid" extra.
        assertEquals(review.get("id").getAsString(), edit.getStringExtra("arg.niubiid"));

        // A fresh sheet is opened for the delete entry.
        Tap.on(moreSheet(screen).findViewById(R.id.tv_delete));
        SimpleDialog confirm = (SimpleDialog) ShadowDialog.getLatestDialog();
        Tap.on(confirm.findViewById(R.id.btnPositive));
        // Confirming finishes the screen, and the server's store then no longer returns the review
        // row.
        await(screen::isFinishing);
        assertNull(Replacement.server().store.get("reviews", review.get("id")));
    }

    @Test
    public void othersCannotDeleteAReview() {
        JsonObject author = Replacement.newUser("someone");
        JsonObject review = review(author, 104, "孤独", "<p>马孔多</p>");
        Replacement.signIn("stranger");
        RichBookCommentActivity screen = open(asListed(review), false);
        // A stranger can tap toolbar_right once it is shown, but no BottomDialog fragment must
        // appear.
        await(() -> screen.findViewById(R.id.toolbar_right).isShown());
        Tap.on(screen.findViewById(R.id.toolbar_right));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("BottomDialog"));
    }
}
