/*
 * Tests the list of the reader's exported excerpt documents. `exported` stores export rows on the
 * test server, and `open` launches the list and waits for its first row. Each test then taps one
 * row control: the row itself, share, or delete. `shareTo` is public because the web page test
 * uses it to pick an entry from the latest AlertDialog. Every screen is closed after each test.
 */
package me.syririx.activities;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My exported excerpt documents ("my wenku"): listed, opened, shared and deleted. */
public class ExportExcerptLogListActivityTest extends AppTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /** An export of the user's excerpts of a book as the shelf page's export leaves it. */
    static JsonObject exported(JsonObject user, String title) {
        JsonObject export = new JsonObject();
        export.add("user_id", user.get("id"));
        export.addProperty("book_id", 101);
        export.addProperty("title", title);
        // The nanoTime suffix gives each export its own access key, and the share URL is built
        // from the test server's address plus that key.
        export.addProperty("access_key", "k" + System.nanoTime());
        export.addProperty("share_url", Replacement.server().url() + "/excerpt/export_document?key="
                + export.get("access_key").getAsString());
        // `updated_at` is stored in seconds, not milliseconds.
        export.addProperty("updated_at", System.currentTimeMillis() / 1000L);
        return Replacement.server().store.insert("exports", export);
    }

    private static RecyclerView open() {
        ExportExcerptLogListActivity list = Screens.open(ExportExcerptLogListActivity.class);
        RecyclerView rows = ((SuperRecyclerView) list.findViewById(R.id.recycler_view)).getRecyclerView();
        // The tests read adapter position 0 directly, so the list must have both a view holder
        // there and at least one child.
        Older.until(() -> rows.findViewHolderForAdapterPosition(0) != null && rows.getChildCount() > 0);
        return rows;
    }

    /** Picks a platform on the share board that the screen opened. */
    public static void shareTo(int platform) {
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        // Index `platform` needs at least platform + 1 listed entries: picking 2 waits for three.
        Older.until(() -> board.getListView().getChildCount() > platform);
        Tap.on(board.getListView().getChildAt(platform));
    }

    @Test
    public void listsMyExportsAndOpensOne() {
        JsonObject user = Older.signIn("reader");
        JsonObject export = exported(user, "活着");
        RecyclerView rows = open();
        TextView text = (TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_text);
        // The row puts the export's title in 《》 inside a fixed sentence.
        assertEquals("导出了《活着》的书摘笔记", text.getText().toString());

        Tap.on(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item));
        // The screen started by the row tap must be the web page, with extras for the export's
        // share URL and its title, read by the key names the screen writes.
        Intent intent = Replacement.nextStarted((android.app.Activity) rows.getContext());
        assertEquals(ExportWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(export.get("share_url").getAsString(), intent.getStringExtra("me.syririx.agrument.url"));
        assertEquals("活着", intent.getStringExtra("me.syririx.agrument.booktitle"));
    }

    @Test
    public void sharesAnExportFromTheList() {
        exported(Older.signIn("reader"), "活着");
        RecyclerView rows = open();
        Tap.on(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_share));
        // Picks the third platform on the share board; the success toast shows the share went
        // through.
        shareTo(2);
        Older.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deletesAnExportOnlyWhenConfirmed() {
        JsonObject user = Older.signIn("reader");
        exported(user, "活着");
        RecyclerView rows = open();
        Tap.on(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_del));
        // The negative button cancels, so the user's export is still in the store.
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative));
        assertEquals(1, Replacement.server().store.where("exports", "user_id", user.get("id")).size());

        Tap.on(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_del));
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        // Waits for both effects of a confirmed delete: the row is gone from the server store and
        // the adapter is empty.
        Older.until(() -> Replacement.server().store.where("exports", "user_id", user.get("id")).isEmpty()
                && rows.getAdapter().getItemCount() == 0);
    }

    @Test
    public void showsTheEmptyViewWithoutExports() {
        Older.signIn("reader");
        ExportExcerptLogListActivity list = Screens.open(ExportExcerptLogListActivity.class);
        SuperRecyclerView rows = (SuperRecyclerView) list.findViewById(R.id.recycler_view);
        // With no exports for the signed-in reader, the list shows its empty view.
        Older.until(() -> rows.getEmptyView().isShown());
    }
}
