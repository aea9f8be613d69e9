package me.syririx;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import com.baoyz.treasure.Treasure;

import me.syririx.common.UserPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The screens a test opens, left after it as a person closing them would: destroyed, so that they
 * stop listening for the next test's events and replies, and signed out.
 */
public final class Screens {

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    public static void closeAll() {
        // Lets the last click's follow-ups run (ButterKnife takes no click until they have).
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by its own code
            }
        }
        opened.clear();
        // and signs out: the preferences stand-in keeps its session into the next test
        Treasure.get(RuntimeEnvironment.getApplication(), UserPrefs.class).setLogin(false);
    }
}
