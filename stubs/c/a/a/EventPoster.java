/* Stand-in for c.a.a.EventPoster, a name that no version of EventBus holds: it posts on EventBus 2's default bus, where the older screens' onEvent methods are registered. */
package c.a.a;

import de.greenrobot.event.EventBus;

public class EventPoster {
    private static final EventPoster INSTANCE = new EventPoster();

    public static EventPoster getInstance() {
        return INSTANCE;
    }

    /** Hands the event to every subscriber of the default bus (de.greenrobot.event.EventBus). */
    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
