/*
 * Captures a View either with a FileCallback for the saved file or without one.
 */
package me.syririx.component.e.capture;

import android.view.View;

public interface ViewCaptureListener {
    void onViewCapture(View v, FileCallback callback);

    void onViewCapture(View v);
}
