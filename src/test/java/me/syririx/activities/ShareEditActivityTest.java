/*
 * Builds excerpt and review fixtures and opens ShareEditActivity with them through initArguments
 * and the title "活着". Older.until steps the main looper until the card has laid out. The test
 * checks the excerpt card's text fields, switches to the second colour scheme, checks the title
 * colour, then shares. Sharing opens a popup panel, taps its first platform and waits for the
 * completion toast. open, excerpt, review, text and share are public or package static helpers, so
 * other tests can reuse them.
 */
package me.syririx.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.bean.BookComment;
import me.syririx.bean.Excerpt;
import me.syririx.bean.UserInfoEntity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sharing an excerpt or a review as a card: its plate and colours chosen, then shared. */
public class ShareEditActivityTest extends AppTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /** The editor as the excerpt and review lists open it (their share button). */
    public static ShareEditActivity open(Excerpt excerpt, BookComment review) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareEditActivity.class);
        ShareEditActivity.initArguments(intent, "活着", excerpt, review);
        ShareEditActivity editor = Screens.open(ShareEditActivity.class, intent);
        // Older.until is used instead of a plain await because it also steps the clock and waits
        // for the looper to settle, so the card is laid out when the editor is returned.
        Older.until(() -> editor.findViewById(R.id.ll_content) != null);
        return editor;
    }

    public static Excerpt excerpt() {
        Excerpt excerpt = new Excerpt();
        excerpt.content = "人是为活着本身而活着的";
        excerpt.page_num = 12;
        // The two fixtures share the same created_at and username, so a card from either shows the
        // same date and author.
        excerpt.created_at = 1500000000L;
        excerpt.user_info = new UserInfoEntity();
        excerpt.user_info.username = "reader";
        return excerpt;
    }

    public static BookComment review() {
        BookComment review = new BookComment();
        review.content = "读了三遍";
        review.created_at = 1500000000L;
        review.user_info = new UserInfoEntity();
        review.user_info.username = "reader";
        return review;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Shares the card through the share panel's first platform. */
    public static void share(ShareEditActivity editor) {
        Tap.on(editor.findViewById(R.id.btn_share));
        // The panel is a popup window, not a dialog, so it is found as the application's latest
        // popup.
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView platforms = (RecyclerView) panel.findViewById(R.id.rv);
        // The platform list fills in after layout, so the test waits for its first holder before
        // tapping it.
        Older.until(() -> platforms.findViewHolderForAdapterPosition(0) != null);
        Tap.on(platforms.findViewHolderForAdapterPosition(0).itemView);
        // share_complete is the string the editor shows after a share, so its toast marks the end.
        Older.until(() -> editor.getString(R.string.share_complete).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void composesAnExcerptCardInTheSecondColoursAndSharesIt() {
        ShareEditActivity editor = open(excerpt(), null);
        View card = editor.findViewById(R.id.ll_content);
        assertEquals("人是为活着本身而活着的", text(card, R.id.tv_content));
        // The user line is the excerpt's username followed by "的书摘".
        assertEquals("reader 的书摘", text(card, R.id.tv_user));
        // page_num 12 is shown as "P.12".
        assertEquals("P.12", text(card, R.id.tv_page_no));

        // The second colour button switches the book name to share_title_black; the colour is
        // compared as the resolved int.
        Tap.on(editor.findViewById(R.id.rb_color_2));
        assertEquals(editor.getResources().getColor(R.color.share_title_black),
                ((TextView) card.findViewById(R.id.tv_bookname)).getCurrentTextColor());
        share(editor);
    }
}
