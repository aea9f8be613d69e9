/* Missing class next to Ultra-PTR (in.srain.cube:ultra-ptr 1.0.11 has no PtrHandlerUtils): only the members this app calls. */
package in.srain.cube.views.ptr;

import android.view.View;

public class PtrHandlerUtils {
    private PtrHandlerUtils() {
    }

    /** Whether a pull may start a refresh: only when the content is scrolled to its top. */
    public static boolean canDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /** Whether the content is scrolled to its top, so that a pull may move it down. */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
