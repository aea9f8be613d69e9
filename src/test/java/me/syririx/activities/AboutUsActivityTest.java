/*
 * Opens the about screen and checks that its version text is visible and contains the expected
 * version string.
 */
package me.syririx.activities;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import me.syririx.R;
import me.syririx.Screens;

import org.junit.Test;

/** The older About page with the app's version. */
public class AboutUsActivityTest extends OldScreenTest {

    @Test
    public void itShowsTheVersion() {
        TextView version = (TextView) Screens.open(AboutUsActivity.class).findViewById(R.id.version_text);
        assertTrue(version.isShown());
        // The shown text is also the failure message, so a mismatch reports what was actually
        // displayed.
        assertTrue(version.getText().toString(), version.getText().toString().contains("3.1.0"));
    }
}
