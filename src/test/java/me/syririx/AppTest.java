package me.syririx;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests. Robolectric keeps one event bus for the whole test JVM, so the screens
 * of earlier tests would still get this test's events: each test starts with new buses (EventBus 3
 * of the program, EventBus 2 of the older screens), and with
 * the app pointed at the server replacement; the requests it leaves running are cancelled, so
 * that no late answer reaches the next test's screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void newEventBus() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        instance = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The host's clock starts anew for each test: an earlier test's last tap is not this one's.
        for (Class<?> clicks : new Class<?>[]{me.syririx.utils.Utils.class, me.syririx.util.ClickFilter.class}) {
            java.lang.reflect.Field lastTap = clicks.getDeclaredField("lastClickTime");
            lastTap.setAccessible(true);
            lastTap.setLong(null, 0L);
        }
        Replacement.server();
    }

    @After
    public void cancelRequests() {
        com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher().cancelAll();
    }
}
