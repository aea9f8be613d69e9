/*
 * Drives the page-photographing flow end to end under Robolectric with native graphics. pageWith
 * draws text lines into a JPEG and points the CameraView picture property at it. photograph taps
 * the shutter, answers the crop request by copying the input file to the output unchanged, then
 * waits out the recognition dialog, and textTab switches to the second tab. The tests check the
 * recognised text, the blank-text guard, appending a second page, keeping the photo as an image
 * excerpt, and the retake offer for a blank page. Sign-in goes through an ExcerptCreationTest
 * instance before each test.
 */
package me.syririx.ui.activity;

import me.syririx.Tap;
import static me.syririx.Replacement.await;
import static me.syririx.ui.activity.ExcerptCreationTest.click;
import static me.syririx.ui.activity.ExcerptCreationTest.next;
import static me.syririx.ui.activity.ExcerptCreationTest.text;
import static me.syririx.ui.activity.ExcerptCreationTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.google.android.cameraview.CameraView;
import com.yalantis.ucrop.UCrop;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.model.DoExcerpt;
import me.syririx.Replacement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Photographing a page, cropping it and recognising its text. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecognitionActivityTest extends AppTest {

    /**
     * Used here only to reach ExcerptCreationTest's instance signIn; its static click, next, text
     * and type helpers are imported directly.
     */
    private final ExcerptCreationTest creation = new ExcerptCreationTest();

    @Before
    public void signIn() throws ReflectiveOperationException {
        creation.signIn();
    }

    /** A photographed page: the lines printed in black on white paper, given to the camera. */
    static void pageWith(String... lines) throws IOException {
        // The page is 960 by 1410 pixels, with baselines starting at 160 and spaced 110 apart in a
        // 64-point serif font. The third line of the longest call lands at 160 + 2 * 110 = 380,
        // well inside the page.
        BufferedImage page = new BufferedImage(960, 1410, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = page.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, page.getWidth(), page.getHeight());
        g.setColor(java.awt.Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(new Font(Font.SERIF, Font.PLAIN, 64));
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 60, 160 + i * 110);
        }
        g.dispose();
        // createTempFile gives each call its own file, so a second page in the same test gets a
        // new path instead of reusing the first.
        File file = File.createTempFile("page", ".jpg");
        ImageIO.write(page, "jpg", file);
        // Setting this property is how the picture reaches the camera, so pageWith must run before
        // photograph. With no lines the page is plain white.
        System.setProperty(CameraView.PICTURE_PROPERTY, file.getPath());
    }

    /** Takes the picture, and on the crop screen keeps the whole of it. */
    static RecognitionActivity photograph(CameraActivity camera) throws IOException {
        click(camera, R.id.ll_take_photo);
        // The shutter's result comes asynchronously, so the test waits until an activity has been
        // started before taking the crop intent.
        await(() -> shadowOf(camera).peekNextStartedActivity() != null);
        Intent crop = Replacement.nextStarted(camera);
        Uri in = crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Writing the input unchanged to the output URI, then returning RESULT_OK with that URI,
        // is what the crop screen reports when the whole picture is kept. REPLACE_EXISTING allows
        // the output file to exist already.
        Files.copy(new File(in.getPath()).toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(camera).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        RecognitionActivity recognition = next(camera, RecognitionActivity.class);
        // Recognising a page takes the replacement's tesseract some seconds.
        for (int tries = 0; ShadowDialog.getLatestDialog().isShowing() && tries < 12; tries++) {
            try {
                await(() -> !ShadowDialog.getLatestDialog().isShowing());
            } catch (AssertionError stillRecognising) {
                // wait on
            }
        }
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return recognition;
    }

    static void textTab(RecognitionActivity recognition) {
        await(() -> true);
        // The tab layout's second child is the text tab, where et_content holds the recognised
        // text.
        Tap.on(((ViewGroup) recognition.findViewById(R.id.tab_layout)).getChildAt(1));
        await(() -> true);
    }

    @Test
    public void photographsAPageAndGetsItsText() throws IOException {
        pageWith("Man is born free,", "and everywhere", "he is in chains.");
        RecognitionActivity recognition = photograph(ExcerptCreationTest.camera());
        textTab(recognition);
        String recognised = text(recognition, R.id.et_content);
        // The printed lines of a paragraph are joined, with no blank line between them
        assertTrue(recognised, recognised.startsWith("Man is born free,and everywhere"));
        assertTrue(recognised, recognised.endsWith("he is in chains."));
        // A text of spaces alone is no excerpt
        type(recognition, R.id.et_content, "   ");
        click(recognition, R.id.toolbar_right);
        assertEquals("请输入有效的书摘内容", ShadowToast.getTextOfLatestToast());
        // Puts the recognised text back, because the append check expects the second page to
        // follow exactly this text after one newline.
        type(recognition, R.id.et_content, recognised);

        // Appending returns to the camera; the recognition screen that follows must begin with the
        // earlier text.
        click(recognition, R.id.btn_append);
        CameraActivity again = next(recognition, CameraActivity.class);
        pageWith("Those who think", "themselves masters");
        RecognitionActivity appended = photograph(again);
        String both = text(appended, R.id.et_content);
        assertTrue(both, both.startsWith(recognised + "\nThose who think"));
    }

    @Test
    public void keepsThePhotoAsAnImageExcerpt() throws IOException {
        pageWith("Man is born free,");
        CameraActivity camera = ExcerptCreationTest.camera();
        click(camera, R.id.ll_flashlight);
        // The test only checks that one tap on the flashlight button leaves the camera's flash at
        // 2.
        assertEquals(2, ((CameraView) camera.findViewById(R.id.camera)).getFlash());
        RecognitionActivity recognition = photograph(camera);
        click(recognition, R.id.toolbar_right);
        AdditionalActivity additional = next(recognition, AdditionalActivity.class);
        DoExcerpt excerpt = (DoExcerpt) additional.getIntent().getSerializableExtra("arg.model");
        // A photo kept as an image excerpt is expected to carry type 1.
        assertEquals(1, excerpt.type);
        // The photo was uploaded to the local server, so its URL lies under that server's
        // /uploads/ path.
        assertTrue(excerpt.image, excerpt.image.startsWith(Replacement.server().url() + "/uploads/"));
        // The photo is served back for the full-screen viewer
        okhttp3.Response photo = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(excerpt.image).build()).execute();
        assertEquals(200, photo.code());
        assertTrue(photo.body().bytes().length > 0);
    }

    @Test
    public void aPageWithoutTextOffersToRetake() throws IOException {
        // No lines, so the page is blank white and has no text to recognise.
        pageWith();
        RecognitionActivity recognition = photograph(ExcerptCreationTest.camera());
        textTab(recognition);
        // For a page without text a dialog appears; its positive button finishes the recognition
        // screen and opens the camera again.
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        assertTrue(recognition.isFinishing());
        next(recognition, CameraActivity.class);
    }
}
