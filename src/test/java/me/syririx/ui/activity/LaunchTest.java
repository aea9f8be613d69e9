/*
 * Covers app start-up and Main's navigation. The splash leads to the guide on a first run and to
 * Main afterwards. The guide's go button shows on page 2 and hides on page 1, and Main's tabs swap
 * the record and discover fragments. A posted login action starts the login screen, and two back
 * presses end the process.
 */
package me.syririx.ui.activity;

import me.syririx.Tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import java.security.Permission;
import java.time.Duration;

import me.syririx.Replacement;
import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.component.event.ActionEvent;
import me.syririx.ui.fragment.DiscoverFragment;
import me.syririx.ui.fragment.RecordFragment;
import me.syririx.widget.controltabmenu.TabMenu;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The cold start, the guide, the tabs, the login route and the exit. */
public class LaunchTest extends AppTest {

    private static Intent startSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper 500 ms, long enough for the splash to finish and start its next
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(splash.isFinishing());
        return Replacement.nextStarted(splash);
    }

    @Test
    public void firstRunShowsGuideThenMainAndLaterRunsSkipIt() {
        Intent next = startSplash();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        View go = guide.findViewById(R.id.btn_go);
        // Page 2 shows the go button and page 1 hides it; going back to page 2 before the tap
        // shows it reappears.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, go.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.GONE, go.getVisibility());
        pager.setCurrentItem(2);
        Tap.on(go);
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class.getName(),
                Replacement.nextStarted(guide).getComponent().getClassName());

        // A second splash in the same test skips the guide, because the first run was completed.
        assertEquals(MainActivity.class.getName(), startSplash().getComponent().getClassName());
    }

    @Test
    public void tabsSwitchBetweenRecordAndDiscover() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabMenu tabMenu = (TabMenu) main.findViewById(R.id.tab_menu);
        // Child 2 is the discover tab and child 0 the record tab; idling after each tap runs the
        // fragment transactions before the checks.
        Tap.on(tabMenu.getChildAt(2));
        shadowOf(Looper.getMainLooper()).idle();
        RecordFragment record = (RecordFragment) fragmentOf(main, RecordFragment.class);
        DiscoverFragment discover = (DiscoverFragment) fragmentOf(main, DiscoverFragment.class);
        assertTrue(record.isHidden());
        assertTrue(discover.isAdded() && !discover.isHidden());
        Tap.on(tabMenu.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(discover.isHidden() && !record.isHidden());
    }

    /**
     * Returns the first added fragment of the given type, or fails the test naming that type.
     */
    private static Object fragmentOf(MainActivity main, Class<?> type) {
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not added");
    }

    @Test
    public void postedLoginActionOpensLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventBus.getDefault().post(new ActionEvent("action_goto_login"));
        assertEquals(LoginActivity.class.getName(),
                Replacement.nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void doubleBackPressExits() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The first press only arms the exit, so Main stays open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(!main.isFinishing());
        SecurityManager previous = System.getSecurityManager();
        // Turns System.exit into a SecurityException carrying the status, so the second press can
        // be observed without ending the test JVM. The empty checkPermission allows everything
        // else, including restoring the previous manager in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Reached only if the second press returned without calling exit.
            throw new AssertionError("the second press did not exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // Main is already finishing once exit has thrown, so finish ran before System.exit was
        // called.
        assertTrue(main.isFinishing());
    }
}
