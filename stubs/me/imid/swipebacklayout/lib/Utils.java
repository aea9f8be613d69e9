/* Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib, not served by any registry): only the members this app calls. */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import java.lang.reflect.Method;

public final class Utils {
    private Utils() {
    }

    /**
     * Makes the activity's window translucent, so the activity below shows while this one slides
     * away. Before API 30 this is only reachable through the hidden convertToTranslucent.
     */
    public static void convertActivityToTranslucent(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= 30) {
                activity.setTranslucent(true);
                return;
            }
            Class<?> listener = Class.forName("android.app.Activity$TranslucentConversionListener");
            Method convert;
            if (Build.VERSION.SDK_INT >= 21) {
                convert = Activity.class.getDeclaredMethod("convertToTranslucent", listener, ActivityOptions.class);
                convert.setAccessible(true);
                convert.invoke(activity, null, null);
            } else {
                convert = Activity.class.getDeclaredMethod("convertToTranslucent", listener);
                convert.setAccessible(true);
                convert.invoke(activity, new Object[] { null });
            }
        } catch (Exception e) {
            // The window stays opaque: the swipe still finishes the activity, only without showing the one below.
        }
    }
}
