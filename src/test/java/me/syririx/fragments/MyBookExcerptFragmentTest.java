/*
 * Drives the excerpt tab inside book 101's shelf page as the signed-in reader. firstRow stores one
 * excerpt for the reader and one for another user, then opens the page. It finds the
 * MyBookExcerptFragment among the first fragment's children, waits for row 0 and checks that only
 * the reader's excerpt is listed. Each test then taps one control of that row. Praise and delete
 * are checked by the rows left in the server store, and edit by the activity started from the
 * row's context.
 */
package me.syririx.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.activities.ModifyMyDigestActivity;
import me.syririx.activities.MyBookShelfDetailActivity;
import me.syririx.activities.MyBookShelfDetailActivityTest;
import me.syririx.activities.MyDigestActivityTest;
import me.syririx.activities.Older;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** My excerpts of a shelf book, its page's first tab: listed, praised, edited and deleted. */
public class MyBookExcerptFragmentTest extends AppTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /** The first row of the excerpt tab of book 101's shelf page, showing my one excerpt. */
    private static View firstRow(JsonObject user) {
        MyDigestActivityTest.excerpt(user, "7001", "我的书摘");
        MyDigestActivityTest.excerpt(Replacement.newUser("other"), "7001", "别人的书摘");
        MyBookShelfDetailActivity page = MyBookShelfDetailActivityTest.open(101, "活着", 1);
        Older.until(() -> page.findViewById(R.id.fab_menu) != null);
        // The page's first fragment holds the tabs as child fragments, so the tab is looked up in
        // its child fragment manager rather than in the page's.
        Fragment shelf = page.getSupportFragmentManager().getFragments().get(0);
        MyBookExcerptFragment tab = null;
        for (Fragment child : shelf.getChildFragmentManager().getFragments()) {
            // The loop keeps the last MyBookExcerptFragment it meets. If there is none, tab stays
            // null and findRecyclerView throws a NullPointerException.
            tab = child instanceof MyBookExcerptFragment ? (MyBookExcerptFragment) child : tab;
        }
        RecyclerView rows = tab.findRecyclerView();
        Older.until(() -> rows.findViewHolderForAdapterPosition(0) != null);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("我的书摘", ((TextView) row.findViewById(R.id.tv_digest_content)).getText().toString());
        // Row 1 is either absent or lacks tv_digest_content, so the other user's excerpt listed
        // second fails this check.
        assertEquals(null, rows.findViewHolderForAdapterPosition(1) == null ? null
                : rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_digest_content));
        return row;
    }

    @Test
    public void listsAndPraisesMyExcerpt() {
        JsonObject user = Older.signIn("reader");
        Tap.on(firstRow(user).findViewById(R.id.ll_praise));
        // The praise is checked in the store rather than on screen: exactly one praises row must
        // carry the reader's id.
        Older.until(() -> Replacement.server().store.where("praises", "user_id", user.get("id")).size() == 1);
    }

    @Test
    public void editsMyExcerptOnItsOwnPage() {
        View row = firstRow(Older.signIn("reader"));
        Tap.on(row.findViewById(R.id.ll_edit));
        // The row's context is cast to Activity so that the intent started from it can be read. A
        // context that is not an Activity would fail the cast.
        Intent intent = Replacement.nextStarted((android.app.Activity) row.getContext());
        assertEquals(ModifyMyDigestActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void deletesMyExcerptWhenConfirmed() {
        JsonObject user = Older.signIn("reader");
        Tap.on(firstRow(user).findViewById(R.id.ll_del));
        // Delete asks for confirmation first, and only the dialog's btnPositive sends it. After
        // that, the reader must have no excerpts left in the store.
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        Older.until(() -> Replacement.server().store.where("excerpts", "user_id", user.get("id")).isEmpty());
    }
}
