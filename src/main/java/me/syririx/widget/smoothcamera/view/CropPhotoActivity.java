/*
 * Full-screen activity that loads a photo from the intent's file URI, lets the user choose a
 * free-ratio crop, and saves the crop to a fixed cache file. When opened to modify an existing
 * image, the crop's URI is posted on the EventBus and the screen closes; otherwise it opens the
 * preview activity with the digest bean read in parseArguments. In both cases the URI is also set
 * as the activity result. Touching the crop view slides the operation panel out to the right, and
 * releasing slides it back.
 */
package me.syririx.widget.smoothcamera.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import me.syririx.R;
import me.syririx.activities.BookDigiestPreviewActivity;
import me.syririx.model.AddDigestBean;
import me.syririx.utils.Constants;
import me.syririx.utils.Utils;
import me.syririx.widget.smoothcamera.util.DeviceUtil;
import me.syririx.widget.smoothcamera.util.FileUtils;
import me.syririx.widget.smoothcamera.util.ImageUtils;
import me.syririx.widget.smoothcamera.widget.CropImageView;

public class CropPhotoActivity extends CameraBaseActivity implements View.OnTouchListener {

    private CropImageView mCropView;

    private LinearLayout mOperateLayout;
    private TextView mNextBtn;

    /**
     * Taken from the intent data; only its path is used for decoding, so it must point to a local
     * file.
     */
    private Uri fileUri;

    private Bitmap oriBitmap;

    private AddDigestBean mAddDigestBean;

    /**
     * Picks the branch taken in saveImageToCache; it is 0 if the extra is missing.
     */
    private int mWhereFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_smoothcrop);

        parseArguments();

        mOperateLayout = (LinearLayout) findViewById(R.id.ll_operate);
        mCropView = (CropImageView) findViewById(R.id.crop_image_view);
        mCropView.setCropMode(CropImageView.CropMode.RATIO_FREE);
        mCropView.setOnTouchListener(this);
        fileUri=getIntent().getData();
        // finish() does not return early, which is why the rest of the setup sits in the else
        // branch.
        if(fileUri == null){
            Utils.showToast("裁切出问题啦，请重新拍照");
            finish();
        }else{
            // Decoded with the camera screen width and height as bounds.
            oriBitmap = ImageUtils.decodeBitmapWithOrientationMax(fileUri.getPath(), DeviceUtil.getScreenWidthForCamera(CropPhotoActivity.this),
                    DeviceUtil.getScreenHeightForCamera(CropPhotoActivity.this));
            mCropView.setImageBitmap(oriBitmap);
            // The panel fades in over 1500 ms.
            showPanelAnim();
            mNextBtn = (TextView) findViewById(R.id.btn_next);
            mNextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmCropPhoto();
                }
            });
            findViewById(R.id.camera_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            findViewById(R.id.btn_retake).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.gc();
                    finish();
                }
            });
        }

    }



    private void parseArguments() {
        if (getIntent() != null) {
            // The digest bean may be null if the extra is absent; it is passed on unchanged to the
            // preview screen.
            mAddDigestBean = (AddDigestBean) getIntent().getSerializableExtra("me.syririx.argument.adddigest");
            mWhereFrom = getIntent().getIntExtra("me.syririx.argument.fromwhere", 0);
        }
    }


    private void confirmCropPhoto() {
        // If getCroppedBitmap gives null, saveImageToCache does nothing and the screen stays open.
        saveImageToCache(mCropView.getCroppedBitmap());
    }

    private void saveImageToCache(final Bitmap bitmap) {
        if (bitmap != null) {
            try {
                // Every crop overwrites the same croppedcache.jpg in the cache directory, so the
                // URI passed on always points to the latest crop.
                ImageUtils.saveToFile(this, FileUtils.getInstance(this).getCacheDir(this) + "/croppedcache.jpg", false, bitmap);
                Intent intent = new Intent("me.syririx.changedigestimage");
                intent.setData(Uri.parse("file://" + FileUtils.getInstance(this).getCacheDir(this) + "/croppedcache.jpg"));
                // The result is set before branching, so a caller that started this screen for a
                // result receives the file URI in either case.
                setResult(Activity.RESULT_OK, intent);
                dismissProgressDialog();

                // Opened to replace an existing image: post the result and close
                if (Constants.TYPE_FROM_MODIFY_IMAGE_DIGEST == mWhereFrom) {
                    // Subscribers with an onEventMainThread(Intent) handler, as declared in
                    // CameraBaseActivity, receive this same intent with the file URI.
                    EventBus.getDefault().post(intent);
                    finish();
                } else {
                    // Opens the preview with the crop's URI and the digest bean from the starting
                    // intent.
                    Intent backIntent = new Intent(CropPhotoActivity.this, BookDigiestPreviewActivity.class);
                    backIntent.setData(Uri.parse("file://" + FileUtils.getInstance(this).getCacheDir(this) + "/croppedcache.jpg"));
                    BookDigiestPreviewActivity.initArguments(backIntent, mAddDigestBean);
                    startActivity(backIntent);
                }

            } catch (Exception e) {
                e.printStackTrace();
                toast("裁剪图片异常，请重试", Toast.LENGTH_LONG);
            }
        }
    }


    private void startHideAnim() {
        // Moves the panel right by its own measured width, from 0 to that width, over 350 ms;
        // before layout the width is 0, so the panel does not move.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mOperateLayout, "translationX", 0, mOperateLayout.getMeasuredWidth());
        animator.setDuration(350);
        animator.start();
    }

    private void startShowAnim() {
        // This is the reverse of startHideAnim: the panel returns from its measured width to 0
        // over 350 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mOperateLayout, "translationX", mOperateLayout.getMeasuredWidth(), 0);
        animator.setDuration(350);
        animator.start();
    }

    private void showPanelAnim() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mOperateLayout, "alpha", 0f, 1f);
        animator.setDuration(1500);
        animator.start();
    }


    /**
     * Returning false leaves the event unconsumed, so CropImageView still receives it and handles
     * the crop drag.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN :
                startHideAnim();
                break;
            case MotionEvent.ACTION_UP :
                startShowAnim();
                break;
            default:
                break;
        }
        return false;
    }

}
