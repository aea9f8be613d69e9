/*
 * Renders an EAN-13 barcode as a PNG and points the app's camera at it through the system property
 * syririx.camera.picture, then follows a scan from SearchActivity's toolbar button to
 * SearchBookResultActivity and checks the book that was found. The property must be set before the
 * scanner is built, and it is cleared in finally so later tests see no picture. The second test
 * clears it itself and expects the camera-unavailable toast with nothing started. Screens opened
 * through Screens.open are closed after each test.
 */
package me.syririx.ui.activity;

import me.syririx.Tap;
import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Scanning a book's ISBN barcode, then looking the book up by its ISBN. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarCodeScannerActivityTest extends AppTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /** A photo of an EAN-13 barcode, as the camera would see it on a book's back. */
    public static File barcodePicture(String isbn) throws Exception {
        // EAN13Writer is asked for a 400 by 160 matrix in which true marks a dark module.
        BitMatrix bars = new EAN13Writer().encode(isbn, BarcodeFormat.EAN_13, 400, 160, null);
        // The bitmap is 80 pixels larger in each direction, and dark cells are copied with a 40
        // pixel offset, leaving a white quiet zone of 40 pixels on every side for the decoder.
        Bitmap bitmap = Bitmap.createBitmap(bars.getWidth() + 80, bars.getHeight() + 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int x = 0; x < bars.getWidth(); x++) {
            for (int y = 0; y < bars.getHeight(); y++) {
                if (bars.get(x, y)) {
                    bitmap.setPixel(x + 40, y + 40, Color.BLACK);
                }
            }
        }
        File file = File.createTempFile("barcode", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void scanningABarcodeLooksTheBookUpByIsbn() throws Exception {
        Replacement.server();
        // The picture encodes ISBN 9787536692930, which must match the single book titled 三体 that
        // the result list shows.
        System.setProperty("syririx.camera.picture", barcodePicture("9787536692930").getPath());
        try {
            scanFromSearch();
        } finally {
            System.clearProperty("syririx.camera.picture");
        }
    }

    private static void scanFromSearch() {
        SearchActivity search = SearchActivityTest.openSearch();
        Tap.on(search.findViewById(R.id.toolbar_right));
        Intent scan = Replacement.nextStarted(search);
        ActivityController<BarCodeScannerActivity> scanning = Robolectric.buildActivity(BarCodeScannerActivity.class, scan).setup();
        BarCodeScannerActivity scanner = scanning.get();
        try {
            // Recognition finishes after setup returns, so the test polls until the scanner has
            // started its next activity.
            await(() -> shadowOf(scanner).peekNextStartedActivity() != null);
            Intent result = Replacement.nextStarted(scanner);
            assertEquals(SearchBookResultActivity.class.getName(), result.getComponent().getClassName());
            SearchBookResultActivity page = Screens.open(SearchBookResultActivity.class, result);
            // the result screen covers the scanner, which stops recognising as it pauses
            scanning.pause();
            // Half a second of main-looper time after the pause lets the scanner act on it before
            // isFinishing is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertTrue(scanner.isFinishing());

            RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_view);
            // Row 0 is the result count text and row 1 the first book, so both must be bound
            // before they are read.
            await(() -> list.getAdapter().getItemCount() > 1 && SearchActivityTest.row(list, 1) != null);
            assertEquals("找到 1 本书", ((TextView) SearchActivityTest.row(list, 0)).getText().toString());
            assertEquals("三体", ((TextView) SearchActivityTest.row(list, 1).findViewById(R.id.tv_book_name)).getText().toString());
        } finally {
            // stop and destroy run even when an assertion fails, so the scanner is not left
            // running into the next test.
            scanning.stop().destroy();
        }
    }

    @Test
    public void withoutACameraPictureTheScannerSaysTheCameraIsUnavailable() {
        System.clearProperty("syririx.camera.picture");
        BarCodeScannerActivity scanner = Screens.open(BarCodeScannerActivity.class,
                BookActivityTest.started(context -> BarCodeScannerActivity.start(context, 1000)));
        assertEquals(scanner.getString(R.string.camera_unavailble), ShadowToast.getTextOfLatestToast());
        assertEquals(null, Replacement.nextStarted(scanner));
    }
}
