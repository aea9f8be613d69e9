/*
 * Landscape screen that loads a photo from a file path, lets the user crop it at any aspect ratio,
 * and writes the crop to a temporary JPEG for BookDigiestPreviewActivity. initArguments stores the
 * image path and an AddDigestBean, and the bean is passed to the preview unchanged. The photo is
 * decoded on a background thread, sized against the screen, and set on the UI thread. Retake
 * checks the CAMERA runtime permission on API 23 and above, then reopens the camera through
 * CameraManager and closes this screen. onRequestPermissionsResult finishes that same path after a
 * grant.
 */
package me.syririx.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.syririx.R;
import me.syririx.model.AddDigestBean;
import me.syririx.utils.BitmapUtils;
import me.syririx.utils.Constants;
import me.syririx.widget.cropimageview.CropImageView;
import me.syririx.widget.smoothcamera.core.CameraManager;
import me.syririx.widget.smoothcamera.view.CameraActivity;

public class CropImageActivity extends BaseLandscapeActivity implements View.OnClickListener {
    /**
     * Key for the image path extra. The bean uses the same "me.syririx.argument.adddigest" key as
     * the other digest screens.
     */
    private static final String ARGUMENT_IMAGE_PATH = "ARGUMENT_IMAGE_PATH";
    @Bind(R.id.iv_crop)
    CropImageView iv_crop;
    @Bind(R.id.btn_next)
    TextView btn_next;
    @Bind(R.id.btn_retake)
    TextView btn_retake;
    @Bind(R.id.ll_operate)
    LinearLayout ll_operate;
    @Bind(R.id.camera_back)
    ImageView camera_back;
    /**
     * Used only in initUI to read the default display size.
     */
    private WindowManager wm;
    /**
     * Screen width and height in pixels, passed to the bitmap decoder as the requested size.
     */
    private int mReqWidth;
    private int mReqHeight;
    private String mImagePath;
    private AddDigestBean mAddDigestBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity_layout_res = R.layout.activity_crop_image;
        super.onCreate(savedInstanceState);
        parseArguments();
        initUI();
        initListener();
    }

    public static void initArguments(Intent intent, String imagePath, AddDigestBean bean) {
        intent.putExtra(ARGUMENT_IMAGE_PATH, imagePath);
        intent.putExtra("me.syririx.argument.adddigest", bean);
    }

    private void parseArguments() {
        mImagePath = getIntent().getStringExtra(ARGUMENT_IMAGE_PATH);
        mAddDigestBean = (AddDigestBean) getIntent().getSerializableExtra("me.syririx.argument.adddigest");
    }

    private void initUI() {

        wm = this.getWindowManager();
        mReqWidth = wm.getDefaultDisplay().getWidth();
        mReqHeight = wm.getDefaultDisplay().getHeight();

        // RATIO_FREE lets the crop frame take any width-to-height ratio.
        iv_crop.setCropMode(CropImageView.CropMode.RATIO_FREE);

        showImage();
    }

    private void initListener() {
        btn_next.setOnClickListener(this);
        btn_retake.setOnClickListener(this);
        camera_back.setOnClickListener(this);
        // Hides the operation bar while a finger is down and shows it again on lift. Returning
        // false leaves the event unconsumed, so the crop view still handles the drag.
        iv_crop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ll_operate.setVisibility(View.GONE);
                        break;
                    case MotionEvent.ACTION_UP:
                        ll_operate.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    private void showImage() {

        // Decoding happens off the main thread; the result goes back through runOnUiThread because
        // views may only be changed on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Decodes mImagePath with the screen width and height as the requested size.
                final Bitmap bmp = BitmapUtils.decodeSampledBitmapFromFd(mImagePath, mReqWidth, mReqHeight);
                CropImageActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // CENTER_INSIDE scales the image down to fit the view without cropping it,
                        // and never scales it up.
                        iv_crop.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        iv_crop.setImageBitmap(bmp);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_back:
                finish();
                break;
            case R.id.btn_next:
                onNext();
                break;
            case R.id.btn_retake:
                checkCameraPermission();
                // System.gc only asks the VM for a collection; the permission request or camera
                // start has already been made.
                System.gc();
                break;
            case R.id.right_text:
                startActivity(new Intent(this, CameraActivity.class));
                break;
        }
    }

    private void onNext() {
        FileOutputStream out = null;
        try {
            Bitmap bitmap = iv_crop.getCroppedBitmap();
            // Creates a file named "DCIM", then a unique part, then ".jpg", in the default
            // temporary directory.
            File temp = File.createTempFile("DCIM", ".jpg");
            out = new FileOutputStream(temp);
            // Quality 100 is the highest JPEG quality, which trades file size for detail.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            Intent intent = new Intent(this, BookDigiestPreviewActivity.class);
            // The preview gets the temporary file's absolute path and the same bean this screen
            // received.
            BookDigiestPreviewActivity.initArguments(intent, temp.getAbsolutePath(), mAddDigestBean);
            intent.setData(android.net.Uri.fromFile(temp)); // the preview reads the picture from the data
            startActivity(intent);
            System.gc();
            // Finishing here means back from the preview does not return to this crop screen.
            finish();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // out stays null if the failure happened before the stream opened; otherwise it is
            // closed on every path, including after startActivity.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void goCamera() {
        CameraManager.getInstance().openCamera(this, true);
        // The camera is opened before this screen finishes, so retaking replaces the crop screen.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the CAMERA permission is requested, so only the first result is checked. A denial
        // or an empty result leaves this screen as it is.
        if (requestCode == Constants.REQUEST_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            goCamera();
        }
    }

    /**
     * 检查拍照权限
     */
    private void checkCameraPermission() {
        // Below API 23, permissions are granted at install, so the camera opens straight away.
        if (Build.VERSION.SDK_INT >= 23) {
            int hasCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA},Constants.REQUEST_CAMERA);
            } else {
                goCamera();
            }
        } else {
            goCamera();
        }

    }
}
