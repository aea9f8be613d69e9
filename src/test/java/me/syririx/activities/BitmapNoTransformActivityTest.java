/*
 * Opens the hand-typing screen with no extras, types padded text and saves it. It checks that the
 * book-finding screen is started with the text trimmed and a true state, then that the right-hand
 * text opens the note screen.
 */
package me.syririx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;

import org.junit.After;
import org.junit.Test;

/** A digest typed by hand (the camera's write button): on to choosing its book. */
public class BitmapNoTransformActivityTest extends AppTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void goesOnToChooseTheBookOfATypedDigest() {
        // As the camera's write button opens it, with no book known.
        BitmapNoTransformActivity write = Screens.open(BitmapNoTransformActivity.class, new Intent());
        ((EditText) write.findViewById(R.id.transform_edit)).setText("  Man is born free, and everywhere ");
        Tap.on(write.findViewById(R.id.transform_save_digest));
        Intent next = Replacement.nextStarted(write);
        assertEquals(AddDigestActivity.class.getName(), next.getComponent().getClassName());
        // The spaces around the typed text are gone, so the screen trims the text before passing
        // it on.
        assertEquals("Man is born free, and everywhere", next.getStringExtra("me.syririx.argument.digest.content"));
        // With a default of false, this passes only if the extra is present and true.
        assertTrue(next.getBooleanExtra("me.syririx.argument.digest.state", false));

        Tap.on(write.findViewById(R.id.right_text));
        assertEquals(WriteNoteActivity.class.getName(), Replacement.nextStarted(write).getComponent().getClassName());
    }
}
