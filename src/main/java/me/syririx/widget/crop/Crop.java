package me.syririx.widget.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.yalantis.ucrop.UCrop;

/**
 * Crops a picture on the crop screen the program already uses (uCrop), with the older version's
 * builder: new Crop(source).output(uri).setCropType(true).start(activity, fragment), then
 * Crop.getOutput(result) in onActivityResult under REQUEST_CROP.
 */
public class Crop {

    /** The request code the crop screen answers under. */
    public static final int REQUEST_CROP = 6709;

    private final Uri mSource;
    private Uri mOutput;
    /** True: a square crop shown through a round window, as avatars are. False: any shape. */
    private boolean mCropType;
    /** With a free crop type: the frame starts as a portrait 3:4 rectangle. */
    private boolean mPortrait;

    public Crop(Uri source) {
        mSource = source;
    }

    /** Where the cropped picture is written. */
    public Crop output(Uri output) {
        mOutput = output;
        return this;
    }

    public Crop setCropType(boolean square) {
        mCropType = square;
        return this;
    }

    public Crop setPortrait(boolean portrait) {
        mPortrait = portrait;
        return this;
    }

    /** Opens the crop screen; its result comes back to the fragment under REQUEST_CROP. */
    public void start(Activity activity, Fragment fragment) {
        fragment.startActivityForResult(getIntent(activity), REQUEST_CROP);
    }

    private Intent getIntent(Activity activity) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        UCrop crop = UCrop.of(mSource, mOutput);
        if (mCropType) {
            options.setCircleDimmedLayer(true);
            options.setShowCropGrid(false);
            crop.withAspectRatio(1, 1);
        } else if (mPortrait) {
            options.setFreeStyleCropEnabled(true);
            crop.withAspectRatio(3, 4);
        } else {
            options.setFreeStyleCropEnabled(true);
        }
        return crop.withOptions(options).getIntent(activity);
    }

    /** The cropped picture of a crop screen's result, or null when it holds none. */
    public static Uri getOutput(Intent result) {
        return result == null ? null : UCrop.getOutput(result);
    }
}
