package me.syririx.widget.cropimageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The crop view of the older crop screen (CropImageActivity). It is the same view as the
 * smoothcamera crop screen's (a picture with a draggable crop frame, CropMode ratios,
 * getCroppedBitmap), so it is that view under the name the older screen and its binder use.
 */
public class CropImageView extends me.syririx.widget.smoothcamera.widget.CropImageView {

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
