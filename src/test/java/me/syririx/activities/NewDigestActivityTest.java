/*
 * Tests finding a new digest's book on the older screen. search fills the search field and fires
 * the search editor action, and results appear in the fragment container, where OldScreens helpers
 * look for text and wait. The ISBN test feeds a barcode picture through MaskSurfaceView's property
 * to a real QRScanActivity and hands its result back. The shelf test confirms the add dialog and
 * waits until the store records a reading state for book 102. noPicture clears the property after
 * each test.
 */
package me.syririx.activities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;

import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.fragments.OldScreens;
import me.syririx.ui.activity.BarCodeScannerActivityTest;
import me.syririx.widget.MaskSurfaceView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import server.Views;

/** A new digest's book: found by a word of its title or by its scanned ISBN, and put on my shelf. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewDigestActivityTest extends OldScreenTest {

    @After
    public void noPicture() {
        System.clearProperty(MaskSurfaceView.PICTURE_PROPERTY);
    }

    /** The screen as the shelf's "new" opens it, with the word searched as a person types it. */
    private static NewDigestActivity search(String word) {
        NewDigestActivity digest = Screens.open(NewDigestActivity.class);
        EditText field = (EditText) digest.findViewById(R.id.search_edit);
        field.setText(word);
        // onEditorAction with IME_ACTION_SEARCH runs the field's editor action listener, as the
        // keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return digest;
    }

    @Test
    public void findsTheBookByAWordOfItsTitle() {
        Older.signIn("新摘录");
        NewDigestActivity digest = search("围城");
        View results = digest.findViewById(R.id.fragment_container);
        // The search word does not contain the author's name, so waiting for the name shows that
        // results have arrived.
        OldScreens.await(() -> OldScreens.text(results, "钱钟书") != null);
        assertNotNull(OldScreens.text(results, "围城"));
        // A book whose title lacks the word must not be in the results.
        assertTrue(OldScreens.text(results, "活着") == null);
    }

    @Test
    public void findsTheBookByItsScannedIsbn() throws Exception {
        Older.signIn("新摘录");
        // The picture shows a barcode of this ISBN, drawn by BarCodeScannerActivityTest, and the
        // property makes the scanner's surface read it.
        System.setProperty(MaskSurfaceView.PICTURE_PROPERTY, BarCodeScannerActivityTest.barcodePicture("9787020024759").getPath());
        NewDigestActivity digest = Screens.open(NewDigestActivity.class);
        Tap.on(digest.findViewById(R.id.go_qrcode));
        Intent scan = Replacement.nextStarted(digest);
        // The scanner is opened as a real screen so that its decoding runs and it finishes with a
        // result.
        QRScanActivity scanner = Screens.open(QRScanActivity.class, scan);
        OldScreens.await(scanner::isFinishing);
        // The scanner's result code and intent are passed back under the original request, as the
        // system would do when it closes.
        shadowOf(digest).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        View results = digest.findViewById(R.id.fragment_container);
        OldScreens.await(() -> OldScreens.text(results, "钱钟书") != null);
        assertNotNull(OldScreens.text(results, "围城"));
    }

    @Test
    public void putsTheFoundBookOnMyShelf() {
        JsonObject reader = Older.signIn("新摘录");
        NewDigestActivity digest = search("围城");
        View results = digest.findViewById(R.id.fragment_container);
        OldScreens.await(() -> OldScreens.text(results, "钱钟书") != null);
        // Taps the list row that holds the author's text, which asks whether to add the book.
        Tap.on(OldScreens.row(OldScreens.text(results, "钱钟书")));
        // asks whether to add it: yes
        OldScreens.await(() -> OldScreens.topWindow().findViewById(R.id.old_g6_dialog_positive) != null);
        Tap.on(OldScreens.topWindow().findViewById(R.id.old_g6_dialog_positive));
        // The wait ends once readingState for this user and book 102 is no longer 0, that is, once
        // the store has recorded the book for the reader.
        OldScreens.await(() -> Views.readingState(Replacement.server().store, reader, 102) != 0);
        OldScreens.await(digest::isFinishing);
    }
}
