/* Stand-in for Luban (top.zibin:Luban, not served by any registry): only the members this app calls. */
package top.zibin.luban;

import java.io.File;

/**
 * Told about one compression run. Callers may implement only onSuccess, so the other two
 * default to doing nothing.
 */
public interface OnCompressListener {

    default void onStart() {
    }

    void onSuccess(File file);

    default void onError(Throwable e) {
    }
}
