package me.syririx.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.model.AddDigestBean;

import org.junit.After;
import org.junit.Test;

/** The landscape camera: a digest typed instead of a shot. */
public class NewCameraActivityTest extends AppTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void typesADigestInsteadOfTheShot() {
        // The landscape camera as the older main screen opens it.
        NewCameraActivity camera = Screens.open(NewCameraActivity.class, new Intent());
        Tap.on(camera.findViewById(R.id.btn_write));
        Intent note = Replacement.nextStarted(camera);
        assertEquals(BookDigiestAddNoteActivity.class.getName(), note.getComponent().getClassName());
        assertEquals(0, ((AddDigestBean) note.getSerializableExtra("me.syririx.argument.adddigest")).type);
    }
}
