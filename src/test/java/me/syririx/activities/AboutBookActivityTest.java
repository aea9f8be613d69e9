/*
 * Checks the book page against the server replacement. Each test opens AboutBookActivity with a
 * book id and a fromwhere extra, waits with OldScreens.await for texts from the server, and then
 * inspects containers or the intent that a tap starts. Some tests first insert reviews or excerpts
 * into the replacement's store, some sign a reader in through OldScreens, and the last one builds
 * the page itself so that it can recreate it. Pages opened through Screens are destroyed after
 * each test, which also signs the user out.
 */
package me.syririx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.fragments.OldScreens;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The older "about this book" page: its details, up to three reviews, its catalog. */
public class AboutBookActivityTest extends AppTest {

    /**
     * Destroys the pages opened through Screens.open; the recreated page in the last test is
     * closed by its own finally block instead.
     */
    @After
    public void close() {
        Screens.closeAll();
    }

    /**
     * The book id travels as a long extra, and the tests pass fromwhere values of 0 and 23.
     */
    private static AboutBookActivity open(long bookId, int fromWhere) {
        Intent intent = new Intent().putExtra("me.syririx.argument.bookid", bookId)
                .putExtra("me.syririx.argument.fromwhere", fromWhere);
        return Screens.open(AboutBookActivity.class, intent);
    }

    @Test
    public void detailsShowAndTheCatalogOpens() {
        AboutBookActivity page = open(102, 0);
        // Waiting on the author's name means the details reply has arrived before the title is
        // read.
        OldScreens.await(() -> OldScreens.text(page.findViewById(R.id.bookinfo_container), "钱钟书") != null);
        assertEquals("围城", OldScreens.text(page.findViewById(R.id.book_title), "围城").getText().toString());
        Tap.on(page.findViewById(R.id.watch_catalog));
        // nextStarted skips permission requests, so the intent checked is the one the catalog tap
        // started.
        Intent catalog = Replacement.nextStarted(page);
        assertEquals(CatalogWithBookActivity.class.getName(), catalog.getComponent().getClassName());
        assertEquals(102, catalog.getLongExtra("me.syririx.argument.bookid", 0));
    }

    @Test
    public void threeLatestReviewsShowAndAllOfThemOpen() {
        JsonObject reader = Replacement.newUser("评书人");
        // Four reviews go in, one more than the page shows, stored in order from first to fourth.
        for (String words : new String[]{"第一篇", "第二篇", "第三篇", "第四篇"}) {
            JsonObject review = new JsonObject();
            review.add("user_id", reader.get("id"));
            review.addProperty("book_id", 104);
            review.addProperty("title", words);
            review.addProperty("content", "<p>" + words + "读后感</p>");
            Replacement.server().store.insert("reviews", review);
        }
        AboutBookActivity page = open(104, 0);
        // Waiting for the fourth review means the list has loaded, and the first review must then
        // be absent.
        OldScreens.await(() -> OldScreens.text(page.findViewById(R.id.comment_container), "第四篇读后感") != null);
        assertEquals("评书人", OldScreens.text(page.findViewById(R.id.comment_container), "评书人").getText().toString());
        assertNull(OldScreens.text(page.findViewById(R.id.comment_container), "第一篇读后感"));
        Tap.on(page.findViewById(R.id.watch_comments));
        Intent all = Replacement.nextStarted(page);
        assertEquals(BookCommentActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(104, all.getLongExtra("me.syririx.argument.bookid", 0));
    }

    /** A new book with an excerpt of each reader's. */
    private static JsonObject bookExcerptedBy(JsonObject... readers) {
        // Each excerpt's text is built from its reader's username, so a test can find every
        // reader's excerpt by that name.
        JsonObject book = OldReader.newBook("书摘之书");
        for (JsonObject reader : readers) {
            JsonObject excerpt = new JsonObject();
            excerpt.add("user_id", reader.get("id"));
            excerpt.add("book_id", book.get("id"));
            excerpt.addProperty("type", 0);
            excerpt.addProperty("content", reader.get("username").getAsString() + "摘的一句");
            Replacement.server().store.insert("excerpts", excerpt);
        }
        return book;
    }

    @Test
    public void marksListTheBooksExcerpts() {
        // Signs in before the page opens, so the page's requests are made as this reader.
        OldScreens.signIn("书页读者");
        JsonObject book = bookExcerptedBy(Replacement.newUser("甲"), Replacement.newUser("乙"));
        AboutBookActivity page = open(book.get("id").getAsLong(), 0);
        OldScreens.await(() -> OldScreens.text(page.findViewById(R.id.book_mark_container), "甲摘的一句") != null
                && OldScreens.text(page.findViewById(R.id.book_mark_container), "乙摘的一句") != null);
        // Once both excerpts show, the placeholder text must be absent from the container.
        assertNull(OldScreens.text(page.findViewById(R.id.book_mark_container), "暂无内容"));
    }

    @Test
    public void myMarksListMyExcerptsOfTheBook() {
        // The signed-in reader is one of the two excerpters, so only this reader's excerpt should
        // be listed and the other's must be missing.
        JsonObject me = OldScreens.signIn("书架读者");
        JsonObject book = bookExcerptedBy(me, Replacement.newUser("丙"));
        Intent intent = new Intent().putExtra("me.syririx.argument.bookid", book.get("id").getAsLong())
                .putExtra("me.syririx.argument.excerptbookid", book.get("id").getAsLong())
                .putExtra("me.syririx.argument.fromwhere", 23);
        // Built by hand because open sets no excerptbookid extra.
        AboutBookActivity page = Screens.open(AboutBookActivity.class, intent);
        OldScreens.await(() -> OldScreens.text(page.findViewById(R.id.book_mark_container), "书架读者摘的一句") != null);
        assertNull(OldScreens.text(page.findViewById(R.id.book_mark_container), "丙摘的一句"));
    }

    @Test
    public void addingAnExcerptOpensTheCamera() {
        // No wait comes before the tap, because Tap.on idles the main looper itself before
        // checking that the view is shown.
        AboutBookActivity page = open(101, 23);
        Tap.on(page.findViewById(R.id.right_text));
        Intent camera = Replacement.nextStarted(page);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(101, camera.getLongExtra("me.syririx.argument.bookid", 0));
    }

    @Test
    public void aRecreatedPageHoldsEachPartOnce() {
        Intent intent = new Intent().putExtra("me.syririx.argument.bookid", 102L)
                .putExtra("me.syririx.argument.fromwhere", 0);
        // Built without Screens so that the test holds the controller it must recreate.
        ActivityController<AboutBookActivity> controller = Robolectric.buildActivity(AboutBookActivity.class, intent).setup();
        try {
            // The page read afterwards is the rebuilt instance, and each of its three containers
            // must hold exactly one child, so a part added twice on recreation fails the test.
            controller.recreate();
            AboutBookActivity page = controller.get();
            OldScreens.await(() -> OldScreens.text(page.findViewById(R.id.bookinfo_container), "钱钟书") != null);
            for (int container : new int[]{R.id.bookinfo_container, R.id.book_mark_container, R.id.book_comment_container}) {
                assertEquals(1, ((ViewGroup) page.findViewById(container)).getChildCount());
            }
        } finally {
            // Closed here because Screens.closeAll only destroys controllers opened through
            // Screens.
            controller.pause().stop().destroy();
        }
    }
}
