/*
 * Photographs a page with a CameraView, writes the JPEG bytes it returns to a timestamped file in
 * the camera cache folder and starts CropPhotoActivity on that file, passing on the digest bean
 * and origin value under the same extra keys this screen reads. parseArguments runs in onCreate
 * and again for every new intent, so the fields follow the latest intent. mTaking blocks further
 * shutter presses from a press until onResume or a failed save. The screen finishes itself when an
 * event with one of two actions arrives.
 */
package me.syririx.widget.smoothcamera.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.cameraview.CameraView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import me.syririx.R;
import me.syririx.model.AddDigestBean;
import me.syririx.model.CameraModel;
import me.syririx.widget.smoothcamera.util.FileUtils;

/**
 * Photographs a page for a new digest and hands the picture to CropPhotoActivity, with the digest
 * being made (AddDigestBean) and where the camera was opened from. The digest comes from the
 * intent (initArguments), else from CameraModel (continuing after a digest was added), else a new
 * one for the book id.
 */
public class CameraActivity extends CameraBaseActivity implements View.OnClickListener {

    /**
     * Extra keys read by parseArguments; onPicture reuses ARG_ADD_DIGEST and ARG_FROM_WHERE for
     * the intent it sends to the crop screen.
     */
    private static final String ARG_BOOK_ID = "me.syririx.argument.bookid";
    private static final String ARG_ADD_DIGEST = "me.syririx.argument.adddigest";
    private static final String ARG_FROM_WHERE = "me.syririx.argument.fromwhere";

    private CameraView mCameraView;
    private ImageView mFlashIv;
    private AddDigestBean mAddDigestBean;
    private int mFromWhere;
    private boolean mTaking;

    /**
     * Fills the extras parseArguments reads; this form sets no origin, which parseArguments then
     * reads as 0.
     */
    public static void initArguments(Intent intent, long bookId, AddDigestBean addDigestBean) {
        intent.putExtra(ARG_BOOK_ID, bookId);
        intent.putExtra(ARG_ADD_DIGEST, addDigestBean);
    }

    public static void initArguments(Intent intent, long bookId, AddDigestBean addDigestBean, int fromWhere) {
        initArguments(intent, bookId, addDigestBean);
        intent.putExtra(ARG_FROM_WHERE, fromWhere);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_smoothcamera);
        parseArguments(getIntent());

        mCameraView = (CameraView) findViewById(R.id.camera_view);
        mFlashIv = (ImageView) findViewById(R.id.iv_flash);
        mCameraView.addCallback(new CameraView.Callback() {
            @Override
            public void onPictureTaken(CameraView cameraView, byte[] data) {
                onPicture(data);
            }
        });
        findViewById(R.id.btn_take_photo).setOnClickListener(this);
        findViewById(R.id.camera_back).setOnClickListener(this);
        mFlashIv.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, a later getIntent would still return the intent that first created
        // the screen.
        setIntent(intent);
        parseArguments(intent);
    }

    private void parseArguments(Intent intent) {
        // The bean comes from the intent, else the one kept in CameraModel, else a fresh one. In
        // the CameraModel case the same object is used, so a book id set below is written into
        // that shared bean too. A book id of 0, or none, leaves the bean's own id unchanged.
        mAddDigestBean = (AddDigestBean) intent.getSerializableExtra(ARG_ADD_DIGEST);
        if (mAddDigestBean == null) {
            mAddDigestBean = CameraModel.mAddDigestBean;
        }
        if (mAddDigestBean == null) {
            mAddDigestBean = new AddDigestBean();
        }
        long bookId = intent.getLongExtra(ARG_BOOK_ID, 0);
        if (bookId != 0) {
            mAddDigestBean.bookId = bookId;
        }
        mFromWhere = intent.getIntExtra(ARG_FROM_WHERE, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every resume so the shutter works again after returning from the crop screen
        // or another app.
        mTaking = false;
        mCameraView.start();
    }

    @Override
    protected void onPause() {
        mCameraView.stop();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_photo:
                // Presses are ignored while a capture is pending; after a successful save the flag
                // stays set until the next resume.
                if (!mTaking) {
                    mTaking = true;
                    mCameraView.takePicture();
                }
                break;
            case R.id.iv_flash:
                // Off (0) and on (1) in turn.
                mCameraView.setFlash(mCameraView.getFlash() == 0 ? 1 : 0);
                // The icon's selected state is read back from the camera rather than taken from
                // the value just passed.
                mFlashIv.setSelected(mCameraView.getFlash() != 0);
                break;
            case R.id.camera_back:
                finish();
                break;
            default:
                break;
        }
    }

    /** Saves the JPEG the camera gave in the camera cache and opens the crop screen on it. */
    private void onPicture(byte[] data) {
        // getCacheDir makes the folder when it is missing; the file name carries the capture time
        // in milliseconds.
        File file = new File(FileUtils.getInstance(this).getCacheDir(this), "photo_" + System.currentTimeMillis() + ".jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // The bytes are written unchanged, so the JPEG keeps whatever EXIF orientation the
                // camera put in it.
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // The screen stays open with mTaking cleared so the user can press the shutter again.
            mTaking = false;
            toast("照片保存失败，请重试", Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent(this, CropPhotoActivity.class);
        // The picture goes as a file URI; the bean and origin ride along under this screen's own
        // keys.
        intent.setData(Uri.fromFile(file));
        intent.putExtra(ARG_ADD_DIGEST, mAddDigestBean);
        intent.putExtra(ARG_FROM_WHERE, mFromWhere);
        startActivity(intent);
    }

    @Override
    public void onEventMainThread(Intent event) {
        super.onEventMainThread(event);
        // The digest was added (or the cropped picture went back to the screen that asked for it):
        // the camera is done.
        if ("me.syririx.completeadddigest".equals(event.getAction())
                || "me.syririx.changedigestimage".equals(event.getAction())) {
            finish();
        }
    }
}
