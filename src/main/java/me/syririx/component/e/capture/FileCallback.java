/*
 * Receives the saved image File; BitmapSaver calls onFile on the main thread.
 */
package me.syririx.component.e.capture;

import java.io.File;

public interface FileCallback {
    void onFile(File file);
}
