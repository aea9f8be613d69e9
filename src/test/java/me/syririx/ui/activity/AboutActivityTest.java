/*
 * Signs in, builds ProfileActivity, taps the about row and takes the started AboutActivity through
 * Clicks.next, then checks the version text shown.
 */
package me.syririx.ui.activity;

import static me.syririx.ui.activity.Clicks.click;
import static me.syririx.ui.activity.Clicks.next;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.common.App;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The about screen shows the installed version. */
public class AboutActivityTest extends AppTest {

    @Test
    public void showsTheInstalledVersion() {
        // Signing in comes first so the profile screen is built for a signed-in user.
        Replacement.signIn("ned");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(App.getInstance(), ProfileActivity.class)).setup().get();
        click(profile, R.id.rl_about_us);
        AboutActivity about = next(profile, AboutActivity.class);
        // The expected text must match the version string the app reports.
        assertEquals("3.1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }
}
