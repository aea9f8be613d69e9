/*
 * Drives the floating menu and the title-bar popup of book 101's shelf page as the signed-in
 * reader. Each action is checked by the activity it starts next and that intent's extras. openMenu
 * opens the page, taps away the first-visit guide if it shows, and expands the menu; started waits
 * for a started activity and takes its intent. Export is checked against the reader's exports row
 * in the server store, and, with no excerpts, against a toast and no started activity. The last
 * test checks that a tapped-away guide stays hidden on a later visit.
 */
package me.syririx.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.activities.BookDetailActivity;
import me.syririx.activities.DragSortActivity;
import me.syririx.activities.ExportWebViewActivity;
import me.syririx.activities.MyBookShelfDetailActivity;
import me.syririx.activities.MyBookShelfDetailActivityTest;
import me.syririx.activities.Older;
import me.syririx.model.AddDigestBean;
import me.syririx.widget.smoothcamera.view.CropPhotoActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** A shelf book's page: exporting my excerpts, sorting them, the book's other page and a new excerpt by camera. */
public class MyShelfDetailFragmentTest extends AppTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /** The page of book 101 with its floating menu opened, as a person opens it. */
    private static MyBookShelfDetailActivity openMenu() {
        MyBookShelfDetailActivity page = MyBookShelfDetailActivityTest.open(101, "活着", 1);
        Older.until(() -> page.findViewById(R.id.fab_menu) != null);
        View guide = page.findViewById(R.id.floating_high_light_layout);
        // The guide lies over the menu and, as the last test checks, stays hidden once tapped
        // away. Tapping it only when shown lets openMenu work on a first visit and on later ones
        // alike.
        if (guide.isShown()) {
            // the first visit's guide over the menu, tapped away
            Tap.on(guide);
        }
        // The export, sort and add-digest buttons are tapped only after this expand button has
        // opened the menu.
        Tap.on(page.findViewById(R.id.fab_expand_menu_button));
        return page;
    }

    private static Intent started(MyBookShelfDetailActivity page) {
        // An activity may be started some time after the tap, so the intent is taken only once the
        // shadow's queue holds one. Peeking leaves the intent queued for nextStarted.
        Older.until(() -> shadowOf(page).peekNextStartedActivity() != null);
        return Replacement.nextStarted(page);
    }

    @Test
    public void exportsMyExcerptsAndOpensTheExport() {
        JsonObject user = Older.signIn("reader");
        JsonObject excerpt = new JsonObject();
        excerpt.add("user_id", user.get("id"));
        excerpt.addProperty("book_id", 101);
        excerpt.addProperty("content", "活着本身");
        // The excerpt is stored before the page is opened, so the export made from the menu has it
        // to include.
        Replacement.server().store.insert("excerpts", excerpt);
        MyBookShelfDetailActivity page = openMenu();
        Tap.on(page.findViewById(R.id.fab_export));
        Intent intent = started(page);
        assertEquals(ExportWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The reader's first exports row is the one this tap made. Its share_url must equal the
        // url extra given to the export screen, and its document must carry the stored excerpt's
        // content.
        JsonObject export = Replacement.server().store.where("exports", "user_id", user.get("id")).get(0);
        assertEquals(export.get("share_url").getAsString(), intent.getStringExtra("me.syririx.agrument.url"));
        assertEquals("活着本身", export.getAsJsonObject("document").getAsJsonArray("excerpts")
                .get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void exportingWithoutExcerptsSaysWhy() {
        Older.signIn("reader");
        MyBookShelfDetailActivity page = openMenu();
        Tap.on(page.findViewById(R.id.fab_export));
        Older.until(() -> "没有可导出的摘录".equals(ShadowToast.getTextOfLatestToast()));
        // With nothing to export, the toast takes the place of the export screen and no activity
        // is started at all.
        assertNull(shadowOf(page).peekNextStartedActivity());
    }

    @Test
    public void sortsMyExcerptsOnTheirOwnPage() {
        Older.signIn("reader");
        MyBookShelfDetailActivity page = openMenu();
        Tap.on(page.findViewById(R.id.fab_sort));
        Intent intent = started(page);
        assertEquals(DragSortActivity.class.getName(), intent.getComponent().getClassName());
        // The book id travels as a long extra. The default here is 0, so a missing extra fails the
        // comparison with 101.
        assertEquals(101, intent.getLongExtra("me.syririx.argument.bookid", 0));
    }

    @Test
    public void addsAnExcerptOfTheBookByCamera() {
        Older.signIn("reader");
        // Camera permission is granted to the application before the tap. The test expects
        // CropPhotoActivity, carrying an AddDigestBean for book 101.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MyBookShelfDetailActivity page = openMenu();
        Tap.on(page.findViewById(R.id.fab_add_digest));
        Intent intent = started(page);
        assertEquals(CropPhotoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(101, ((AddDigestBean) intent.getSerializableExtra("me.syririx.argument.adddigest")).bookId);
    }

    @Test
    public void opensTheBooksOwnPageFromTheMenu() {
        Older.signIn("reader");
        MyBookShelfDetailActivity page = MyBookShelfDetailActivityTest.open(101, "活着", 1);
        // The book's own page is reached from right_image, which opens a popup window instead of
        // the floating menu, so openMenu is not used here.
        Older.until(() -> page.findViewById(R.id.right_image) != null);
        Tap.on(page.findViewById(R.id.right_image));
        // The popup is taken as the application's latest popup window, so this reads whichever
        // popup was shown last.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Tap.on(popup.findViewById(R.id.ll_see_other));
        Intent intent = started(page);
        assertEquals(BookDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(101, ((me.syririx.bean.Book) intent.getSerializableExtra("me.syririx.argument.book")).id);
    }

    @Test
    public void theMenuGuideShowsUntilTappedAway() {
        Older.signIn("reader");
        MyBookShelfDetailActivity first = MyBookShelfDetailActivityTest.open(101, "活着", 1);
        Older.until(() -> first.findViewById(R.id.fab_menu) != null);
        // The guide is tapped on the first visit. A second page for the same book must then show
        // neither the guide nor an expanded menu.
        Tap.on(first.findViewById(R.id.floating_high_light_layout));
        MyBookShelfDetailActivity again = MyBookShelfDetailActivityTest.open(101, "活着", 1);
        Older.until(() -> again.findViewById(R.id.fab_menu) != null);
        assertFalse(again.findViewById(R.id.floating_high_light_layout).isShown());
        assertFalse(((me.syririx.widget.floatingactionbutton.FloatingActionsMenuForShelf) again.findViewById(R.id.fab_menu)).isExpanded());
    }
}
