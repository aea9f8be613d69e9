/*
 * Tests the landscape camera with native graphics, so that image files are really decoded. The
 * shutter test points MaskSurfaceView's picture property at a page image made by OldDigests. close
 * clears that property and closes every screen, so no later test gets the picture. Each path ends
 * in a started activity whose intent is checked: the crop with the shot's path, the note screen
 * with a digest bean, and the crop with a path returned from the photo picker.
 */
package me.syririx.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.BitmapFactory;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.model.AddDigestBean;
import me.syririx.widget.MaskSurfaceView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** The landscape camera: the page shot and handed to the crop, or a digest typed instead. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewCameraActivityTest extends AppTest {

    @After
    public void close() {
        Screens.closeAll();
        System.clearProperty(MaskSurfaceView.PICTURE_PROPERTY);
    }

    @Test
    public void shootsThePageAndHandsItToTheCrop() throws Exception {
        // The property names the file that MaskSurfaceView takes as the picture.
        System.setProperty(MaskSurfaceView.PICTURE_PROPERTY, OldDigests.page("A page.").getPath());
        // As the older main screen opens it.
        NewCameraActivity camera = Screens.open(NewCameraActivity.class, new Intent());
        Tap.on(camera.findViewById(R.id.btn_shutter));
        // The crop starts only after the shot is handled, so the test waits until a started
        // activity is queued.
        Replacement.await(() -> Shadows.shadowOf(camera).peekNextStartedActivity() != null);

        Intent crop = Replacement.nextStarted(camera);
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // the whole picture, uncut
        BitmapFactory.Options shot = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and returns no
        // bitmap.
        shot.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(crop.getStringExtra("me.syririx.photo.path"), shot);
        assertEquals(960, shot.outWidth);
        assertEquals(310, shot.outHeight);
    }

    @Test
    public void typesADigestInsteadOfTheShot() {
        // The landscape camera as the older main screen opens it.
        NewCameraActivity camera = Screens.open(NewCameraActivity.class, new Intent());
        Tap.on(camera.findViewById(R.id.btn_write));
        Intent note = Replacement.nextStarted(camera);
        assertEquals(BookDigiestAddNoteActivity.class.getName(), note.getComponent().getClassName());
        // The bean travels as a Serializable extra, so it is read back with getSerializableExtra
        // and cast.
        assertEquals(0, ((AddDigestBean) note.getSerializableExtra("me.syririx.argument.adddigest")).type);
    }

    @Test
    public void picksThePageFromTheGalleryForTheCrop() throws Exception {
        NewCameraActivity camera = Screens.open(NewCameraActivity.class, new Intent());
        Tap.on(camera.findViewById(R.id.btn_choose_pic));
        // The picker is started for a result, so it is read from the for-result queue. That intent
        // is what receiveResult must be given to match the request.
        Intent pick = Shadows.shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        String picked = OldDigests.page("A page.").getPath();
        // The picker's answer is a string list of paths under KEY_RESULT, and here it holds one
        // path.
        Intent result = new Intent().putStringArrayListExtra(PhotoPickerActivity.KEY_RESULT,
                new java.util.ArrayList<>(java.util.Collections.singletonList(picked)));
        // Delivering RESULT_OK with this intent makes the camera handle the result as if the
        // picker had returned.
        Shadows.shadowOf(camera).receiveResult(pick, android.app.Activity.RESULT_OK, result);
        Intent crop = Replacement.nextStarted(camera);
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // A gallery pick reaches the crop with its path unchanged.
        assertEquals(picked, crop.getStringExtra("me.syririx.photo.path"));
    }
}
