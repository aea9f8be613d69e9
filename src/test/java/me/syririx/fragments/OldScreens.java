package me.syririx.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import in.srain.cube.views.ptr.PtrFrameLayout;

import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.activities.NewLoginActivity;
import me.syririx.db.PersistenceUtils;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Waiting on the older screens. Ultra-PTR scrolls its header by reposting at
 * zero delay until its scroller's time is up, so the looper's idle() and idleFor() never return
 * while it moves: here the clock steps a millisecond at a time, with what is due run in between.
 */
public final class OldScreens {

    /** Runs the main looper, the clock stepping, until the condition holds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            step(16);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // and lets what it started come to rest (scrolls, fades), as a person waits to see it
        step(2000);
    }

    /**
     * A new reader, signed in as the older login screen does it (NewLoginActivity: mobile,
     * password, log in), into the older version's own session (db/PersistenceUtils).
     */
    public static JsonObject signIn(String name) {
        return signIn(Replacement.newUser(name));
    }

    /** The user (of the server's store), signed in through the older login screen. */
    public static JsonObject signIn(JsonObject user) {
        NewLoginActivity login = Screens.open(NewLoginActivity.class);
        ((EditText) login.findViewById(R.id.mobile_edit)).setText(user.get("mobile").getAsString());
        ((EditText) login.findViewById(R.id.password_edit)).setText(Replacement.PASSWORD);
        Tap.on(login.findViewById(R.id.log_in_button));
        await(() -> user.get("id").getAsString().equals(PersistenceUtils.getUserId()));
        return user;
    }

    /** The list row (the view right under its RecyclerView) that holds the view. */
    public static View row(View view) {
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The root views of the windows shown, the last shown last (earlier tests' may stay in it). */
    public static java.util.List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new java.util.ArrayList<>((java.util.List<View>) views.get(instance));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The root view of the window shown last (a popup or a dialog over the screen). */
    public static View topWindow() {
        java.util.List<View> roots = windows();
        return roots.get(roots.size() - 1);
    }

    private static View drawn;

    /**
     * Draws the activity's screen on each frame of the stepped clock, as the display does: what
     * moves in computeScroll (the hub's sliding menu) moves only while it is drawn.
     */
    public static void drawFrames(Activity activity) {
        drawn = activity.getWindow().getDecorView();
    }

    /** Steps the clock by that many milliseconds, one at a time, running what is due. */
    public static void step(int millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int step = 0; step < millis; step++) {
            if (drawn != null && step % 16 == 0) {
                if (drawn.isAttachedToWindow() && drawn.getWidth() > 0) {
                    drawn.draw(new Canvas(Bitmap.createBitmap(drawn.getWidth(), drawn.getHeight(), Bitmap.Config.RGB_565)));
                } else {
                    drawn = null;
                }
            }
            for (int task = 0; task < 50 && !looper.isIdle(); task++) {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
    }

    /** The first shown TextView under root whose text holds the given text; null when none. */
    public static TextView text(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the condition holds and the pull-to-refresh header is back at rest. */
    public static void settle(PtrFrameLayout ptr, BooleanSupplier condition) {
        await(() -> condition.getAsBoolean() && !ptr.isRefreshing()
                && ptr.getContentView().getTop() <= ptr.getPaddingTop());
    }
}
