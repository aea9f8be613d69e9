package me.syririx.activities;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import me.syririx.R;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.utils.Global;

import org.junit.Test;

/** Issue 13: editing the profile description on the older screen. */
public class ModifyDescriptionActivityTest extends OldScreenTest {

    @Test
    public void theDescriptionIsKept() {
        JsonObject me = signIn("qi");
        ModifyDescriptionActivity screen = Screens.open(ModifyDescriptionActivity.class);
        type(screen.getWindow().getDecorView(), R.id.description_edit, " 爱读史书 ");
        Tap.on(screen.findViewById(R.id.modify_description_complete));
        await(screen::isFinishing);
        assertEquals("爱读史书", me.get("description").getAsString());
        assertEquals("爱读史书", Global.currentUser.description);
    }
}
