/*
 * Tests the preview of a cropped page against the replacement server, with native graphics so the
 * page bitmap is really decoded. open starts the screen with the page's file URI and a bean for
 * book 101, and preview also waits until the fragment holds an uploaded image URL. The tests
 * choose between keeping the page as text or as an image, then check the bean handed to the note
 * step. One test starts signed out to make the first upload fail and then retries it.
 */
package me.syririx.activities;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import java.io.File;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.fragments.DigestPreviewFragment;
import me.syririx.model.AddDigestBean;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Previewing a cropped page: its text recognised by the replacement, kept as text, then the note step. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookDigiestPreviewActivityTest extends AppTest {

    @After
    public void close() {
        Screens.closeAll();
        OldDigests.signOut();
    }

    /** The preview as the crop screen opens it: the cropped picture and the digest so far. */
    static BookDigiestPreviewActivity preview(File page) {
        // Tests that go on to the note step need the uploaded URL first, because the bean's
        // screenShot is built from it.
        BookDigiestPreviewActivity preview = open(page);
        // Recognising a page takes the replacement's tesseract some seconds.
        await(() -> ((DigestPreviewFragment) preview.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container)).getDigestImageUrl() != null);
        return preview;
    }

    /**
     * Does not wait for recognition, so the failed-upload test can catch the error dialog instead.
     */
    private static BookDigiestPreviewActivity open(File page) {
        AddDigestBean bean = new AddDigestBean();
        bean.bookId = 101;
        // The cropped page arrives as the intent's data URI, next to the bean under the adddigest
        // key.
        Intent intent = new Intent().setData(Uri.fromFile(page)).putExtra("me.syririx.argument.adddigest", bean);
        return Screens.open(BookDigiestPreviewActivity.class, intent);
    }

    @Test
    public void uploadsAgainAfterAFailedRecognition() throws Exception {
        // Signed out: the replacement takes no page.
        BookDigiestPreviewActivity preview = open(OldDigests.page("Man is born free,"));
        // The dialog must be showing and must have its positive button before the retry button can
        // be looked up.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive) != null);
        android.view.View retry = ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive);
        // Signing in between the failure and the tap makes the second upload succeed, so a URL
        // proves the retry happened.
        OldDigests.signIn("retry");
        Tap.on(retry);
        DigestPreviewFragment fragment = (DigestPreviewFragment) preview.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        await(() -> fragment.getDigestImageUrl() != null);
    }

    @Test
    public void keepsTheRecognisedTextAndGoesOnToTheNote() throws Exception {
        OldDigests.signIn("preview");
        BookDigiestPreviewActivity preview = preview(OldDigests.page("Man is born free,", "and everywhere"));
        Tap.on(preview.findViewById(R.id.tv_save_text));
        String text = ((EditText) preview.findViewById(R.id.et_digest_content)).getText().toString();
        // Only the two ends are checked, since recognition may join the two lines in its own way;
        // the text itself is the failure message.
        assertTrue(text, text.startsWith("Man is born free,") && text.endsWith("everywhere"));

        Tap.on(preview.findViewById(R.id.right_text));
        Intent next = Replacement.nextStarted(preview);
        assertEquals(BookDigiestAddNoteActivity.class.getName(), next.getComponent().getClassName());
        AddDigestBean bean = (AddDigestBean) next.getSerializableExtra("me.syririx.argument.adddigest");
        assertEquals(text, bean.content);
        // Type 0 marks a digest kept as text; the image test below expects 1.
        assertEquals(0, bean.type);
        // A text digest still carries the page uploaded to the replacement server under its
        // uploads path.
        assertTrue(bean.screenShot, bean.screenShot.startsWith(Replacement.server().url() + "/uploads/"));
    }

    @Test
    public void keepsThePhotoAsAnImageButNotTooShortAText() throws Exception {
        OldDigests.signIn("preview2");
        // "Brief." has 6 characters, too short to be kept as text.
        BookDigiestPreviewActivity preview = preview(OldDigests.page("Brief."));
        Tap.on(preview.findViewById(R.id.tv_save_text));
        ((EditText) preview.findViewById(R.id.et_digest_content)).setText("Brief.");
        Tap.on(preview.findViewById(R.id.right_text));
        assertEquals("书摘内容不可少于10字", ShadowToast.getTextOfLatestToast());

        // Switching to the image keeps the same short page, and this time the next step starts.
        Tap.on(preview.findViewById(R.id.tv_save_image));
        Tap.on(preview.findViewById(R.id.right_text));
        AddDigestBean bean = (AddDigestBean) Replacement.nextStarted(preview).getSerializableExtra("me.syririx.argument.adddigest");
        assertEquals(1, bean.type);
        // As an image, the screenshot is expected to name a jpg file.
        assertTrue(bean.screenShot, bean.screenShot.endsWith(".jpg"));
    }
}
