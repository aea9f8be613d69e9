/*
 * Shows a back-camera preview under a crop mask and turns the user's choice into a digest entry. A
 * captured picture or a picked photo goes to CropImageActivity, and the write button goes to
 * BookDigiestAddNoteActivity. Opening and releasing the camera go through mHandler. Activity start
 * and surface creation each post a start message, and the camera opens only once both ready flags
 * are true. A stop message cancels pending starts before releasing the camera. The intent's
 * AddDigestBean, or a new one carrying bookId, travels with each forward intent.
 */
package me.syririx.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.model.AddDigestBean;
import me.syririx.utils.Constants;
import me.syririx.utils.LogUtils;
import me.syririx.widget.MaskSurfaceView;
import me.syririx.widget.colordialog.PromptDialog;

/**
 * Serves as its own picture, shutter, surface and click callback, so every camera and UI event is
 * handled on this instance.
 */
public class NewCameraActivity extends BaseLandscapeActivity implements
        Camera.PictureCallback, Camera.ShutterCallback,
        SurfaceHolder.Callback,View.OnClickListener
{
    @Bind(R.id.sfc_preview)
    SurfaceView sfcPreview;//预览容器
    @Bind(R.id.btn_write)
    TextView btnWrite;//手动输入书摘
    @Bind(R.id.btn_shutter)
    TextView btnShutter;//拍照按钮
    @Bind(R.id.btn_choose_pic)
    TextView btnChoosePic;//选择书摘
    @Bind(R.id.camera_back)
    ImageView cameraBack;//返回

    /**
     * Looked up by id in uiInit rather than bound, and sized there from the swapped display
     * dimensions.
     */
    MaskSurfaceView maskSurfaceView;//裁剪框容器
    private AddDigestBean mAddDigestBean;
    private long bookId;//书的id
    private boolean isKnowBookId;
    /**
     * Both must be true for a start message to open the camera. Otherwise the handler retries or
     * drops the message.
     */
    boolean mIsActivityTeady = false;
    boolean mIsSurfaceTeady = false;

    private static final int PICK_PHOTO = 18;//跳转相册的requestCode
    boolean singleClick;//防止重复拍照
    /**
     * Counts consecutive camera open failures, so the permission dialog appears on alternate
     * failures only.
     */
    int showDialogTimes;
    WindowManager wm;
    int width;
    int height;
    List<String> mSupportFlash;
    int mIndexFlash;
    SurfaceHolder mHolder;
    Camera mCamera;
    Camera.Parameters mParameters;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity_layout_res = R.layout.activity_new_camera;
        super.onCreate(savedInstanceState);
        parseArguments();
        wm = getWindowManager();
        // The display width goes into height and the display height into width. For a display
        // reporting 1080x1920, width becomes 1920 and height becomes 1080.
        height = wm.getDefaultDisplay().getWidth();
        width = wm.getDefaultDisplay().getHeight();
        // Zero means no book is known. In that case no bookid extra is forwarded and the bean's
        // bookId is left as is.
        bookId = getIntent().getLongExtra("me.syririx.argument.bookid", 0);
        if (0 != bookId) {
            isKnowBookId = true;
        }
        uiInit();
    }

    /**
     * Stores the bean under the key that parseArguments reads, so callers must apply it to the
     * intent before starting this activity.
     */
    public static void initArguments(Intent intent, AddDigestBean addDigestBean) {
        intent.putExtra("me.syririx.argument.adddigest", addDigestBean);
    }

    private void parseArguments() {
        mAddDigestBean = (AddDigestBean) getIntent().getSerializableExtra("me.syririx.argument.adddigest");

    }

    private void uiInit() {
        cameraBack.setOnClickListener(this);
        btnWrite.setOnClickListener(this);
        btnShutter.setOnClickListener(this);
        btnChoosePic.setOnClickListener(this);

        sfcPreview.getHolder().addCallback(this);
        sfcPreview.setOnClickListener(this);
        mHolder = sfcPreview.getHolder();
        // Push buffers are the surface type the legacy Camera preview expects on older platform
        // versions.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        maskSurfaceView = (MaskSurfaceView) findViewById(R.id.mask_view);
        // Using the example above, the mask is 1920*5/6 = 1600 wide and 1080/3 = 360 tall.
        maskSurfaceView.setMaskSize(width * 5 / 6, height / 3);

    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsActivityTeady = true;
        // If the surface is not yet created, this message keeps retrying every SLEEP_TIME ms until
        // surfaceCreated sets its flag.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK) {
            // Only the first path is used, which matches the picker's max_num of 1.
            ArrayList<String> photos = data.getStringArrayListExtra("picker_result");
            if (photos != null && photos.size() > 0) {
                Intent intent = new Intent(NewCameraActivity.this, CropImageActivity.class);
                String photoPath = photos.get(0);
                // A new bean gets bookId, but an existing bean from the intent keeps its own
                // bookId on this path.
                if (mAddDigestBean == null) {
                    mAddDigestBean = new AddDigestBean();
                    mAddDigestBean.bookId = bookId;
                }
                CropImageActivity.initArguments(intent, photoPath, mAddDigestBean);
                intent.putExtra("me.syririx.photo.path", photoPath);
                if (bookId != 0) {
                    intent.putExtra("me.syririx.argument.bookid", bookId);
                }
                startActivity(intent);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_back:
                // The stop is queued rather than run inline. finish() proceeds immediately, and
                // surfaceDestroyed also releases the camera.
                mHandler.sendEmptyMessage(MSG_ID_CAMERA_STOP);
                finish();
                break;
            case R.id.btn_write:
                mHandler.sendEmptyMessage(MSG_ID_CAMERA_STOP);
                if (mAddDigestBean == null) {
                    mAddDigestBean = new AddDigestBean();
                }
                // Unlike the photo paths, this one writes a nonzero bookId into an existing bean
                // too.
                if (0 != bookId) {
                    mAddDigestBean.bookId = bookId;
                }
                mAddDigestBean.type = Constants.DIGEST_TYPE_TEXT;
                Intent intent = new Intent(NewCameraActivity.this, BookDigiestAddNoteActivity.class);
                BookDigiestAddNoteActivity.initArguments(intent, "", mAddDigestBean);
                startActivity(intent);
                // The camera screen closes once the text editor is launched.
                finish();
                break;
            case R.id.btn_shutter:
                // The flag is set only while the camera is open and is reset only when saving
                // fails. The success path finishes the activity.
                if (!singleClick && mCamera != null) {
                    singleClick = true;
                    if (mCamera != null) {
                        mCamera.takePicture(this, null, null, this);
                    }
                }
                break;
            case R.id.btn_choose_pic:
                Intent pickIntent = new Intent(this, PhotoPickerActivity.class);
                // The picker opens without its camera tile, in select_mode 0, with at most one
                // photo. The result returns to onActivityResult under PICK_PHOTO.
                pickIntent.putExtra("is_show_camera", false);
                pickIntent.putExtra("select_mode", 0);
                pickIntent.putExtra("max_num", 1);
                startActivityForResult(pickIntent, PICK_PHOTO);
                break;
            default:
                break;
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Fills the new surface with black so it shows black until the preview starts drawing
        // frames.
        Canvas mCanvas = mHolder.lockCanvas();
        mCanvas.drawColor(Color.BLACK);
        mHolder.unlockCanvasAndPost(mCanvas);
        mIsSurfaceTeady = true;
        mHandler.sendEmptyMessage(MSG_ID_CAMERA_START);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is released at once because its display surface is gone. The queued stop then
        // cancels any start retries still pending.
        stopCamera();
        mIsSurfaceTeady = false;
        mHandler.sendEmptyMessage(MSG_ID_CAMERA_STOP);
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        FileOutputStream out = null;
        try {
            // Only queued, so the camera is stopped after this callback returns, not before
            // decoding. A failed save withdraws it and restarts the camera.
            mHandler.sendEmptyMessage(MSG_ID_CAMERA_STOP);
            // The full JPEG is decoded as RGB_565 at 2 bytes per pixel and is not cropped, so
            // cropping is left to CropImageActivity.
            Bitmap bitmap = noCutImage(data);
            // The temp file goes in the platform's default temp directory and is rewritten at JPEG
            // quality 100. Its absolute path is handed to CropImageActivity.
            File temp = File.createTempFile("DCIM", ".tmp");
            out = new FileOutputStream(temp);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            Intent intent = new Intent(NewCameraActivity.this, CropImageActivity.class);
            if (mAddDigestBean == null) {
                mAddDigestBean = new AddDigestBean();
                mAddDigestBean.bookId = bookId;
            }
            CropImageActivity.initArguments(intent, temp.getAbsolutePath(), mAddDigestBean);
            intent.putExtra("me.syririx.photo.path", temp.getAbsolutePath());
            if (bookId != 0) {
                intent.putExtra("me.syririx.argument.bookid", bookId);
            }
            startActivity(intent);
            finish();
        } catch (IOException e) {
            e.printStackTrace();
            singleClick = false;
            mHandler.removeMessages(MSG_ID_CAMERA_STOP);
            mHandler.sendEmptyMessage(MSG_ID_CAMERA_START);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes like noCutImage, with the same RGB_565 setting, but without the gc request.
     */
    private Bitmap getBitmap(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return bm;
    }

    private Bitmap noCutImage(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        System.gc();
        return bitmap;
    }

    /**
     * Cut the picture of bitmap according to the size which's on the camera screen
     *
     * @param data
     * @return bitmap
     */
    private Bitmap cutImage(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // An identity matrix, so this createBitmap produces a filtered copy of the same size.
        Matrix m = new Matrix();
        m.reset();
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), m, true);
        System.gc();
        // Scaling to the preview view's size makes bitmap pixels match on-screen pixels, so the
        // mask size can be applied directly.
        bmp = Bitmap.createScaledBitmap(bmp,
                sfcPreview.getWidth(), sfcPreview.getHeight(), true);
        System.gc();
        if (maskSurfaceView != null) {
            int[] maskSize = maskSurfaceView.getMaskSize();
            // If the mask has not been sized, the whole scaled bitmap is returned uncropped.
            if (maskSize[0] == 0 || maskSize[1] == 0){
                return bmp;
            }
            int bitmapWidth = bmp.getWidth();
            int bitmapHeight = bmp.getHeight();
            LogUtils.kLog().e("maskWidth:" + maskSize[0] + ",maskHeight:" + maskSize[1]);
            LogUtils.kLog().e("bitmapWidth:" + bitmapWidth + ",bitmapHeight:" + bitmapHeight);
            int screenWidth = sfcPreview.getWidth();
            int screenHeight = sfcPreview.getHeight();
            LogUtils.kLog().e("screenWidth:" + screenWidth + ",screenHeight:" + screenHeight);
            // Because bmp was scaled to the preview size, each ratio is 1 and the crop equals the
            // mask. For a 1920x1080 preview and a 1600x360 mask, the crop starts at x = 160, y =
            // 360.
            int sizeWidth = bitmapWidth / screenWidth * maskSize[0];
            int sizeHeight = bitmapHeight / screenHeight * maskSize[1];
            LogUtils.kLog().e("sizeWidth:" + sizeWidth + ",sizeHeight:" + sizeHeight);
            int x = (bitmapWidth - sizeWidth) / 2;
            int y = (bitmapHeight - sizeHeight) / 2;
            bmp = Bitmap.createBitmap(bmp, x, y, sizeWidth, sizeHeight);
        }
        return bmp;
    }

    @Override
    public void onShutter() {
    }

    protected static final int MSG_ID_CAMERA_START = 1;
    protected static final int MSG_ID_CAMERA_STOP = 2;
    /**
     * Created on the UI thread during construction, so start and stop run on the main looper and
     * never overlap each other.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ID_CAMERA_START:
                    // If neither flag is set, the message is simply dropped.
                    if (mIsActivityTeady && mIsSurfaceTeady) {
                        startCamera();
                    } else if (mIsActivityTeady || mIsSurfaceTeady) {
                        // 只有一方就绪时，稍后重试
                        mHandler.removeMessages(MSG_ID_CAMERA_START);
                        mHandler.sendEmptyMessageDelayed(MSG_ID_CAMERA_START, SLEEP_TIME);
                    }
                    break;
                case MSG_ID_CAMERA_STOP:
                    // Pending starts are cleared first so that a queued retry cannot reopen the
                    // camera after this stop.
                    mHandler.removeMessages(MSG_ID_CAMERA_START);
                    mHandler.removeMessages(MSG_ID_CAMERA_STOP);
                    stopCamera();
                    break;
            }
        }

    };
    protected static final long SLEEP_TIME = 50;

    private void startCamera() {
        // Releases any earlier instance and nulls mCamera. If open then fails, mCamera stays null
        // and the configuration below is skipped.
        stopCamera();
        LogUtils.kLog().e("Camera.getNumberOfCameras:" + Camera.getNumberOfCameras());
        try {
            mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
        } catch (Exception e) {
            // The first failure shows the dialog and the second resets the count to 0, so failures
            // 1, 3, 5 and so on show it.
            showDialogTimes++;
            if (showDialogTimes == 1) {
                showAlertDialog();
            } else {
                showDialogTimes = 0;
            }
        }

        if (mCamera != null) {
            // Zero degrees means the preview is drawn without rotation.
            mCamera.setDisplayOrientation(0);
            mParameters = mCamera.getParameters();
            List<String> focusModes = mParameters.getSupportedFocusModes();
            // Continuous-picture focus is set only when the device lists it. Otherwise the
            // camera's default focus mode stays.
            if (focusModes != null && focusModes.contains("continuous-picture")) {
                mParameters.setFocusMode("continuous-picture");
            }

            mSupportFlash = mParameters.getSupportedFlashModes();

            List<Camera.Size> mPreviewSizeList = mParameters.getSupportedPreviewSizes();
            int newSize = 0;
            int height = 0;
            int previewWidth = 0;
            int previewHeight = 0;

            // Each pass overwrites the result, so only the last two entries and the first one
            // count. Width is the largest of those three widths, and height comes from the same
            // entry. Example: for 1920x1080, 1280x720, 640x480, the last pass gives 1280x720
            // and the first entry wins, giving 1920x1080. With a single entry the loop does not
            // run and entry 0 is used.
            for (int i = 0; i < mPreviewSizeList.size() - 1; i++) {
                int size = mPreviewSizeList.get(i).width;
                int height1 = mPreviewSizeList.get(i).height;
                newSize = mPreviewSizeList.get(i + 1).width;
                height = mPreviewSizeList.get(i + 1).height;
                if (size >= newSize) {
                    newSize = size;
                    height = height1;
                }
            }

            if (newSize <= mPreviewSizeList.get(0).width) {
                previewWidth = mPreviewSizeList.get(0).width;
                previewHeight = mPreviewSizeList.get(0).height;
            } else {
                previewWidth = newSize;
                previewHeight = height;
            }
            mParameters.setPreviewSize(previewWidth, previewHeight);

            List<Camera.Size> mPictureSizeList = mParameters.getSupportedPictureSizes();
            int pictureWidth = 0;
            int middlePictureHeight = 0;
            int pictureHeight = 0;
            int mPictureHeight = 0;
            // Uses the same last-pair-versus-first-entry selection as the preview loop.
            // pictureHeight receives the chosen width and mPictureHeight its height, and they go
            // to setPictureSize in that order.
            for (int i = 0; i < mPictureSizeList.size() - 1; i++) {
                int sizeMiddlePicture = mPictureSizeList.get(i).width;
                int middlePictureHeightLine = mPictureSizeList.get(i).height;
                pictureWidth = mPictureSizeList.get(i + 1).width;
                middlePictureHeight = mPictureSizeList.get(i + 1).height;
                if (sizeMiddlePicture >= pictureWidth) {
                    pictureWidth = sizeMiddlePicture;
                    middlePictureHeight = middlePictureHeightLine;
                }
            }

            if (pictureWidth <= mPictureSizeList.get(0).width) {
                pictureHeight = mPictureSizeList.get(0).width;
                mPictureHeight = mPictureSizeList.get(0).height;
            } else {
                pictureHeight = pictureWidth;
                mPictureHeight = middlePictureHeight;
            }
            mParameters.setPictureSize(pictureHeight, mPictureHeight);
            // Preview and picture sizes take effect only here, before the display and preview are
            // attached.
            mCamera.setParameters(mParameters);
            // Failures to attach the holder or start the preview are only logged. The camera stays
            // open, and a later stop still releases it.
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

    /**
     * 弹出提示框
     */
    private void showAlertDialog() {
        // The dialog's only button stops the camera and closes the activity, so the user is not
        // left on a blank preview.
        new PromptDialog(this)
                .setDialogType(2)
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
     * Can be called repeatedly. Nulling mCamera lets the shutter check and startCamera see that no
     * camera is open.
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
        // Back queues a stop and finishes. The method returns false for every key, including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mHandler.sendEmptyMessage(MSG_ID_CAMERA_STOP);
            finish();
        }
        return false;
    }

}
