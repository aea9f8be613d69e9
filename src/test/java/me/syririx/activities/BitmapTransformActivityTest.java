/*
 * Tests the screen that recognises a photographed page: transform(lines) builds a page image
 * through OldDigests and opens the screen with its path and book 101. One test runs recognition
 * and returns a note from the note screen as an activity result. It then chooses
 * save-without-sending and checks that the details screen receives the text, the note and a false
 * state. The other test checks the under-ten rule and the retake button.
 */
package me.syririx.activities;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A page photographed with the older camera: its text recognised, a note, then the digest's details. */
public class BitmapTransformActivityTest extends AppTest {

    @After
    public void close() {
        Screens.closeAll();
        OldDigests.signOut();
    }

    /** The screen as the camera opens it after a shot of a page of book 101. */
    private static BitmapTransformActivity transform(String... lines) throws Exception {
        Intent intent = new Intent().putExtra("me.syririx.photo.path", OldDigests.page(lines).getPath())
                .putExtra("me.syririx.argument.bookid", 101L);
        return Screens.open(BitmapTransformActivity.class, intent);
    }

    @Test
    public void recognisesThePageAndGoesOnWithANote() throws Exception {
        OldDigests.signIn("transform");
        BitmapTransformActivity transform = transform("Man is born free,", "and everywhere");
        Tap.on(transform.findViewById(R.id.transform_btn));
        EditText text = (EditText) transform.findViewById(R.id.transform_edit);
        // Recognition is asynchronous, and the field is filled once it returns.
        await(() -> text.length() > 0);
        // Only the start and end are checked, so the test holds however the two lines are joined.
        assertTrue(text.getText().toString().startsWith("Man is born free,") && text.getText().toString().endsWith("everywhere"));

        Tap.on(transform.findViewById(R.id.right_text));
        Intent write = Replacement.nextStarted(transform);
        assertEquals(WriteNoteActivity.class.getName(), write.getComponent().getClassName());
        // receiveResult feeds the note back as if the note screen had finished with RESULT_OK, so
        // no note screen has to run.
        shadowOf(transform).receiveResult(write, Activity.RESULT_OK,
                new Intent().putExtra("me.syririx.argument.digest.note", "Rousseau, the first line."));
        assertEquals("Rousseau, the first line.", ((TextView) transform.findViewById(R.id.note_text)).getText().toString());
        // Choosing save-without-sending is what makes the state extra false below, against a
        // default of true.
        Tap.on(transform.findViewById(R.id.save_no_send));
        Tap.on(transform.findViewById(R.id.transform_save_digest));

        Intent menu = Replacement.nextStarted(transform);
        assertEquals(AddDigestMenuActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals(text.getText().toString(), menu.getStringExtra("me.syririx.argument.digest.content"));
        assertEquals("Rousseau, the first line.", menu.getStringExtra("me.syririx.argument.digest.note"));
        assertFalse(menu.getBooleanExtra("me.syririx.argument.digest.state", true));
    }

    @Test
    public void keepsNoDigestShorterThanTenOrRetakes() throws Exception {
        OldDigests.signIn("transform2");
        BitmapTransformActivity transform = transform("Brief.");
        ((EditText) transform.findViewById(R.id.transform_edit)).setText("Brief.");
        Tap.on(transform.findViewById(R.id.transform_save_digest));
        assertEquals(transform.getString(R.string.content_must_greater_than_10), ShadowToast.getTextOfLatestToast());

        Tap.on(transform.findViewById(R.id.transform_take_photo));
        assertEquals(CameraActivity.class.getName(), Replacement.nextStarted(transform).getComponent().getClassName());
    }
}
