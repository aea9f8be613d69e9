/*
 * Stand-in for the device camera (android.hardware.Camera) in the test host, a Robolectric shadow:
 * the camera is a device and is not rebuilt. Robolectric's ShadowCamera answers the open,
 * parameters and preview calls; its picture is empty, so takePicture here hands over the JPEG bytes
 * of the picture named by the system property "syririx.camera.picture", as the program's camera
 * stand-ins do (or, when that is not set, a plain white picture of the chosen picture size).
 */
package me.syririx;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class ShadowDeviceCamera extends ShadowCamera {

    public static final String PICTURE_PROPERTY = "syririx.camera.picture";

    @RealObject
    private Camera camera;

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        takePicture(shutter, raw, null, jpeg);
    }

    /**
     * As a device does: only while previewing; the shutter at once, then the picture on the
     * opener's looper, the preview stopped.
     */
    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, final Camera.PictureCallback raw,
                               final Camera.PictureCallback postview, final Camera.PictureCallback jpeg) {
        if (!isPreviewing()) {
            throw new RuntimeException("takePicture failed");
        }
        if (shutter != null) {
            shutter.onShutter();
        }
        final byte[] picture = picture();
        stopPreview();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (raw != null) {
                    raw.onPictureTaken(null, camera);
                }
                if (postview != null) {
                    postview.onPictureTaken(null, camera);
                }
                if (jpeg != null) {
                    jpeg.onPictureTaken(picture, camera);
                }
            }
        });
    }

    private byte[] picture() {
        String path = System.getProperty(PICTURE_PROPERTY);
        try {
            if (path != null && !path.isEmpty()) {
                return Files.readAllBytes(Paths.get(path));
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + PICTURE_PROPERTY + " file " + path, e);
        }
        Camera.Size size = getParameters().getPictureSize();
        Bitmap white = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        white.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
