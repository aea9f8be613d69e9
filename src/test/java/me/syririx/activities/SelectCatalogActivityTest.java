/*
 * Opens the chapter step with a prepared AddDigestBean and follows it to a stored excerpt. The
 * first test expects the first chapter of book 101 to load, rolls the wheel one chapter on,
 * submits, and checks the excerpt's chapter title, content and page in the server store. It then
 * checks that CompleteAddDigestActivity comes next. The second test uses a new book with no
 * chapters, asks the server for them, then skips the chapter step so the excerpt has a JSON null
 * menu_title. CameraModel.mAddDigestBean is static and shared, so it is cleared both before
 * opening and after each test.
 */
package me.syririx.activities;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.List;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.model.AddDigestBean;
import me.syririx.model.CameraModel;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The chapter step of a new digest: the book's chapters from the replacement, then the digest made. */
public class SelectCatalogActivityTest extends AppTest {

    @After
    public void close() {
        // Screens are closed before signing out, so that no open screen is left running without a
        // signed-in user.
        Screens.closeAll();
        OldDigests.signOut();
        // The static bean would otherwise carry a chosen chapter into the next test.
        CameraModel.mAddDigestBean = null;
    }

    /** The chapter step as the note step opens it, for a digest of the book. */
    static SelectCatalogActivity chapters(long bookId, String title) {
        CameraModel.mAddDigestBean = null; // no chapter remembered from an earlier digest
        // The same book id fills bookId, excerptedBookId and chapterBookId (as a string), as if
        // the digest were taken from the book it is filed under.
        AddDigestBean bean = new AddDigestBean();
        bean.bookId = bookId;
        bean.excerptedBookId = bookId;
        bean.chapterBookId = String.valueOf(bookId);
        bean.excerptedBookTitle = title;
        bean.content = "Man is born free, and everywhere";
        bean.note = "Rousseau, the first line.";
        bean.pageNumber = "12";
        bean.publishState = "publish";
        Intent intent = new Intent();
        SelectCatalogActivity.initArguments(intent, bean);
        return Screens.open(SelectCatalogActivity.class, intent);
    }

    private static List<JsonObject> excerpts(JsonObject user) {
        // The query matches on the user's id element as stored, so it finds only this user's
        // excerpts.
        return Replacement.server().store.where("excerpts", "user_id", user.get("id"));
    }

    @Test
    public void makesTheDigestInTheChapterRolledTo() {
        JsonObject user = OldDigests.signIn("chapter");
        // Book 101 is expected to have chapters in the replacement server, with "第一章 福贵" first and
        // "第二章 家珍" next.
        SelectCatalogActivity select = chapters(101, "活着");
        TextView chapter = (TextView) select.findViewById(R.id.tv_select_catalog);
        await(() -> "第一章 福贵".equals(chapter.getText().toString()));
        // The assertion below expects the roll to have moved exactly one chapter on before the
        // wheel closed.
        Tap.on(AddDigestMenuActivityTest.rollWheel().getContentView()); // the space above the wheel closes it
        assertEquals("第二章 家珍", chapter.getText().toString());
        Tap.on(select.findViewById(R.id.right_text));
        // Submitting sends a request, so the test waits until an excerpt appears for this user.
        await(() -> !excerpts(user).isEmpty());
        JsonObject excerpt = excerpts(user).get(0);
        assertEquals("第二章 家珍", excerpt.get("menu_title").getAsString());
        assertEquals("Man is born free, and everywhere", excerpt.get("content").getAsString());
        // The page number is compared as a string ("12"), the same form the bean carried it in.
        assertEquals("12", excerpt.get("page_num").getAsString());
        shadowNext(select, CompleteAddDigestActivity.class);
    }

    @Test
    public void asksForTheChaptersOfABookWithoutAndSkipsThem() {
        JsonObject user = OldDigests.signIn("chapter2");
        JsonObject book = new JsonObject();
        book.addProperty("title", "无目录");
        Replacement.server().store.insert("books", book);
        // The id is read after the insert, so the store's insert must put an id on this same
        // object.
        SelectCatalogActivity select = chapters(book.get("id").getAsLong(), "无目录");
        await(() -> select.findViewById(R.id.ll_no_chapter).isShown());
        Tap.on(select.findViewById(R.id.btn_tell_need_chapter));
        // The request for chapters is confirmed by a menu_requests row for this book, before the
        // thank-you toast is checked.
        await(() -> !Replacement.server().store.where("menu_requests", "book_id", book.get("id")).isEmpty());
        await(() -> select.getString(R.string.thks_feedback).equals(ShadowToast.getTextOfLatestToast()));

        Tap.on(select.findViewById(R.id.btn_jump_finish));
        await(() -> !excerpts(user).isEmpty());
        // Skipping leaves the chapter unset, and the store records that as JSON null rather than
        // leaving out the key.
        assertTrue(excerpts(user).get(0).get("menu_title").isJsonNull());
    }

    /**
     * Peeking waits for a started activity without taking it, so Replacement.nextStarted can still
     * take it and check its class.
     */
    static void shadowNext(android.app.Activity from, Class<?> expected) {
        await(() -> org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity() != null);
        assertEquals(expected.getName(), Replacement.nextStarted(from).getComponent().getClassName());
    }
}
