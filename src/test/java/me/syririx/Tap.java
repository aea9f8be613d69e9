package me.syririx;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

/**
 * A person's tap: it reaches a view only when the view is shown and has a visible area on the
 * laid-out screen (scrolled to, as a person scrolls); otherwise the test fails.
 */
public final class Tap {

    public static void on(View view) {
        assertNotNull("no such view on the screen", view);
        shadowOf(Looper.getMainLooper()).idle();
        String name = name(view);
        assertTrue(name + " is not shown", view.isShown());
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect visible = new Rect();
        assertTrue(name + " has no visible area on the screen",
                view.getGlobalVisibleRect(visible) && visible.width() > 0 && visible.height() > 0);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException noId) {
            return view.getClass().getSimpleName();
        }
    }
}
