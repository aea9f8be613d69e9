package me.syririx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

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
        assertTrue(name + " has no visible area on the screen" + sizes(view),
                view.getGlobalVisibleRect(visible) && visible.width() > 0 && visible.height() > 0);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps a tab's title, then lets the screen draw its frames while the pager scrolls to the
     * page (a pager's scroll moves on as it is drawn).
     */
    public static void tab(View title) {
        on(title);
        View screen = title.getRootView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            screen.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertOnTheirPages(screen);
    }

    /** Each pager that is shown has scrolled to its page, so that the page is what a person sees. */
    private static void assertOnTheirPages(View view) {
        if (view instanceof ViewPager && view.isShown()) {
            ViewPager pager = (ViewPager) view;
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                if (!((ViewPager.LayoutParams) page.getLayoutParams()).isDecor && position(page) == pager.getCurrentItem()) {
                    assertEquals(name(pager) + " has not scrolled to page " + pager.getCurrentItem(),
                            page.getLeft() - pager.getPaddingLeft(), pager.getScrollX());
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            assertOnTheirPages(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The adapter position of a pager's page (the pager keeps it in the page's layout params). */
    private static int position(View page) {
        try {
            java.lang.reflect.Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            return position.getInt(page.getLayoutParams());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The sizes of the view and of its parents, which tell where the area was lost. */
    private static String sizes(View view) {
        StringBuilder sizes = new StringBuilder();
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            sizes.append(" < ").append(name((View) v)).append(' ')
                    .append(((View) v).getWidth()).append('x').append(((View) v).getHeight());
        }
        return sizes.toString();
    }

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException noId) {
            return view.getClass().getSimpleName();
        }
    }
}
