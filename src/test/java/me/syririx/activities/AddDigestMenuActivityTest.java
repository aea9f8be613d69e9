/*
 * Exercises the chapter-and-page screen that saves a digest: menu(bookId) opens it with content,
 * an unpublished state and a note, and the tests read the saved excerpt back from the replacement
 * server's store. For a newly inserted book the test types a new chapter and a page. For book 101
 * the screen offers existing chapters and refuses to save until one is picked, and the test picks
 * one by driving a real swipe over the popup wheel through rollWheel. Screens are closed and the
 * session signed out after each test.
 */
package me.syririx.activities;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.model.Book;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A typed or recognised digest's details: its chapter (a new one for a book without), page, then saved. */
public class AddDigestMenuActivityTest extends AppTest {

    @After
    public void close() {
        Screens.closeAll();
        OldDigests.signOut();
    }

    /** The screen as the recognition screen opens it, for a digest of the book, kept unpublished. */
    private static AddDigestMenuActivity menu(long bookId) {
        Book book = new Book();
        book.book_id = bookId;
        // The false state is what the first test later sees as a publish_state of "save".
        Intent intent = new Intent().putExtra("me.syririx.argument.digest.content", "Man is born free, and everywhere")
                .putExtra("me.syririx.argument.digest.state", false)
                .putExtra("me.syririx.argument.digest.note", "Rousseau, the first line.")
                .putExtra("me.syririx.argument.book", book.toString());
        return Screens.open(AddDigestMenuActivity.class, intent);
    }

    @Test
    public void savesTheDigestInANewChapter() {
        JsonObject user = OldDigests.signIn("menu");
        JsonObject book = new JsonObject();
        book.addProperty("title", "Du contrat social");
        Replacement.server().store.insert("books", book);
        AddDigestMenuActivity menu = menu(book.get("id").getAsLong());
        // The chapter input row appears asynchronously, so the fields are filled only once it
        // shows.
        await(() -> menu.findViewById(R.id.write_part_layout).isShown());
        ((EditText) menu.findViewById(R.id.edit_part)).setText("1");
        ((EditText) menu.findViewById(R.id.menu_name)).setText("Subject of the first book");
        ((EditText) menu.findViewById(R.id.page_number_edit)).setText("12");
        Tap.on(menu.findViewById(R.id.complete_layout));

        await(() -> !Replacement.server().store.where("excerpts", "user_id", user.get("id")).isEmpty());
        JsonObject excerpt = Replacement.server().store.where("excerpts", "user_id", user.get("id")).get(0);
        // The chapter number and name are joined by one space: "1" and "Subject of the first book"
        // become the asserted menu title.
        assertEquals("1 Subject of the first book", excerpt.get("menu_title").getAsString());
        assertEquals("12", excerpt.get("page_num").getAsString());
        assertEquals("save", excerpt.get("publish_state").getAsString());
        assertEquals("Rousseau, the first line.", excerpt.get("note").getAsString());
        await(() -> org.robolectric.Shadows.shadowOf(menu).peekNextStartedActivity() != null);
        assertEquals(AddDigestCompleteActivity.class.getName(), Replacement.nextStarted(menu).getComponent().getClassName());
    }

    @Test
    public void asksForAChapterOfABookThatHasThemAndSavesTheOneRolledTo() {
        JsonObject user = OldDigests.signIn("menu2");
        // Unlike the first test, no book is inserted; book 101 is one whose chapters the server
        // returns, so the choose-a-chapter row shows instead of the input row.
        AddDigestMenuActivity menu = menu(101);
        await(() -> menu.findViewById(R.id.part_layout).isShown());
        Tap.on(menu.findViewById(R.id.complete_layout));
        // Saving before a chapter is picked is refused with the empty-chapter toast.
        assertEquals(menu.getString(R.string.menu_info_is_empty), ShadowToast.getTextOfLatestToast());

        Tap.on(menu.findViewById(R.id.popup_arrow));
        PopupWindow wheel = rollWheel();
        // Rolling alone already updates the chapter label while the popup is still open.
        assertEquals("第二章 家珍", ((TextView) menu.findViewById(R.id.part_name)).getText().toString());
        Tap.on(wheel.getContentView()); // the space above the wheel closes it
        Tap.on(menu.findViewById(R.id.complete_layout));
        await(() -> !Replacement.server().store.where("excerpts", "user_id", user.get("id")).isEmpty());
        assertEquals("第二章 家珍", Replacement.server().store.where("excerpts", "user_id", user.get("id")).get(0)
                .get("menu_title").getAsString());
    }

    /**
     * A person's swipe up across the chapter wheel of the popup shown last (once it shows), then its frames drawn
     * while it rolls on and settles on a chapter.
     */
    static PopupWindow rollWheel() {
        // The wheel shows once the chapters have come.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View wheel = popup.getContentView().findViewById(R.id.pop_wheel_curved);
        View window = wheel.getRootView();
        Rect area = new Rect();
        // A wheel with no visible area would swallow no touches, so this fails early and reports
        // its size instead of failing later on the chapter label.
        assertTrue("the wheel has no area: " + wheel.getWidth() + "x" + wheel.getHeight(),
                wheel.isShown() && wheel.getGlobalVisibleRect(area) && area.height() > 0);
        int[] at = new int[2];
        wheel.getLocationInWindow(at);
        float x = at[0] + wheel.getWidth() / 2f;
        // Starting three quarters of the way down leaves room for an upward drag of half the
        // wheel's height.
        float y = at[1] + wheel.getHeight() * 0.75f;
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 16 ms apart, each a twentieth of the height higher: with a 200-pixel wheel the
        // finger climbs 10 px per step, 100 px in all, so the release carries speed and the wheel
        // rolls on.
        for (int step = 1; step <= 10; step++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, MotionEvent.ACTION_MOVE,
                    x, y - step * wheel.getHeight() / 20f, 0));
        }
        // The release comes 176 ms after the press, 16 ms after the last move, at the same
        // half-height offset that move reached.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 176, MotionEvent.ACTION_UP, x, y - wheel.getHeight() / 2f, 0));
        // The rolling advances as frames are drawn, so each frame is drawn onto an offscreen
        // bitmap the size of the window.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // 250 frames of 16 ms move the main looper on 4 s in total, and the roll must settle
        // within that for the chapter assertions to hold.
        for (int frame = 0; frame < 250; frame++) {
            window.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        return popup;
    }
}
