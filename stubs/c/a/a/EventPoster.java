/* Stand-in for c.a.a.EventPoster, a name no EventBus version holds: posts on the EventBus 2 default bus that the older screens register on. */
package c.a.a;

import de.greenrobot.event.EventBus;

public class EventPoster {
    private static final EventPoster INSTANCE = new EventPoster();

    private EventPoster() {
    }

    public static EventPoster getInstance() {
        return INSTANCE;
    }

    /** Hands the event to every subscriber of the default bus (onEvent / onEventMainThread). */
    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
