/*
 * Seeds follow rows straight into the server store. It checks that the profile's fans and
 * following rows each open a list with the expected reader first, and that the row opens that
 * reader's page. The second test points the app at an unreachable server and expects the list's
 * error state with a reload button.
 */
package me.syririx.ui.activity;

import me.syririx.Tap;
import static me.syririx.Replacement.await;
import static me.syririx.ui.activity.Clicks.click;
import static me.syririx.ui.activity.Clicks.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.refactor.multistatelayout.MultiStateLayout;

import com.google.gson.JsonObject;

import java.time.Duration;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.common.App;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The lists of my fans and of the readers I follow, each opening a reader. */
public class FansUserListActivityTest extends AppTest {

    /**
     * A follows row reads as follower follows followed: user_id is the follower and to_user_id is
     * the one followed.
     */
    static void follow(JsonObject follower, JsonObject followed) {
        JsonObject link = new JsonObject();
        link.add("user_id", follower.get("id"));
        link.add("to_user_id", followed.get("id"));
        Replacement.server().store.insert("follows", link);
    }

    /** Opens the list from the profile row and returns the name in its first row, after opening it. */
    private static String firstRowOpened(int row, Class<? extends android.app.Activity> screen) {
        // Builds the profile for the signed-in user; row is the profile entry to click, and screen
        // is the list it must start.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(App.getInstance(), ProfileActivity.class)).setup().get();
        click(profile, row);
        android.app.Activity list = next(profile, screen);
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler_view);
        // Advances the main looper clock by one second so delayed work runs, then waits for at
        // least one row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> recycler.getChildCount() > 0);
        String name = ((TextView) recycler.getChildAt(0).findViewById(R.id.tv_username)).getText().toString();
        // Tapping the first row must start the reader's page, which next checks before the name is
        // returned.
        Tap.on(recycler.getChildAt(0));
        next(list, UserActivity.class);
        return name;
    }

    @Test
    public void myFansAndTheReadersIFollow() {
        JsonObject me = Replacement.signIn("ola");
        follow(Replacement.newUser("pia"), me);
        follow(me, Replacement.newUser("quin"));
        assertEquals("pia", firstRowOpened(R.id.ll_fans, FansUserListActivity.class));
        assertEquals("quin", firstRowOpened(R.id.ll_subscribe, SubscribeUserListActivity.class));
    }

    @Test
    public void aFirstLoadThatFailsOffersAReload() {
        JsonObject me = Replacement.signIn("rue");
        // The server can't be reached: the app is pointed at a closed port of this machine.
        System.setProperty("syririx.server", "http://127.0.0.1:1");
        try {
            FansUserListActivity list = Robolectric.buildActivity(FansUserListActivity.class,
                    new Intent(App.getInstance(), FansUserListActivity.class).putExtra("arg.niubiid", me.get("id").getAsString()))
                    .setup().get();
            MultiStateLayout state = (MultiStateLayout) list.findViewById(R.id.multi_state_layout);
            // Waits for state 1 or 3 and then requires 3, so ending in state 1 fails the assertion
            // instead of leaving the wait unmet.
            await(() -> state.getState() == 1 || state.getState() == 3);
            assertEquals(3, state.getState());
            assertTrue(state.findViewById(R.id.btn_reload).isShown());
        } finally {
            // Called in finally, so it runs even when an assertion above fails.
            Replacement.server();
        }
    }
}
