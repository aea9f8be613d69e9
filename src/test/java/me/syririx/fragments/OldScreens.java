package me.syririx.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Waiting on the older screens (issue 14's tests). Ultra-PTR scrolls its header by reposting at
 * zero delay until its scroller's time is up, so the looper's idle() and idleFor() never return
 * while it moves: here the clock steps a millisecond at a time, with what is due run in between.
 */
public final class OldScreens {

    /** Runs the main looper, the clock stepping, until the condition holds. */
    public static void await(BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            for (int step = 0; step < 16; step++) {
                for (int task = 0; task < 50 && !looper.isIdle(); task++) {
                    looper.runOneTask();
                }
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the condition holds and the pull-to-refresh header is back at rest. */
    public static void settle(PtrFrameLayout ptr, BooleanSupplier condition) {
        await(() -> condition.getAsBoolean() && !ptr.isRefreshing()
                && ptr.getContentView().getTop() <= ptr.getPaddingTop());
    }
}
