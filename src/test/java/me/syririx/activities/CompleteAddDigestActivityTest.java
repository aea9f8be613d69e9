/*
 * Tests the screen shown after a digest of book 101 is made. Continuing starts the crop screen
 * with a bean that keeps the book but drops the content; a generated page stands in for the camera
 * shot through a system property. Going to the shelf starts NewMainActivity with CLEAR_TOP and
 * clears the static bean in CameraModel. close resets both the static bean and the property after
 * every test.
 */
package me.syririx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.model.AddDigestBean;
import me.syririx.model.CameraModel;
import me.syririx.widget.smoothcamera.core.CameraManager;
import me.syririx.widget.smoothcamera.view.CropPhotoActivity;

import org.junit.After;
import org.junit.Test;

/** After a digest is made: photographing the next page of the same book, or going to the shelf. */
public class CompleteAddDigestActivityTest extends AppTest {

    @After
    public void close() {
        Screens.closeAll();
        // The bean is static, so it is reset here before it can leak into the next test.
        CameraModel.mAddDigestBean = null;
        System.clearProperty(CameraManager.PICTURE_PROPERTY);
    }

    /** The screen as the chapter step opens it, after a digest of book 101 was made. */
    private static CompleteAddDigestActivity complete() {
        AddDigestBean bean = new AddDigestBean();
        bean.bookId = 101;
        bean.excerptedBookId = 101;
        bean.excerptedBookTitle = "活着";
        bean.content = "Man is born free, and everywhere";
        Intent intent = new Intent();
        // initArguments puts the bean into the intent the way the chapter step hands it on.
        CompleteAddDigestActivity.initArguments(intent, bean);
        return Screens.open(CompleteAddDigestActivity.class, intent);
    }

    @Test
    public void photographsTheNextPageOfTheSameBook() throws Exception {
        System.setProperty(CameraManager.PICTURE_PROPERTY, OldDigests.page("Next page.").getPath());
        CompleteAddDigestActivity complete = complete();
        Tap.on(complete.findViewById(R.id.btn_continue_add));
        Intent crop = Replacement.nextStarted(complete);
        assertEquals(CropPhotoActivity.class.getName(), crop.getComponent().getClassName());
        AddDigestBean bean = (AddDigestBean) crop.getSerializableExtra("me.syririx.argument.adddigest");
        assertEquals(101, bean.excerptedBookId);
        // The book stays the same while the content of the digest just made is cleared.
        assertNull(bean.content);
    }

    @Test
    public void goesToTheShelf() {
        CompleteAddDigestActivity complete = complete();
        Tap.on(complete.findViewById(R.id.btn_go_my_shelf));
        // The main looper is moved 500 ms ahead before the started intent is read, since the shelf
        // is not started at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent main = Replacement.nextStarted(complete);
        assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
        // Masking the flags checks only that CLEAR_TOP is set, whatever other flags go with it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertNull(CameraModel.mAddDigestBean);
    }
}
