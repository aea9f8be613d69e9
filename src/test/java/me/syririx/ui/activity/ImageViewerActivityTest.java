/*
 * Writes a 200 by 300 PNG into a per-test temporary folder and opens the image viewer on its path.
 * It waits until the picture is set on the photo view, then taps its centre and expects the viewer
 * to finish.
 */
package me.syririx.ui.activity;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import me.syririx.AppTest;
import me.syririx.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

/** The image viewer shows a picture and a tap on it closes the viewer. */
public class ImageViewerActivityTest extends AppTest {

    /**
     * JUnit creates this folder before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void showsThePictureAndClosesOnATap() throws Exception {
        File picture = folder.newFile("page.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        android.content.Intent intent = new android.content.Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), ImageViewerActivity.class)
                .putExtra("arg.url", picture.getAbsolutePath());
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        ImageView photo = (ImageView) viewer.findViewById(R.id.photo_view);
        // The picture is decoded off the main thread once the view has been laid out (frames pass).
        await(() -> {
            // Each check advances the main looper by 20 ms, so frames and posted work run between
            // checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return photo.getDrawable() != null;
        });

        long now = SystemClock.uptimeMillis();
        // The tap lands in the middle of the laid-out view.
        float x = photo.getWidth() / 2f;
        float y = photo.getHeight() / 2f;
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up 50 ms apart make one short tap, not a long press.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing 400 ms gives any tap handling that waits out a possible second tap time to run
        // before the finish is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(viewer.isFinishing());
    }
}
