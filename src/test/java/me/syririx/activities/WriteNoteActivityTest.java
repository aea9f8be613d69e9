/*
 * Checks that WriteNoteActivity shows the note it is given under the digest-note extra. After the
 * right-hand button is tapped, it must return RESULT_OK with the edited note, trimmed, under the
 * same extra key.
 */
package me.syririx.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Screens;
import me.syririx.Tap;

import org.junit.After;
import org.junit.Test;

/** Writing the note of a digest being typed, handed back to the digest screen. */
public class WriteNoteActivityTest extends AppTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void handsTheEditedNoteBack() {
        Intent intent = new Intent().putExtra("me.syririx.argument.digest.note", "First thoughts");
        WriteNoteActivity write = Screens.open(WriteNoteActivity.class, intent);
        EditText note = (EditText) write.findViewById(R.id.edit_note);
        assertEquals("First thoughts", note.getText().toString());
        // The surrounding spaces are there to show that the returned note is trimmed: "  Second
        // thoughts, kept.  " comes back as "Second thoughts, kept.".
        note.setText("  Second thoughts, kept.  ");
        Tap.on(write.findViewById(R.id.right_text));
        // Robolectric's shadow exposes the result that the screen set through setResult, without
        // any caller screen.
        assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
        assertEquals("Second thoughts, kept.", shadowOf(write).getResultIntent().getStringExtra("me.syririx.argument.digest.note"));
    }
}
