/*
 * Binds five views of a CropImageActivity, after the landscape base binder's views: the crop view,
 * the next and retake texts, the operation bar and the camera back image. It nulls the same fields
 * on unbind. Each lookup uses findRequiredView, so a missing id throws with the quoted field name.
 * castView casts each view to the field's declared type.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;
import me.syririx.widget.cropimageview.CropImageView;

public class CropImageActivity$$ViewBinder
        <T extends me.syririx.activities.CropImageActivity>
        extends me.syririx.activities.BaseLandscapeActivity$$ViewBinder<T> {
    /**
     * super.bind comes first, so the fields of BaseLandscapeActivity are bound before these.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        target.iv_crop = (CropImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_crop,
                "field 'iv_crop'"), R.id.iv_crop, "field 'iv_crop'");
        target.btn_next = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.btn_next,
                "field 'btn_next'"), R.id.btn_next, "field 'btn_next'");
        target.btn_retake = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.btn_retake,
                "field 'btn_retake'"), R.id.btn_retake, "field 'btn_retake'");
        target.ll_operate = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_operate,
                "field 'll_operate'"), R.id.ll_operate, "field 'll_operate'");
        target.camera_back = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.camera_back,
                "field 'camera_back'"), R.id.camera_back, "field 'camera_back'");
    }

    /**
     * super.unbind clears the base fields; the five set in bind are nulled here.
     */
    @Override public void unbind(T target) {
        super.unbind(target);
        target.iv_crop = null;
        target.btn_next = null;
        target.btn_retake = null;
        target.ll_operate = null;
        target.camera_back = null;
    }
}
