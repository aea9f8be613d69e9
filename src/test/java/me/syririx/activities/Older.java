package me.syririx.activities;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.db.PersistenceUtils;
import me.syririx.model.User;
import me.syririx.utils.Global;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** What the older screens' tests share: their sign-in, and waiting on their pull-to-refresh lists. */
public final class Older {

    /**
     * A new user, signed in through the older login screen (NewLoginActivity) as a person types it.
     * The oldest screens read the user from Global.currentUser, which their own login page (a twin
     * of the program's) kept: it is set to the same user and session.
     */
    public static JsonObject signIn(String name) {
        PersistenceUtils.logout();
        Global.currentUser = null;
        JsonObject user = me.syririx.fragments.OldScreens.signIn(name);
        User current = new User();
        current.id = user.get("id").getAsString();
        current.uid = user.get("id").getAsLong();
        current.username = name;
        current.token = PersistenceUtils.getSrfAuth();
        Global.currentUser = current;
        // the login screen's way on to the hub is not this test's
        while (shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        return user;
    }

    /**
     * Steps the main looper's clock 16 ms a frame until the condition holds and the screen has
     * settled (nothing due within the next 3 s, or 5 s more have passed): Ultra-PTR's scrolls
     * repost themselves at no delay until their time has passed, so a looper run to idle (as a
     * tap ends) never returns while one goes on, and its refresh starts and ends on delays.
     */
    public static void until(BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        int settling = 0;
        while (!condition.getAsBoolean() || due(looper, 0) || (due(looper, 3000) && settling++ < 300)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            for (int i = 0; i < 100 && due(looper, 0); i++) {
                looper.runOneTask();
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Whether a task of the looper is due within that many ms. */
    private static boolean due(ShadowLooper looper, long within) {
        Duration next = looper.getNextScheduledTaskTime();
        return !next.isZero() && next.toMillis() <= SystemClock.uptimeMillis() + within;
    }
}
