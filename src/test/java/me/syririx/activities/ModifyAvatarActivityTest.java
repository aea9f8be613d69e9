/*
 * Checks that the avatar button opens the photo picker limited to one picture, and that tapping
 * done without a picture closes the screen.
 */
package me.syririx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;

import org.junit.Test;

/** The older avatar screen asks the album for one picture; done without one closes it (it sends nothing). */
public class ModifyAvatarActivityTest extends OldScreenTest {

    @Test
    public void itAsksTheAlbumForOnePicture() {
        signIn("zou");
        ModifyAvatarActivity screen = Screens.open(ModifyAvatarActivity.class);
        Tap.on(screen.findViewById(R.id.modify_avatar_button));
        Intent pick = Replacement.nextStarted(screen);
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        // The default of 0 makes a missing `max_num` extra fail the check rather than pass it.
        assertEquals(1, pick.getIntExtra("max_num", 0));
        Tap.on(screen.findViewById(R.id.modify_complete_button));
        assertTrue(screen.isFinishing());
    }
}
