/*
 * Starts the launch screen, then backs out and destroys it at once. After six seconds of
 * main-looper time, no screen may have been started, so a delayed start does not survive the
 * splash being left early.
 */
package me.syririx.activities;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import me.syririx.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The older version's launch screen. */
public class SplashActivityTest extends AppTest {

    @Test
    public void leftWithinTheFirstSecondItOpensNothing() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // Back is pressed first, and the controller then runs pause, stop and destroy in that
        // order, as a real exit would.
        splash.onBackPressed();
        controller.pause().stop().destroy();
        // Six seconds of queued tasks run after destruction, covering any delayed start posted
        // during the first second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
