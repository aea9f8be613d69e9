/*
 * Opens the book page as a grid row does, with fromwhere 500, a Book holding only id and title,
 * and an empty user id. Before that, it inserts the book with author, publisher and buy link into
 * the replacement server's store. open waits until the author shows in the pager, so the book's
 * info has loaded before any test taps. The tests check the title and tabs, then use popup to tap
 * the add button and an item of the top window. Those items cover buying with or without a link,
 * commenting, and adding an excerpt through the camera permission to the crop screen.
 */
package me.syririx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.bean.Book;
import me.syririx.fragments.OldScreens;
import me.syririx.widget.smoothcamera.view.CropPhotoActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The older book page, opened from a book of the hub's grids (fromwhere 500). */
public class BookDetailActivityTest extends AppTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    private static BookDetailActivity open() {
        return open("https://shop.example/book/little-prince");
    }

    /** The page of a new book with that buying link, as a grid row opens it. */
    private static BookDetailActivity open(String buyUrl) {
        JsonObject stored = new JsonObject();
        stored.addProperty("title", "小王子");
        stored.addProperty("author", "圣埃克苏佩里");
        stored.addProperty("publisher", "人民文学出版社");
        stored.addProperty("buy_url", buyUrl);
        Book book = new Book();
        // The store assigns the id on insert, and the intent's Book carries that id so the page
        // asks the server for this book.
        book.id = Replacement.server().store.insert("books", stored).get("id").getAsLong();
        book.title = "小王子";
        Intent intent = new Intent().putExtra("me.syririx.argument.fromwhere", 500)
                .putExtra("me.syririx.argument.book", book).putExtra("me.syririx.argument.userid", "");
        BookDetailActivity page = Screens.open(BookDetailActivity.class, intent);
        // The author comes only from the stored row, so its text in the pager shows that the
        // book's info has been fetched.
        OldScreens.await(() -> OldScreens.text(page.findViewById(R.id.view_pager), "圣埃克苏佩里") != null);
        return page;
    }

    /** Taps the page's add button, then the popup's item. */
    private static void popup(BookDetailActivity page, int item) {
        Tap.on(page.findViewById(R.id.right_image));
        // The popup is a separate window, so its item is looked up in the top window rather than
        // in the page.
        Tap.on(OldScreens.topWindow().findViewById(item));
    }

    @Test
    public void pageShowsTheBookWithItsTabs() {
        BookDetailActivity page = open();
        assertEquals("小王子", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        View tabs = page.findViewById(R.id.tab_layout);
        for (String tab : new String[]{"书摘", "目录", "简介"}) {
            assertTrue(tab, OldScreens.text(tabs, tab) != null);
        }
    }

    @Test
    public void buyingOpensTheBooksLinkFromItsInfo() {
        BookDetailActivity page = open();
        popup(page, R.id.ll_buy_book);
        // The buying screen starts asynchronously, so its start is awaited rather than read at
        // once.
        OldScreens.await(() -> Shadows.shadowOf(page).peekNextStartedActivity() != null);
        // The info tab shows what book/get_book_info answered.
        assertTrue(OldScreens.text(page.findViewById(R.id.view_pager), "人民文学出版社") != null);
        Intent buy = Replacement.nextStarted(page);
        assertEquals(BuyBookActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("https://shop.example/book/little-prince", buy.getStringExtra("buy_url"));
    }

    @Test
    public void buyingABookWithoutALinkSaysSo() {
        BookDetailActivity page = open("");
        popup(page, R.id.ll_buy_book);
        // An empty buy_url gives a toast instead of a started screen, which the null check then
        // confirms.
        OldScreens.await(() -> "暂无购买链接".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Replacement.nextStarted(page));
    }

    @Test
    public void commentOpensTheCommentScreenForTheBook() {
        BookDetailActivity page = open();
        popup(page, R.id.ll_add_comment);
        Intent send = Replacement.nextStarted(page);
        assertEquals(SendBookCommentActivity.class.getName(), send.getComponent().getClassName());
    }

    @Test
    public void addingAnExcerptHandsTheCameraPictureToTheCrop() {
        BookDetailActivity page = open();
        popup(page, R.id.ll_add_digest);
        // Without the camera permission the page asks for it, and goes on to the camera once granted.
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(page).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // Granting through the shadow and then calling onRequestPermissionsResult plays the part
        // of the system dialog answering yes.
        Shadows.shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The camera step after the grant may start asynchronously, so the next started screen is
        // awaited.
        OldScreens.await(() -> Shadows.shadowOf(page).peekNextStartedActivity() != null);
        Intent next = Replacement.nextStarted(page);
        assertEquals(CropPhotoActivity.class.getName(), next.getComponent().getClassName());
    }
}
