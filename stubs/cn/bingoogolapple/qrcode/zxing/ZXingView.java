/*
 * Stand-in for BGA QRCode's zxing scanner view (cn.bingoogolapple.qrcode.zxing.ZXingView, not
 * served). The camera is a device: here it is a camera that sees the picture it was given, the
 * file named by the system property "syririx.camera.picture" (the same setting as the CameraView
 * stand-in). Each frame is that picture's luminance, and the code in it is decoded for real with
 * zxing, as the library's view does with a preview frame.
 */
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.EnumMap;
import java.util.Map;

public class ZXingView extends QRCodeView {
    public static final String PICTURE_PROPERTY = "syririx.camera.picture";

    private Bitmap picture;

    public ZXingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ZXingView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /** Opens the camera: it sees the picture it was given, or fails to open without one. */
    @Override
    public void startCamera() {
        String path = System.getProperty(PICTURE_PROPERTY);
        try {
            byte[] bytes = Files.readAllBytes(new File(path).toPath());
            picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException | RuntimeException e) {
            picture = null;
        }
        if (picture == null && mDelegate != null) {
            mDelegate.onScanQRCodeOpenCameraError();
        }
    }

    @Override
    public void stopCamera() {
        stopSpot();
        picture = null;
    }

    /** Starts recognition: the next frame is decoded on a worker thread. */
    @Override
    public void startSpot() {
        mSpotAble = true;
        final Bitmap frame = picture;
        if (frame == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int width = frame.getWidth();
                int height = frame.getHeight();
                int[] pixels = new int[width * height];
                frame.getPixels(pixels, 0, width, 0, 0, width, height);
                byte[] luminance = new byte[width * height];
                for (int i = 0; i < pixels.length; i++) {
                    int p = pixels[i];
                    luminance[i] = (byte) ((Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000);
                }
                final String result = processData(luminance, width, height, false);
                if (result != null && mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mSpotAble && mDelegate != null) {
                                mDelegate.onScanQRCodeSuccess(result);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void stopSpot() {
        mSpotAble = false;
    }

    @Override
    public void openFlashlight() {
    }

    @Override
    public void closeFlashlight() {
    }

    /** Decodes the frame's luminance plane with zxing; null when no code is in it. */
    @Override
    public String processData(byte[] data, int width, int height, boolean isRetry) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
