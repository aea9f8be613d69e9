/*
 * Opens the featured excerpt list from a plain activity and checks what its rows show and where
 * each row control leads. The Discover test's helpers find a row by its text. Each test starts and
 * ends signed out; the first signs in, and the second stays signed out and expects praise to be
 * refused with the count unchanged.
 */
package me.syririx.ui.activity;

import static me.syririx.Replacement.await;
import static me.syririx.ui.fragment.DiscoverFragmentTest.awaitText;
import static me.syririx.ui.fragment.DiscoverFragmentTest.click;
import static me.syririx.ui.fragment.DiscoverFragmentTest.find;
import static me.syririx.ui.fragment.DiscoverFragmentTest.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.model.Book;
import me.syririx.model.Excerpt;
import me.syririx.model.UserInfo;
import me.syririx.util.LoginUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The featured excerpt list, with its row actions: opening the excerpt, its author and its book, commenting, sharing and praising. */
@Config(qualifiers = "w400dp-h3000dp")
public class FineExcerptListActivityTest extends AppTest {

    /** Preferences outlive a test here (Treasure keeps its instances): each test starts and ends signed out. */
    @Before
    @After
    public void signOut() {
        LoginUtils.logout();
    }

    /**
     * Builds a plain Activity only to call start from it, then builds the list from the intent
     * that start fired.
     */
    static FineExcerptListActivity open() {
        Replacement.server();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FineExcerptListActivity.start(from);
        return Robolectric.buildActivity(FineExcerptListActivity.class, Replacement.nextStarted(from))
                .setup().get();
    }

    @Test
    public void listShowsTheFeaturedExcerptsAndOpensTheirExcerptAuthorAndBook() {
        Replacement.signIn("fine");
        FineExcerptListActivity list = open();
        View root = list.getWindow().getDecorView();
        // Waits for the excerpt's text to appear anywhere in the window, then takes the list row
        // that contains it.
        View row = rowOf(awaitText(root, "婚姻是一座围城，城外的人想冲进去，城里的人想逃出来。"));
        assertEquals("精选书摘", ((TextView) list.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertNull(find(root, "生命中曾经有过的所有灿烂，原来终究，都需要用寂寞来偿还。"));
        assertEquals("夜航船", ((TextView) row.findViewById(R.id.tv_username)).getText().toString());

        // The row body opens the excerpt, the name opens its author and the book block opens its
        // book, each passing its model under arg.model with ids 402, 302 and 102.
        click(row);
        Intent excerpt = Replacement.nextStarted(list);
        assertEquals(ExcerptActivity.class.getName(), excerpt.getComponent().getClassName());
        assertEquals("402", ((Excerpt) excerpt.getSerializableExtra("arg.model")).id);
        click(row.findViewById(R.id.tv_username));
        Intent user = Replacement.nextStarted(list);
        assertEquals(UserActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("302", ((UserInfo) user.getSerializableExtra("arg.model")).user_id);
        click(row.findViewById(R.id.rl_book));
        Intent book = Replacement.nextStarted(list);
        assertEquals(BookActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("102", ((Book) book.getSerializableExtra("arg.model")).id);
        // The comment control opens the excerpt screen as well, and the share control opens the
        // share screen.
        click(row.findViewById(R.id.fl_comment));
        assertEquals(ExcerptActivity.class.getName(), Replacement.nextStarted(list).getComponent().getClassName());
        click(row.findViewById(R.id.fl_share));
        assertEquals(ShareExcerptActivity.class.getName(), Replacement.nextStarted(list).getComponent().getClassName());
    }

    @Test
    public void praiseWithoutSigningInIsRefused() {
        FineExcerptListActivity list = open();
        View row = rowOf(awaitText(list.getWindow().getDecorView(), "历史从无正义，而是充满了偶然。"));
        TextView count = (TextView) row.findViewById(R.id.tv_praise_num);
        // Read before the tap so the test can show that the refused praise leaves the count as it
        // was.
        String before = count.getText().toString();
        click(row.findViewById(R.id.fl_praise));
        // The refusal toast comes some time after the tap, so it is awaited.
        await(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, count.getText().toString());
    }
}
