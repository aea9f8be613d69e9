/*
 * Drives the e-mail edit screen for a user signed in through OldScreenTest. Each test types into
 * the address field, taps the complete button and reads the stored user JsonObject returned by
 * signIn, so the screen's save must change that same object. The first test shows that a refused
 * address leaves the user without an email property before a well-formed one is accepted. The
 * second accepts a dotted local part with a subdomain.
 */
package me.syririx.activities;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;

import me.syririx.R;
import me.syririx.Screens;
import me.syririx.Tap;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Changing the e-mail address on the older screen. */
public class ModifyEmailActivityTest extends OldScreenTest {

    @Test
    public void aWellFormedAddressIsKept() {
        JsonObject me = signIn("ren");
        ModifyEmailActivity screen = Screens.open(ModifyEmailActivity.class);
        // This text has no @, so the screen refuses it with a toast before anything is saved.
        type(screen.getWindow().getDecorView(), R.id.email_edit, "ren.example.com");
        Tap.on(screen.findViewById(R.id.modify_complete));
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(me.has("email"));

        String email = "ren" + me.get("id").getAsString() + "@example.com";
        type(screen.getWindow().getDecorView(), R.id.email_edit, email);
        Tap.on(screen.findViewById(R.id.modify_complete));
        // A successful save finishes the screen, so waiting for isFinishing means the server's
        // answer has come back before the stored user is read.
        await(screen::isFinishing);
        assertEquals(email, me.get("email").getAsString());
    }

    @Test
    public void anAddressWithADotAndASubdomainIsKept() {
        JsonObject me = signIn("lu");
        ModifyEmailActivity screen = Screens.open(ModifyEmailActivity.class);
        String email = "lu.xun" + me.get("id").getAsString() + "@mail.example.com";
        type(screen.getWindow().getDecorView(), R.id.email_edit, email);
        Tap.on(screen.findViewById(R.id.modify_complete));
        await(screen::isFinishing);
        assertEquals(email, me.get("email").getAsString());
    }
}
