/*
 * Signs in a user and stores a book with one image excerpt, then opens the sort list for that book
 * and taps the first row's image. The intent that tap starts must name PhotoViewManager, and the
 * test opens that screen itself with the same intent. It waits for the picture to load, checks its
 * width and closes the viewer with a synthetic tap. Teardown is shared with BookDigestFragmentTest
 * through its close method.
 */
package me.syririx.activities;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonObject;

import uk.co.senab.photoview.PhotoView;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.fragments.BookDigestFragmentTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** An image excerpt seen full screen, from the list that orders my excerpts. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewManagerTest extends AppTest {

    @After
    public void close() {
        // A fresh BookDigestFragmentTest instance is created only to reuse its close step, so both
        // test classes leave the same state behind.
        new BookDigestFragmentTest().close();
    }

    @Test
    public void showsTheExcerptsPicture() throws Exception {
        JsonObject user = OldDigests.signIn("photo");
        JsonObject book = new JsonObject();
        book.addProperty("title", "Émile");
        Replacement.server().store.insert("books", book);
        JsonObject excerpt = DragSortActivityTest.excerpt(user, book, "", 1500000000L);
        // Type and screenshot are set on the object that DragSortActivityTest.excerpt returned,
        // before the sort screen is opened below.
        excerpt.addProperty("type", 1);
        excerpt.addProperty("screenshot", Uri.fromFile(OldDigests.page("A page.")).toString());
        DragSortActivity sort = DragSortActivityTest.sort(book, 1);
        Tap.on(DragSortActivityTest.list(sort).getChildAt(0).findViewById(R.id.iv_image));

        Intent intent = Replacement.nextStarted(sort);
        assertEquals(PhotoViewManager.class.getName(), intent.getComponent().getClassName());
        PhotoViewManager viewer = Screens.open(PhotoViewManager.class, intent);
        PhotoView photo = (PhotoView) viewer.findViewById(R.id.iv_photo);
        // Both conditions must hold: a hidden spinner alone could mean the load failed, and a
        // drawable alone could still have the spinner on top of it.
        await(() -> viewer.findViewById(R.id.progress).getVisibility() == View.GONE && photo.getDrawable() != null);
        // The third argument is a delta, so any width from 480 to 1440 passes, as 960 ± 480. This
        // lets a picture that was scaled on decode still pass.
        assertEquals(960, photo.getDrawable().getIntrinsicWidth(), 960 / 2);

        // a tap on the picture closes it (the viewer takes the tap through its gestures)
        long now = android.os.SystemClock.uptimeMillis();
        float x = photo.getWidth() / 2f;
        float y = photo.getHeight() / 2f;
        // Down and up share one position and are 50 ms apart (now, then now + 50), so the gesture
        // reads as a short tap rather than a drag or a long press.
        photo.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Closing happens through the gesture handling, possibly after a delay, so the test waits
        // instead of asserting at once.
        await(viewer::isFinishing);
    }
}
