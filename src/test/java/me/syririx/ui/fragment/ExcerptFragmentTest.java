/*
 * Robolectric tests for the excerpt detail screen, run against a stub server whose store each test
 * seeds directly before any screen is built. Every test seeds rows with excerpt and add, then
 * calls openFromRecord: it builds MainActivity, taps the first feed row after the headers, builds
 * ExcerptActivity from the intent that tap started, and waits for its state layout to settle. The
 * helpers text, comment, tapComment, sheet and send read or drive that screen, and sheet finds
 * whichever dialog fragment is currently added. Tests assert both on-screen text and rows in the
 * shared store after each action, and RecordFragmentTest reuses the public helpers.
 */
package me.syririx.ui.fragment;

import me.syririx.Tap;
import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.refactor.multistatelayout.MultiStateLayout;

import com.google.gson.JsonObject;

import java.util.List;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.ui.activity.EditExcerptActivity;
import me.syririx.ui.activity.ExcerptActivity;
import me.syririx.ui.activity.ImageViewerActivity;
import me.syririx.ui.activity.MainActivity;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** An excerpt's detail screen, opened from the Record feed. */
public class ExcerptFragmentTest extends AppTest {

    /**
     * One store shared by every test here; rows inserted into it are what the app reads back
     * through the stub server.
     */
    private static final Store store = Replacement.server().store;

    /**
     * Builds a published excerpt on book 102 for the given user and returns the row that
     * store.insert hands back, whose id later tests use. Type 0 puts the text under "content" and
     * any other type puts it under "screenshot", so excerpt(user, 1, url) stores a photo excerpt.
     */
    public static JsonObject excerpt(JsonObject user, int type, String content) {
        JsonObject excerpt = new JsonObject();
        excerpt.addProperty("user_id", user.get("id").getAsInt());
        excerpt.addProperty("book_id", 102);
        excerpt.addProperty("type", type);
        excerpt.addProperty(type == 0 ? "content" : "screenshot", content);
        excerpt.addProperty("style", "1");
        excerpt.addProperty("publish_state", "publish");
        return store.insert("excerpts", excerpt);
    }

    /**
     * Inserts a row that links a user to an item by item_id, plus one extra field, which serves
     * praises, favourites and comments alike; item_id is taken straight from the item's id
     * element.
     */
    static JsonObject add(String collection, JsonObject user, JsonObject item, String field, String value) {
        JsonObject object = new JsonObject();
        object.addProperty("user_id", user.get("id").getAsInt());
        object.add("item_id", item.get("id"));
        object.addProperty(field, value);
        return store.insert(collection, object);
    }

