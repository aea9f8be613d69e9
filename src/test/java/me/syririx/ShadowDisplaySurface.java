/*
 * Stand-in for the phone's display surface under a SurfaceView (the camera screens' preview) in the
 * test host, a Robolectric shadow: Robolectric's own holder never creates its surface, so no screen
 * could start its camera. Here, as on a phone, the surface is created once the view is laid out on
 * its window (surfaceCreated, then surfaceChanged with its size), and lockCanvas draws into a
 * picture of that size.
 */
package me.syririx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowDisplaySurface extends ShadowSurfaceView {

    @RealObject
    private SurfaceView view;

    private final Surface holder = new Surface();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // after the traversal that attached it, when it has its size
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view.isAttachedToWindow()) {
                    holder.create(view.getWidth(), view.getHeight());
                }
            }
        });
    }

    /** The view's surface: none until created, then a picture of the view's size. */
    private static class Surface extends ShadowSurfaceView.FakeSurfaceHolder {
        private Bitmap frame;

        void create(int width, int height) {
            if (frame != null || width <= 0 || height <= 0) {
                return;
            }
            frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            for (SurfaceHolder.Callback callback : new ArrayList<>(getCallbacks())) {
                callback.surfaceCreated(this);
            }
            emitSurfaceChanged(PixelFormat.OPAQUE, width, height);
        }

        @Override
        public Canvas lockCanvas() {
            return frame == null ? null : new Canvas(frame);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public Rect getSurfaceFrame() {
            return frame == null ? new Rect() : new Rect(0, 0, frame.getWidth(), frame.getHeight());
        }
    }
}
