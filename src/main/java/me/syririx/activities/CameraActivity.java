/*
 * Runs a portrait camera screen that previews through a SurfaceView, cycles flash modes and takes
 * one picture, which is cropped to a centered mask and passed on as a temporary JPEG. Opening and
 * releasing the camera go through mHandler: START opens it only once the activity has started and
 * the surface exists, and STOP cancels pending starts and releases it. Each action that leaves the
 * screen stops the camera first and forwards the book id from the intent when it is nonzero.
 */
package me.syririx.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Bind;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import me.syririx.R;
import me.syririx.utils.LogUtils;
import me.syririx.widget.MaskSurfaceView;
import me.syririx.widget.colordialog.PromptDialog;

public class CameraActivity extends BaseActivity implements View.OnClickListener,
        Callback, PictureCallback, ShutterCallback {
    @Bind(R.id.sfc_preview)
    SurfaceView sfcPreview;
    @Bind(R.id.btn_write)
    ImageButton btnWrite;
    @Bind(R.id.btn_shutter)
    Button btnShutter;
    @Bind(R.id.btn_flash)
    Button btnFlash;
    @Bind(R.id.camera_back)
    ImageView cameraBack;
    /**
     * Open camera, or null when none is held; stopCamera resets it to null after release.
     */
    Camera mCamera;
    Parameters mParameters;
    SurfaceHolder mHolder;
    MaskSurfaceView maskSurfaceView;
    /**
     * Set when a picture is requested so repeated shutter taps don't call takePicture again; it is
     * cleared only when saving the picture fails.
     */
    boolean singleClick;
    /**
     * Display size read in onCreate and used to size the crop mask.
     */
    int width, height;
    WindowManager wm;
    /**
     * Flash modes the camera reports, or null when it reports none; mIndexFlash is the position of
     * the current mode in this list, -1 when unknown.
     */
    List<String> mSupportFlash;
    int mIndexFlash;
    protected static final int MSG_ID_CAMERA_START = 1;
    protected static final int MSG_ID_CAMERA_STOP = 2;
    /**
     * Readiness flags checked together by MSG_ID_CAMERA_START; the activity flag is set in
     * onStart, and the surface flag follows surfaceCreated and surfaceDestroyed.
     */
    boolean mIsActivityTeady = false;
    boolean mIsSurfaceTeady = false;
    protected static final long SLEEP_TIME = 50;
    int showDialogTimes;                    //对话框是否弹出过,没相机权限的情况下.
    private long bookId;                   //书本的id
    private boolean isKnowBookId;           //确定是否取到了 bookid

    /**
     * Runs on the main thread's looper, so opening and releasing the camera happen in order with
     * the UI callbacks that queue these messages.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ID_CAMERA_START:
                    // With neither flag set the message is dropped, so a later onStart or
                    // surfaceCreated has to queue a new start.
                    if (mIsActivityTeady && mIsSurfaceTeady) {
                        startCamera();
                    } else if (mIsActivityTeady || mIsSurfaceTeady) {
                        // 只有一方就绪时稍后重试
                        removeMessages(MSG_ID_CAMERA_START);
                        sendEmptyMessageDelayed(MSG_ID_CAMERA_START, SLEEP_TIME);
                    }
                    break;
                case MSG_ID_CAMERA_STOP:
                    // Pending starts are removed first so a queued retry cannot reopen the camera
                    // right after it is released.
                    removeMessages(MSG_ID_CAMERA_START);
                    removeMessages(MSG_ID_CAMERA_STOP);
                    stopCamera();
                    break;

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout id is assigned before super.onCreate, and the bound views are first used only
        // after that call, in uiInit.
        activity_layout_res = R.layout.activity_camera;
        super.onCreate(savedInstanceState);
        wm = this.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();

        // Id 0 is the default when the extra is absent and means no book; only nonzero ids are
        // forwarded to the next activity.
        bookId = getIntent().getLongExtra("me.syririx.argument.bookid", 0);
        if (bookId != 0) {
            isKnowBookId = true;
        }

        uiInit();
    }

    private void uiInit() {
        cameraBack.setOnClickListener(this);
        btnWrite.setOnClickListener(this);
        btnShutter.setOnClickListener(this);
        btnFlash.setOnClickListener(this);
        sfcPreview.getHolder().addCallback(this);
        sfcPreview.setOnClickListener(this);
        mHolder = sfcPreview.getHolder();
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        maskSurfaceView = (MaskSurfaceView) findViewById(R.id.mask_view);
        // The mask is five sixths of the display width and one third of its height; on a 1080 by
        // 1920 display that is 900 by 640.
        maskSurfaceView.setMaskSize(width * 5 / 6, height / 3);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsActivityTeady = true;
        mHandler.sendEmptyMessage(MSG_ID_CAMERA_START);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Moves to the next supported flash mode after mIndexFlash, wrapping around, applies it to the
     * camera and shows it on the button. Modes other than off, on and auto are skipped by storing
     * their index and recursing: with [off, auto, on, torch] and the current mode on at index 2,
     * the step lands on torch at 3 and the recursive call moves to off at 0. An index of -1 starts
     * at position 0.
     */
    public void setDeniFlashMode() {
        int index;
        String mode;
        // No list, either before a camera was opened or when none is reported, leaves the flash
        // button doing nothing.
        if (mSupportFlash == null) {
            return;
        }
        index = (mIndexFlash + 1) % mSupportFlash.size();
        mode = mSupportFlash.get(index);

        if (Parameters.FLASH_MODE_OFF.equals(mode)) {
            btnFlash.setText(mode);
            mParameters.setFlashMode(mode);
            mCamera.setParameters(mParameters);
            mIndexFlash = mSupportFlash.indexOf(mode);
        } else if (Parameters.FLASH_MODE_ON.equals(mode)) {
            btnFlash.setText(mode);
            mParameters.setFlashMode(mode);
            mCamera.setParameters(mParameters);
            mIndexFlash = mSupportFlash.indexOf(mode);
        } else if (Parameters.FLASH_MODE_AUTO.equals(mode)) {
            btnFlash.setText(mode);
            mParameters.setFlashMode(mode);
            mCamera.setParameters(mParameters);
            mIndexFlash = mSupportFlash.indexOf(mode);
        } else {
            mIndexFlash = mSupportFlash.indexOf(mode);
            setDeniFlashMode();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_back:
                mHandler.sendEmptyMessage(MSG_ID_CAMERA_STOP);
                finish();
                break;
            case R.id.btn_write:
                mHandler.sendEmptyMessage(MSG_ID_CAMERA_STOP);
                Intent intent = new Intent(this, BitmapNoTransformActivity.class);
                if (bookId != 0) {
                    intent.putExtra("me.syririx.argument.bookid", bookId);
                }
                startActivity(intent);
                finish();
                break;
            case R.id.btn_shutter:
                // Ignores taps while a capture is pending or no camera is open; this activity
                // serves as both the shutter and the JPEG callback.
                if (!singleClick && mCamera != null) {
                    singleClick = true;
                    mCamera.takePicture(this, null, null, this);
                }
                break;
            case R.id.btn_flash:
                setDeniFlashMode();
                break;
            default:
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Fills the new surface with black before any preview frames are drawn to it.
        Canvas canvas = mHolder.lockCanvas();
        canvas.drawColor(Color.BLACK);
        mHolder.unlockCanvasAndPost(canvas);
        mIsSurfaceTeady = true;
        mHandler.sendEmptyMessage(MSG_ID_CAMERA_START);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releases the camera at once, since a queued stop would run only after the surface is
        // gone; the STOP message still clears any pending start retries.
        stopCamera();
        mIsSurfaceTeady = false;
        mHandler.sendEmptyMessage(MSG_ID_CAMERA_STOP);
    }

    /**
     * Receives the JPEG bytes, queues a stop, crops the image and writes it at quality 80 to a
     * temporary file, then opens BitmapTransformActivity with that file's path. On an IOException
     * the shutter is unlocked and the preview is restarted instead of leaving.
     */
    @Override
    public void onPictureTaken(final byte[] data, Camera camera) {
        FileOutputStream fos = null;
        try {
            mHandler.sendEmptyMessage(MSG_ID_CAMERA_STOP);
            final Bitmap bitmap = cutImage(data);
            final File file = File.createTempFile("DCIM", ".tmp");
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);

            Intent intent = new Intent(this, BitmapTransformActivity.class);
            intent.putExtra("me.syririx.photo.path", file.getAbsolutePath());
            if (bookId != 0) {
                intent.putExtra("me.syririx.argument.bookid", bookId);
            }
            startActivity(intent);
            finish();
        } catch (IOException e) {
            e.printStackTrace();
            singleClick = false;
            // Cancels the STOP queued at the top of this method before queuing a restart; START
            // itself releases any camera still open before reopening.
            mHandler.removeMessages(MSG_ID_CAMERA_STOP);
            mHandler.sendEmptyMessage(MSG_ID_CAMERA_START);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                    fos = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the JPEG as RGB_565 (two bytes per pixel), rotates it 90 degrees to match the
     * portrait preview, scales it to the preview view's size, then cuts out a centered rectangle
     * the size of the mask. When the mask reports a zero dimension, the whole scaled image is
     * returned.
     */
    private Bitmap cutImage(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        Matrix matrix;
        int w, h, sizeWidth, sizeHeight;
        int x, y;
        matrix = new Matrix();
        matrix.reset();
        matrix.setRotate(90);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        System.gc();
        bitmap = Bitmap.createScaledBitmap(bitmap, sfcPreview.getWidth(), sfcPreview.getHeight(), true);
        System.gc();
        if (maskSurfaceView != null) {
            int[] sizes = maskSurfaceView.getMaskSize();
            if (sizes[0] != 0 && sizes[1] != 0) {
                w = bitmap.getWidth();
                h = bitmap.getHeight();
                LogUtils.kLog().e("maskWidth:" + sizes[0] + ",maskHeight:" + sizes[1]);
                LogUtils.kLog().e("bitmapWidth:" + w + ",bitmapHeight:" + h);
                int screenWitdh = sfcPreview.getWidth();
                int screenHeight = sfcPreview.getHeight();
                LogUtils.kLog().e("screenWidth:" + screenWitdh + ",screenHeight:" + screenHeight);
                // After scaling, the bitmap matches the preview view in size, so each quotient is
                // 1 and the crop equals the mask; with a 1080 by 1920 preview and a 900 by 640
                // mask, the crop starts at x 90, y 640.
                sizeWidth = w / screenWitdh * sizes[0];
                sizeHeight = h / screenHeight * sizes[1];
                LogUtils.kLog().e("sizeWidth:" + sizeWidth + ",sizeHeight:" + sizeHeight);
                x = (w - sizeWidth) / 2;
                y = (h - sizeHeight) / 2;
                bitmap = Bitmap.createBitmap(bitmap, x, y, sizeWidth, sizeHeight);
            }
        }
        return bitmap;
    }

    @Override
    public void onShutter() {
    }

    /**
     * Opens camera 0 and sets continuous-picture focus when supported, the largest preview and
     * picture sizes by area and the flash button label, then attaches the surface and starts the
     * preview. Any camera still held is released first, since an open instance would keep the
     * camera from opening again.
     */
    private void startCamera() {
        // 注意顺序
        stopCamera();
        LogUtils.kLog().e("Camera.getNumberOfCameras:" + Camera.getNumberOfCameras());
        try {
            mCamera = Camera.open(0);            // 此方法抛异常,有些手机里面没有这个权限.
        } catch (Exception e) {
            // Failures are counted so the permission dialog appears only on the first failure for
            // this activity instance; later retries fail silently.
            showDialogTimes++;
            if (showDialogTimes == 1) {
                showAlertDialog();
            }
        }
        if (mCamera != null) {
            mCamera.setDisplayOrientation(90);
            mParameters = mCamera.getParameters();
            if (mParameters.getSupportedFocusModes().contains(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                mParameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            mSupportFlash = mParameters.getSupportedFlashModes();
            List<Size> previewSizeList = mParameters.getSupportedPreviewSizes();
            int w = 0;
            int h = 0;
            // Keeps the supported size with the largest area.
            for (int i = 0; i < previewSizeList.size(); i++) {
                int mW = previewSizeList.get(i).width;
                int mH = previewSizeList.get(i).height;
                // For example, 1280 by 720 (921,600 pixels) followed by 1920 by 1080 (2,073,600)
                // leaves 1920 by 1080; a size with the same area as the kept one does not replace
                // it.
                if (mW * mH > w * h) {
                    w = mW;
                    h = mH;
                }
            }
            mParameters.setPreviewSize(w, h);
            List<Size> supportedPictureSizesList = mParameters.getSupportedPictureSizes();
            w = 0;
            h = 0;
            for (int i = 0; i < supportedPictureSizesList.size(); i++) {
                int mW = supportedPictureSizesList.get(i).width;
                int mH = supportedPictureSizesList.get(i).height;
                if (mW * mH > w * h) {
                    w = mW;
                    h = mH;
                }
            }
            mParameters.setPictureSize(w, h);
            mCamera.setParameters(mParameters);
            // Reads the flash mode from mParameters to set mIndexFlash and the button label before
            // the first flash cycle.
            refreshFlashMode();
            // A failed surface attach or preview start is only logged, and the camera stays open.
            try {
                mCamera.setPreviewDisplay(mHolder);
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                mCamera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //显示一个对话框
    private void showAlertDialog() {
        new PromptDialog(this).setDialogType(2)
                .setTitleText(getString(R.string.permission_decline))
                .setContentText(getString(R.string.camera_permission))
                .setPositiveListener(getString(R.string.i_know), new PromptDialog.OnPositiveListener() {
                    @Override
                    public void onClick(PromptDialog dialog) {
                        dialog.dismiss();
                        mHandler.sendEmptyMessage(MSG_ID_CAMERA_STOP);
                        finish();

                    }
                }).show();
    }

    /**
     * Records where the current flash mode sits in mSupportFlash, -1 when there is no list or the
     * mode is missing, and shows the mode on the button if it is off, on, auto or torch; any other
     * mode leaves the label unchanged.
     */
    private void refreshFlashMode() {
        String mode = mParameters.getFlashMode();
        mIndexFlash = mSupportFlash == null ? -1 : mSupportFlash.indexOf(mode);
        if (Parameters.FLASH_MODE_OFF.equals(mode)) {
            btnFlash.setText(mode);
        } else if (Parameters.FLASH_MODE_ON.equals(mode)) {
            btnFlash.setText(mode);
        } else if (Parameters.FLASH_MODE_AUTO.equals(mode)) {
            btnFlash.setText(mode);
        } else if (Parameters.FLASH_MODE_TORCH.equals(mode)) {
            btnFlash.setText(mode);
        }
    }

    /**
     * Stops the preview before releasing; the null assignment makes repeated calls do nothing and
     * tells the shutter handler that no camera is open.
     */
    private void stopCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
        }
        mCamera = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back queues a stop and finishes; the method returns false for every key, so no key event
        // is reported as handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mHandler.sendEmptyMessage(MSG_ID_CAMERA_STOP);
            finish();
        }
        return false;
    }
}
