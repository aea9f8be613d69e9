/*
 * Checks the settings screen's links and its logout. The first test, with no one signed in, taps
 * about and feedback and checks the screen each one starts. The second test signs in, taps logout
 * and confirms it in the dialog. It then expects the screen to close, both Global.currentUser and
 * the PersistenceUtils session to be cleared, and the login screen to be started.
 */
package me.syririx.activities;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.db.PersistenceUtils;
import me.syririx.utils.Global;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The older settings screen: about, feedback, and logging out. */
public class SettingsActivityTest extends OldScreenTest {

    @Test
    public void itOpensAboutAndFeedback() {
        // Nobody is signed in here, so about and feedback must open without a session.
        SettingsActivity settings = Screens.open(SettingsActivity.class);
        Tap.on(settings.findViewById(R.id.user_about_us_layout));
        assertEquals(AboutUsActivity.class.getName(), Replacement.nextStarted(settings).getComponent().getClassName());
        // Each tap's started screen is checked right after its own tap, so the second check reads
        // the feedback start.
        Tap.on(settings.findViewById(R.id.user_feedback_layout));
        assertEquals(FeedBackActivity.class.getName(), Replacement.nextStarted(settings).getComponent().getClassName());
    }

    @Test
    public void loggingOutOpensLogin() {
        signIn("wei");
        SettingsActivity settings = Screens.open(SettingsActivity.class);
        Tap.on(settings.findViewById(R.id.back_login));
        // Logout asks for confirmation first; only the dialog's positive button goes on.
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.old_g6_dialog_positive));
        await(settings::isFinishing);
        assertNull(Global.currentUser);
        // Both sign-in records are checked because the old screens keep the user in Global and the
        // session in PersistenceUtils separately.
        assertEquals(false, PersistenceUtils.isLogin());
        assertEquals(NewLoginActivity.class.getName(), Replacement.nextStarted(settings).getComponent().getClassName());
    }
}
