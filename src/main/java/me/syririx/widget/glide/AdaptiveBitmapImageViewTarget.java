package me.syririx.widget.glide;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Shows a loaded bitmap at the full width of its ImageView and makes the view as high as the
 * bitmap's aspect ratio asks, so a screenshot of any shape is shown whole and uncropped.
 */
public class AdaptiveBitmapImageViewTarget extends BitmapImageViewTarget {

    public AdaptiveBitmapImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap resource) {
        ImageView imageView = getView();
        if (resource != null && resource.getWidth() > 0) {
            int width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
            if (width <= 0 && imageView.getLayoutParams() != null && imageView.getLayoutParams().width > 0) {
                width = imageView.getLayoutParams().width;
            }
            if (width <= 0) {
                // Not laid out yet: the bitmap's own size is used.
                width = resource.getWidth();
            }
            // For example a 480 x 960 bitmap in a view 300 wide makes the view 600 high.
            int height = Math.round(width * (float) resource.getHeight() / resource.getWidth());
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (params != null) {
                params.height = height + imageView.getPaddingTop() + imageView.getPaddingBottom();
                imageView.setLayoutParams(params);
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setAdjustViewBounds(true);
        }
        super.setResource(resource);
    }
}
