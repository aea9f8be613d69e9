/* Stand-in for MultiStateLayout (cn.refactor:multistatelayout, not served by any registry): only the members this app calls. */
package cn.refactor.multistatelayout;

import android.view.View;

/**
 * Told once for each state view when MultiStateLayout first inflates (or is handed) it.
 * The app implements the callback under two names, so both are here; the layout calls both.
 */
public interface OnStateViewCreatedListener {

    default void onViewCreated(View view, int state) {
    }

    default void onStateViewCreated(View view, int state) {
    }
}
