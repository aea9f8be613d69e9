/*
 * Drives AllMineContentActivity and BookActivity against the test server's store: records are
 * added with BookActivityTest.add, screens are opened, and each check waits with Replacement.await
 * until lists or dialogs have filled in. The list helper finds a fragment's RecyclerView by the
 * fragment's class, and text reads one TextView from a row, giving null while that row is not
 * bound so await conditions can poll it. The export test follows one document from the book's menu
 * into the store, the library tab, its detail page, sharing and deletion.
 */
package me.syririx.ui.activity;

import me.syririx.Tap;
import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.List;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.model.Book;
import me.syririx.ui.fragment.AllMineExcerptFragment;
import me.syririx.ui.fragment.BookCommentFragment;
import me.syririx.ui.fragment.DiscoverFragmentTest;
import me.syririx.ui.fragment.LibraryFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Exporting my excerpts of a book, and my excerpts, reviews and exports. */
public class AllMineContentActivityTest extends AppTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /**
     * Returns the recycler_view of the first attached fragment of that class, and throws an
     * AssertionError naming the class when none is attached.
     */
    private static RecyclerView list(AllMineContentActivity mine, Class<?> type) {
        for (Fragment page : mine.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return (RecyclerView) page.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError(type);
    }

    /**
     * Null while SearchActivityTest.row has no view for that position, so callers can poll until
     * the row is bound.
     */
    private static TextView text(RecyclerView list, int row, int id) {
        View view = SearchActivityTest.row(list, row);
        return view == null ? null : (TextView) view.findViewById(id);
    }

    @Test
    public void myExcerptsAndReviewsAreListed() {
        JsonObject user = BookActivityTest.signIn("reader");
        // Another reader's excerpt on the same book, so the listing is checked to hold only the
        // signed-in user's own items.
        BookActivityTest.add("excerpts", Replacement.newUser("other"), 102, "content", "别人的摘录");
        BookActivityTest.add("excerpts", user, 102, "content", "城里的人想出去");
        BookActivityTest.add("reviews", user, 102, "title", "围城读后");
        AllMineContentActivity mine = Screens.open(AllMineContentActivity.class);
        RecyclerView excerpts = list(mine, AllMineExcerptFragment.class);
        RecyclerView reviews = list(mine, BookCommentFragment.class);
        // Waits for both lists to have items and for both first rows to be bound before reading
        // them.
        await(() -> excerpts.getAdapter().getItemCount() > 0 && reviews.getAdapter().getItemCount() > 0
                && text(excerpts, 0, R.id.tv_content) != null && text(reviews, 0, R.id.tv_title) != null);
        assertEquals("城里的人想出去", text(excerpts, 0, R.id.tv_content).getText().toString());
        // my one excerpt and the load-more row: the other reader's excerpt is not listed
        assertEquals(2, excerpts.getAdapter().getItemCount());
        assertEquals("围城读后", text(reviews, 0, R.id.tv_title).getText().toString());
    }

    @Test
    public void exportingMyExcerptsMakesADocumentThatICanOpenShareAndDelete() {
        JsonObject user = BookActivityTest.signIn("reader");
        BookActivityTest.add("excerpts", user, 104, "content", "第一句");
        BookActivityTest.add("excerpts", user, 104, "content", "第二句");
        // Book 104 holds the two excerpts just added by this user.
        BookActivity book = BookActivityTest.open(104, user.get("id").getAsString());
        Tap.on(book.findViewById(R.id.toolbar_right));
        // The tap on the toolbar button showed the menu; the application shadow gives the latest
        // popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Tap.on(popup.getContentView().findViewById(R.id.tv_export));
        await(() -> book.getSupportFragmentManager().findFragmentByTag("BottomDialog") != null);
        View newestFirst = ((DialogFragment) book.getSupportFragmentManager().findFragmentByTag("BottomDialog"))
                .getDialog().findViewById(R.id.tv_text_2);
        // This choice yields an export whose first excerpt is the one added second, as the assert
        // below checks.
        Tap.on(newestFirst);
        // Peeking waits for the start without consuming it; nextStarted then takes it.
        await(() -> shadowOf(book).peekNextStartedActivity() != null);
        Intent preview = Replacement.nextStarted(book);
        assertEquals(ShareExportActivity.class.getName(), preview.getComponent().getClassName());
        List<JsonObject> exports = Replacement.server().store.where("exports", "user_id", user.get("id"));
        assertEquals(1, exports.size());
        // The preview receives the export's share URL inside the Book passed as "arg.model".
        assertEquals(exports.get(0).get("share_url").getAsString(), ((Book) preview.getSerializableExtra("arg.model")).exportShareUrl);
        assertEquals("第二句", exports.get(0).getAsJsonObject("document").getAsJsonArray("excerpts")
                .get(0).getAsJsonObject().get("content").getAsString());

        AllMineContentActivity mine = Screens.open(AllMineContentActivity.class);
        Tap.on(DiscoverFragmentTest.find(mine.getWindow().getDecorView(), "我的文档"));
        // Waits for the pager to finish moving to the tapped tab before its list is read.
        DiscoverFragmentTest.settle((ViewPager) mine.findViewById(R.id.view_pager));
        RecyclerView library = list(mine, LibraryFragment.class);
        await(() -> library.getAdapter().getItemCount() > 0 && text(library, 0, R.id.tv_content) != null);
        assertEquals("百年孤独", text(library, 0, R.id.tv_content).getText().toString());
        // The document opens in a page of its own; it is shared from the list.
        Tap.on(SearchActivityTest.row(library, 0));
        Intent detail = Replacement.nextStarted(mine);
        LibraryDetailActivity page = Screens.open(LibraryDetailActivity.class, detail);
        assertEquals(exports.get(0).get("share_url").getAsString(),
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        Tap.on(SearchActivityTest.row(library, 0).findViewById(R.id.fl_share));
        // The latest dialog is the share sheet; its first platform row is tapped and the
        // share-complete toast awaited.
        RecyclerView platforms = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv);
        Tap.on(SearchActivityTest.row(platforms, 0));
        await(() -> mine.getString(R.string.share_complete).equals(ShadowToast.getTextOfLatestToast()));

        // Runs what the share left queued on the main looper before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        Tap.on(SearchActivityTest.row(library, 0).findViewById(R.id.fl_delete));
        // Confirms the deletion in the dialog the delete button opened.
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        await(() -> text(library, 0, R.id.tv_content) == null);
        // The row disappearing and the store holding no export for the user show the deletion
        // reached the server.
        assertTrue(Replacement.server().store.where("exports", "user_id", user.get("id")).isEmpty());
    }

    @Test
    public void exportingABookWithoutMyExcerptsFails() {
        JsonObject user = BookActivityTest.signIn("reader");
        // Book 103 has no excerpts from this user, so the export must be refused.
        BookActivity book = BookActivityTest.open(103, user.get("id").getAsString());
        Tap.on(book.findViewById(R.id.toolbar_right));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Tap.on(popup.getContentView().findViewById(R.id.tv_export));
        await(() -> book.getSupportFragmentManager().findFragmentByTag("BottomDialog") != null);
        Tap.on(((DialogFragment) book.getSupportFragmentManager().findFragmentByTag("BottomDialog")).getDialog().findViewById(R.id.tv_text_1));
        // the server's reason is shown
        await(() -> "没有可导出的摘录".equals(ShadowToast.getTextOfLatestToast()));
        // A refused export starts no preview and leaves no record in the store.
        assertEquals(null, Replacement.nextStarted(book));
        assertTrue(Replacement.server().store.where("exports", "user_id", user.get("id")).isEmpty());
    }
}
