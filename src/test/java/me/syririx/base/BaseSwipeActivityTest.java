/*
 * Checks, through WebViewActivity, the lifecycle shared by screens built on BaseSwipeActivity.
 * Once set up, the screen is at the top of ActivityStack, registered on the default EventBus, and
 * has loaded its URL. After pause, stop and destroy, it has left the top of the stack, is
 * unregistered and is finishing.
 */
package me.syririx.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.common.ActivityStack;
import me.syririx.ui.activity.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Every screen's life cycle in BaseSwipeActivity. */
public class BaseSwipeActivityTest extends AppTest {

    @Test
    public void aScreenIsStackedAndHearsEventsUntilItIsDestroyed() {
        Intent intent = new Intent().putExtra("arg.title", "关于").putExtra("arg.url", "http://m.readnotes.example/about");
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebViewActivity screen = controller.get();
        // setup() runs the screen through create, start and resume, so by now it must be the top
        // of the stack.
        assertSame(screen, ActivityStack.getInstance().getTopActivity());
        assertTrue(EventBus.getDefault().isRegistered(screen));
        assertEquals("http://m.readnotes.example/about",
                Shadows.shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl());

        // The lifecycle is driven to destroy to check what the base screen undoes there. If the
        // screen stayed registered on EventBus, a destroyed screen would still receive events.
        controller.pause().stop().destroy();
        assertNotSame(screen, ActivityStack.getInstance().getTopActivity());
        assertFalse(EventBus.getDefault().isRegistered(screen));
        assertTrue(screen.isFinishing());
    }
}
