/*
 * Drives a typed excerpt through creation to the share screen. signIn goes through an
 * ExcerptCreationTest instance. publish types the text on the camera's text screen, waits for the
 * book on AdditionalActivity, publishes from TemplateActivity, and returns ShareExcerptActivity
 * with its bottom sheet up. choose taps one entry of that sheet's list. The tests check that
 * sharing records an excerpt share for the user, and that saving writes one JPEG and closing then
 * ends the creation screens.
 */
package me.syririx.ui.activity;

import me.syririx.Tap;
import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.io.File;
import java.time.Duration;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.widget.bottomsheet.ExpandableBottomSheetDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sharing an excerpt as a picture, saving the card, and where closing the sheet leads. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareExcerptActivityTest extends AppTest {

    private final ExcerptCreationTest creation = new ExcerptCreationTest();
    /**
     * Set before each test; its id finds this user's share rows on the server.
     */
    private JsonObject user;
    /**
     * Kept so a test can check that the camera, the first creation screen, finishes along with the
     * share screen.
     */
    private CameraActivity camera;

    @Before
    public void signIn() throws ReflectiveOperationException {
        user = creation.signIn();
    }

    /** Publishes a typed excerpt; the share screen it opens, with its sheet shown. */
    private ShareExcerptActivity publish() {
        camera = ExcerptCreationTest.camera();
        creation.reading(101);
        ExcerptCreationTest.click(camera, R.id.ll_text);
        ExcerptTextActivity typing = ExcerptCreationTest.next(camera, ExcerptTextActivity.class);
        ExcerptCreationTest.type(typing, R.id.et_content, "满地都是六便士，他却抬头看见了月亮");
        ExcerptCreationTest.click(typing, R.id.toolbar_right);
        AdditionalActivity additional = ExcerptCreationTest.next(typing, AdditionalActivity.class);
        // Publishing waits until AdditionalActivity shows a book in tv_book.
        await(() -> ExcerptCreationTest.text(additional, R.id.tv_book).length() > 0);
        ExcerptCreationTest.click(additional, R.id.toolbar_right);
        TemplateActivity template = ExcerptCreationTest.next(additional, TemplateActivity.class);
        ExcerptCreationTest.click(template, R.id.btn_publish);
        await(() -> shadowOf(template).peekNextStartedActivity() != null);
        ShareExcerptActivity share = ExcerptCreationTest.next(template, ShareExcerptActivity.class);
        // Half a second of main-looper time passes before returning, since callers expect the
        // share sheet to be up.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return share;
    }

    private static ExpandableBottomSheetDialog sheet() {
        return (ExpandableBottomSheetDialog) ShadowDialog.getLatestDialog();
    }

    private static void choose(int entry) {
        RecyclerView platforms = (RecyclerView) sheet().findViewById(R.id.rv);
        // The entry's holder exists only after the list lays it out, so the tap waits for it.
        await(() -> platforms.findViewHolderForAdapterPosition(entry) != null);
        Tap.on(platforms.findViewHolderForAdapterPosition(entry).itemView);
    }

    @Test
    public void sharesTheCardToWechatAndReportsIt() {
        ShareExcerptActivity share = publish();
        assertEquals("满地都是六便士，他却抬头看见了月亮", ExcerptCreationTest.text(share, R.id.tv_content));
        // Entry 0 shares the card; the server must then hold a share of type excerpt for this
        // user.
        choose(0);
        await(() -> !Replacement.server().store.where("shares", "user_id", user.get("id")).isEmpty());
        assertEquals("excerpt", Replacement.server().store.where("shares", "user_id", user.get("id")).get(0).get("type").getAsString());
    }

    @Test
    public void savesTheCardAsAJpegThenClosingEndsTheCreation() {
        // Saving needs external storage mounted, so the state is set before publishing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShareExcerptActivity share = publish();
        File dir = new File(Environment.getExternalStorageDirectory(), "roobook");
        ExpandableBottomSheetDialog sheet = sheet();
        // Entry 5 saves the card into the roobook folder under external storage.
        choose(5);
        await(() -> share.getString(R.string.pic_made_save_gallery_success).equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one file is written, a non-empty .jpg.
        assertEquals(1, dir.list().length);
        assertTrue(dir.listFiles()[0].getName().endsWith(".jpg"));
        assertTrue(dir.listFiles()[0].length() > 0);

        // Closing the sheet finishes the share screen without starting any other screen.
        Tap.on(sheet.findViewById(R.id.iv_close));
        await(share::isFinishing);
        // The creation screens close with it; Main, still open beneath, is not started again.
        assertTrue(camera.isFinishing());
        assertEquals(null, Replacement.nextStarted(share));
    }
}
