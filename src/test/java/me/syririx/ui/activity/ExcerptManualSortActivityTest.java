/*
 * Exercises the hand-sorted export. Three excerpts are seeded for book 105, and the export option
 * in the book screen's menu leads to the sort screen. One row move reorders them, and the server's
 * stored export is checked for that order before the preview loads its link and shares it. The
 * other test opens the sort screen for a book with no excerpts and expects a failure toast and no
 * export row. closeScreens runs after each test so screens opened through Screens do not carry
 * over.
 */
package me.syririx.ui.activity;

import me.syririx.Tap;
import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.model.Book;
import me.syririx.widget.itemtouch.ItemMoveListener;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Exporting my excerpts in an order sorted by hand, then previewing and sharing it. */
public class ExcerptManualSortActivityTest extends AppTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void excerptsSortedByHandAreExportedInThatOrder() {
        JsonObject user = BookActivityTest.signIn("reader");
        BookActivityTest.add("excerpts", user, 105, "content", "甲");
        BookActivityTest.add("excerpts", user, 105, "content", "乙");
        BookActivityTest.add("excerpts", user, 105, "content", "丙");
        BookActivity book = BookActivityTest.open(105, user.get("id").getAsString());
        Tap.on(book.findViewById(R.id.toolbar_right));
        // The toolbar menu is a PopupWindow, reached through the application's shadow because it
        // is not among the activity's views.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Tap.on(popup.getContentView().findViewById(R.id.tv_export));
        // The bottom dialog is added as a fragment later, so it is awaited by its tag before its
        // third option is tapped.
        await(() -> book.getSupportFragmentManager().findFragmentByTag("BottomDialog") != null);
        Tap.on(((DialogFragment) book.getSupportFragmentManager().findFragmentByTag("BottomDialog")).getDialog().findViewById(R.id.tv_text_3));
        Intent intent = Replacement.nextStarted(book);
        ExcerptManualSortActivity sort = Screens.open(ExcerptManualSortActivity.class, intent);

        RecyclerView list = (RecyclerView) sort.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() == 3);
        // the drag: "甲" is moved below "乙"
        ((ItemMoveListener) list.getAdapter()).onItemMove(0, 1);
        Tap.on(sort.findViewById(R.id.toolbar_right));
        // The preview is started once the export request returns, so the test waits for that
        // start.
        await(() -> shadowOf(sort).peekNextStartedActivity() != null);
        Intent preview = Replacement.nextStarted(sort);
        // The first export row for this user; the test creates only one.
        JsonObject export = Replacement.server().store.where("exports", "user_id", user.get("id")).get(0);
        JsonArray order = export.getAsJsonObject("document").getAsJsonArray("excerpts");
        assertEquals("乙", order.get(0).getAsJsonObject().get("content").getAsString());
        assertEquals("甲", order.get(1).getAsJsonObject().get("content").getAsString());
        assertEquals("丙", order.get(2).getAsJsonObject().get("content").getAsString());

        // The preview loads the exported document and shares its link.
        ShareExportActivity share = Screens.open(ShareExportActivity.class, preview);
        WebView web = (WebView) share.findViewById(R.id.web_view);
        // The preview loads the share_url that the server stored with the export.
        assertEquals(export.get("share_url").getAsString(), shadowOf(web).getLastLoadedUrl());
        Tap.on(share.findViewById(R.id.toolbar_right));
        RecyclerView platforms = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv);
        // Tapping row 0 of the platform sheet shares the link, and success shows the
        // share-complete toast.
        Tap.on(SearchActivityTest.row(platforms, 0));
        await(() -> share.getString(R.string.share_complete).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void exportingWithoutExcerptsSaysItFailed() {
        JsonObject user = BookActivityTest.signIn("reader");
        // A bare book with only an id and a title is enough to start the sort screen; no excerpts
        // exist for it in this test.
        Book book = new Book();
        book.id = "101";
        book.title = "活着";
        ExcerptManualSortActivity sort = Screens.open(ExcerptManualSortActivity.class,
                BookActivityTest.started(context -> ExcerptManualSortActivity.start(context, book)));
        Tap.on(sort.findViewById(R.id.toolbar_right));
        // The failure toast is already showing right after the tap, and no export row has been
        // written.
        assertEquals(sort.getString(R.string.export_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Replacement.server().store.where("exports", "user_id", user.get("id")).size());
    }
}
