/*
 * Opens the completion screen with a book title, checks that the confirmation names it, and taps
 * back to the shelves. The test registers itself on the EventBus so that onEvent captures the
 * posted Intent, then asserts its action and that the screen is finishing.
 */
package me.syririx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Screens;
import me.syririx.Tap;

import org.junit.After;
import org.junit.Test;

/** The digest saved: back to the shelves, which are told to refresh. */
public class AddDigestCompleteActivityTest extends AppTest {

    private Intent posted;

    @After
    public void close() {
        Screens.closeAll();
    }

    /**
     * EventBus calls this for each Intent posted while the test is registered, and the last one
     * posted is the one kept.
     */
    public void onEvent(Intent event) {
        posted = event;
    }

    @Test
    public void confirmsAndGoesBackToTheShelves() {
        de.greenrobot.event.EventBus.getDefault().register(this);
        try {
            Intent intent = new Intent().putExtra("me.syririx.agrument.booktitle", "活着");
            AddDigestCompleteActivity complete = Screens.open(AddDigestCompleteActivity.class, intent);
            assertTrue(((TextView) complete.findViewById(R.id.toast_text)).getText().toString().contains("活着"));
            Tap.on(complete.findViewById(R.id.go_shelves));
            assertEquals("me.syririx.action_add_digest_complete", posted.getAction());
            assertTrue(complete.isFinishing());
        } finally {
            // Unregistering in finally takes this instance off the default bus even when an
            // assertion fails.
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        }
    }
}
