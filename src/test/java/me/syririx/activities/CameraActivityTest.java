/*
 * Tests the portrait camera under native graphics. A generated page stands in for the shot through
 * a system property that close clears again. After the shutter, the test checks that
 * BitmapTransformActivity starts with the book id and a photo whose size matches the mask view. A
 * second test cycles the flash modes.
 */
package me.syririx.activities;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.Button;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.widget.MaskSurfaceView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** The portrait camera: the page shot, cropped to its mask and handed to the text recognition. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest extends AppTest {

    @After
    public void close() {
        Screens.closeAll();
        // Cleared so a later test does not get this page as its shot.
        System.clearProperty(MaskSurfaceView.PICTURE_PROPERTY);
    }

    @Test
    public void shootsThePageCroppedToTheMask() throws Exception {
        // The page file named by this property is what the shutter is expected to produce instead
        // of a real camera frame.
        System.setProperty(MaskSurfaceView.PICTURE_PROPERTY, OldDigests.page("A page.", "Its second line.").getPath());
        // As a book's page opens it to add a digest.
        CameraActivity camera = Screens.open(CameraActivity.class, new Intent().putExtra("me.syririx.argument.bookid", 102L));
        Tap.on(camera.findViewById(R.id.btn_shutter));
        // The shot is handled after the tap returns, so the test waits until an activity has been
        // started.
        await(() -> Shadows.shadowOf(camera).peekNextStartedActivity() != null);

        Intent recognise = Replacement.nextStarted(camera);
        assertEquals(BitmapTransformActivity.class.getName(), recognise.getComponent().getClassName());
        assertEquals(102L, recognise.getLongExtra("me.syririx.argument.bookid", 0));
        BitmapFactory.Options shot = new BitmapFactory.Options();
        // With inJustDecodeBounds only the width and height are read into the options; no bitmap
        // is built.
        shot.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(recognise.getStringExtra("me.syririx.photo.path"), shot);
        // getMaskSize is read as width then height, and the saved photo must match both exactly.
        int[] mask = ((MaskSurfaceView) camera.findViewById(R.id.mask_view)).getMaskSize();
        assertEquals(mask[0], shot.outWidth);
        assertEquals(mask[1], shot.outHeight);
    }

    @Test
    public void flashGoesThroughTheCameraModes() {
        CameraActivity camera = Screens.open(CameraActivity.class, new Intent().putExtra("me.syririx.argument.bookid", 102L));
        Button flash = (Button) camera.findViewById(R.id.btn_flash);
        // The button shows "auto" once the camera is ready, and the three taps must lead back
        // there: auto, on, off, auto.
        await(() -> "auto".equals(flash.getText().toString()));
        Tap.on(flash);
        assertEquals("on", flash.getText().toString());
        Tap.on(flash);
        assertEquals("off", flash.getText().toString());
        Tap.on(flash);
        assertEquals("auto", flash.getText().toString());
    }
}