    /** Taps the user's newest excerpt in the Record feed and opens the screen that the tap starts. */
    public static ExcerptActivity openFromRecord() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoadMoreRecyclerView feed = (LoadMoreRecyclerView) main.findViewById(R.id.recycler_view);
        // The header count is the adapter position of the first excerpt row, e.g. 3 headers put it
        // at position 3.
        int row = feed.getHeaderViews().size();
        // Waits until at least one row exists past the headers, since the feed fills
        // asynchronously.
        await(() -> feed.getAdapter().getItemCount() > row);
        // Scrolls first because findViewHolderForAdapterPosition returns null for a row that is
        // not laid out.
        feed.scrollToPosition(row);
        await(() -> feed.findViewHolderForAdapterPosition(row) != null);
        Tap.on(feed.findViewHolderForAdapterPosition(row).itemView);
        // The tap only records a start request, so the detail activity is built by hand from that
        // intent.
        Intent next = Replacement.nextStarted(main);
        ExcerptActivity activity = Robolectric.buildActivity(ExcerptActivity.class, next).setup().get();
        MultiStateLayout state = (MultiStateLayout) activity.findViewById(R.id.multi_state_layout);
        // Returns only once the layout reports state 0, so callers never read views before the
        // excerpt has loaded.
        await(() -> state.getState() == 0);
        return activity;
    }

    static String text(Activity activity, int id) {
        TextView view = (TextView) activity.findViewById(id);
        // A missing view reads as "", so an absent view and an empty one compare the same.
        return view == null ? "" : view.getText().toString();
    }

    /** The text of the i-th comment row. */
    static String comment(ExcerptActivity activity, int i) {
        LoadMoreRecyclerView list = (LoadMoreRecyclerView) activity.findViewById(R.id.recycler_view);
        // Comment i sits below the headers, so its position is the header count plus i.
        int row = list.getHeaderViews().size() + i;
        list.scrollToPosition(row);
        await(() -> list.findViewHolderForAdapterPosition(row) != null);
        View expand = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_expand);
        // Expects tv_expand to be a ViewGroup whose first child is the TextView holding the
        // comment text.
        return ((TextView) ((ViewGroup) expand).getChildAt(0)).getText().toString();
    }

    static void tapComment(ExcerptActivity activity, int i) {
        LoadMoreRecyclerView list = (LoadMoreRecyclerView) activity.findViewById(R.id.recycler_view);
        // Called only to scroll the row into view and bind it; the returned text is discarded.
        comment(activity, i);
        Tap.on(list.findViewHolderForAdapterPosition(list.getHeaderViews().size() + i).itemView);
    }

    /** The view of the bottom dialog or edit bar now shown. */
    public static View sheet(FragmentActivity activity) {
        // Called with a condition that is already true, as these tests do before reading state
        // that changes asynchronously.
        Replacement.await(() -> true);
        // Checks each top-level fragment's child fragments before the fragment itself, so a sheet
        // nested in a fragment is found; the first added DialogFragment wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            List<Fragment> children = f.getChildFragmentManager().getFragments();
            // A null child list is treated as empty, so fragments without children are passed
            // over.
            for (Fragment child : children == null ? java.util.Collections.<Fragment>emptyList() : children) {
                if (child instanceof DialogFragment && child.isAdded()) {
                    return child.getView();
                }
            }
            if (f instanceof DialogFragment && f.isAdded()) {
                return f.getView();
            }
        }
        // Fails the test when no dialog fragment is added.
        throw new AssertionError("no sheet shown");
    }

    /** Opens the comment bar, types the text and sends it. */
    static void send(ExcerptActivity activity, int opener, String content) {
        // The opener tap must show the bar first, since sheet throws when nothing is shown.
        Tap.on(activity.findViewById(opener));
        View bar = sheet(activity);
        ((EditText) bar.findViewById(R.id.et_content)).setText(content);
        Tap.on(bar.findViewById(R.id.tv_send));
    }

    @Test
    public void readsTheExcerptWithItsPraiseFavouriteAndComments() {
        JsonObject other = Replacement.newUser("other");
        // Only the signed-in user owns the excerpt; the other user supplies the praise and the
        // comment.
        JsonObject user = Replacement.signIn("reader");
        JsonObject excerpt = excerpt(user, 0, "城里的人想出来");
        // One praise gives a count of "1", and the reader's own favourite should show the selected
        // collect icon.
        add("praises", other, excerpt, "item", "excerpt");
        add("favourites", user, excerpt, "item", "excerpt");
        JsonObject comment = add("comments", other, excerpt, "content", "说得好");
        comment.addProperty("type", "excerpt");

        ExcerptActivity activity = openFromRecord();
        assertEquals("城里的人想出来", text(activity, R.id.tv_content));
        // The book name comes from book 102 in the store and is shown framed.
        assertEquals("-「围城」-", text(activity, R.id.tv_book_name_top));
        assertEquals("1", text(activity, R.id.tv_praise_num));
        assertEquals(R.drawable.ic_collect_s,
                shadowOf(((android.widget.ImageView) activity.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId());
        assertEquals("说得好", comment(activity, 0));
    }

    @Test
    public void commentsRepliesAndDeletesOwnComment() {
        JsonObject other = Replacement.newUser("other");
        JsonObject user = Replacement.signIn("reader");
        JsonObject excerpt = excerpt(user, 0, "生活在别处");
        add("comments", other, excerpt, "content", "同感").addProperty("type", "excerpt");
        ExcerptActivity activity = openFromRecord();

        // Blank content is rejected with a toast, and the bar stays open, so the next lines reuse
        // the same sheet.
        send(activity, R.id.rl_comment_bar, "   ");
        assertEquals(activity.getString(R.string.input_comment), ShadowToast.getTextOfLatestToast());

        ((EditText) sheet(activity).findViewById(R.id.et_content)).setText("我也喜欢");
        Tap.on(sheet(activity).findViewById(R.id.tv_send));
        await(() -> store.where("comments", "content", "我也喜欢").size() == 1);
        // A new comment is listed first, at index 0.
        await(() -> "我也喜欢".equals(comment(activity, 0)));

        // Index 1 is now the other user's comment; tapping someone else's comment opens a reply
        // bar, so the reply's to_user_id must be that user.
        tapComment(activity, 1);
        ((EditText) sheet(activity).findViewById(R.id.et_content)).setText("谢谢");
        Tap.on(sheet(activity).findViewById(R.id.tv_send));
        await(() -> store.where("comments", "content", "谢谢").size() == 1);
        JsonObject reply = store.where("comments", "content", "谢谢").get(0);
        assertEquals(other.get("id").getAsString(), reply.get("to_user_id").getAsString());
        // Replies are shown as "sender", reply_space and "receiver: text", again at index 0.
        await(() -> comment(activity, 0).equals("reader" + activity.getString(R.string.reply_space) + "other: 谢谢"));

        // The reply pushed the reader's own comment down to index 1; its sheet offers delete, and
        // after deletion the other user's comment moves back to index 1.
        tapComment(activity, 1);
        Tap.on(sheet(activity).findViewById(R.id.tv_delete));
        await(() -> store.where("comments", "content", "我也喜欢").isEmpty());
        await(() -> "同感".equals(comment(activity, 1)));
    }

    @Test
    public void praisesAndFavouritesThenTakesThemBack() {
        JsonObject user = Replacement.signIn("reader");
        JsonObject excerpt = excerpt(user, 0, "人是为活着本身而活着");
        ExcerptActivity activity = openFromRecord();
        // A praise count of zero is shown as empty text, not "0".
        assertEquals("", text(activity, R.id.tv_praise_num));

        Tap.on(activity.findViewById(R.id.fl_praise));
        await(() -> "1".equals(text(activity, R.id.tv_praise_num)));
        assertEquals(1, store.where("praises", "item_id", excerpt.get("id")).size());
        Tap.on(activity.findViewById(R.id.fl_collect));
        // The reply has been handled once its progress dialog is gone.
        await(() -> store.where("favourites", "item_id", excerpt.get("id")).size() == 1
                && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        // A second tap on praise or collect takes it back, removing the store row.
        Tap.on(activity.findViewById(R.id.fl_praise));
        await(() -> text(activity, R.id.tv_praise_num).isEmpty());
        assertTrue(store.where("praises", "item_id", excerpt.get("id")).isEmpty());
        Tap.on(activity.findViewById(R.id.fl_collect));
        await(() -> store.where("favourites", "item_id", excerpt.get("id")).isEmpty());
    }

    @Test
    public void authorEditsOrDeletesTheExcerpt() {
        JsonObject user = Replacement.signIn("reader");
        JsonObject excerpt = excerpt(user, 0, "沉默是金");
        ExcerptActivity activity = openFromRecord();

        // For the author, the toolbar's right button opens a sheet with edit and delete.
        Tap.on(activity.findViewById(R.id.toolbar_right));
        Tap.on(sheet(activity).findViewById(R.id.tv_edit));
        Intent edit = Replacement.nextStarted(activity);
        assertEquals(EditExcerptActivity.class.getName(), edit.getComponent().getClassName());

        Tap.on(activity.findViewById(R.id.toolbar_right));
        Tap.on(sheet(activity).findViewById(R.id.tv_delete));
        // Deletion asks for confirmation first; the activity finishes and the store no longer has
        // the excerpt.
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        await(activity::isFinishing);
        assertEquals(null, store.get("excerpts", excerpt.get("id")));
    }

    @Test
    public void tappingThePhotoOpensItFullScreen() {
        JsonObject user = Replacement.signIn("reader");
        // Type 1 stores the text as a screenshot URL, so the detail shows an image that opens the
        // viewer.
        excerpt(user, 1, "http://img.example/page.jpg");
        ExcerptActivity activity = openFromRecord();
        Tap.on(activity.findViewById(R.id.iv_content));
        Intent viewer = Replacement.nextStarted(activity);
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
    }
}
