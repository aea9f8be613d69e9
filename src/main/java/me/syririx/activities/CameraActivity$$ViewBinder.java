/*
 * Connects CameraActivity's annotated view fields to views in its inflated layout and clears them
 * again. bind runs the base binder first, then looks up each id, failing if the view is missing,
 * and casts the view to the field's type; unbind drops the same references after the base fields.
 */
package me.syririx.activities;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import me.syririx.R;

public class CameraActivity$$ViewBinder<T extends CameraActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.sfc_preview, "field 'sfcPreview'");
    target.sfcPreview = finder.castView(view, R.id.sfc_preview, "field 'sfcPreview'");
    view = finder.findRequiredView(source, R.id.btn_write, "field 'btnWrite'");
    target.btnWrite = finder.castView(view, R.id.btn_write, "field 'btnWrite'");
    view = finder.findRequiredView(source, R.id.btn_shutter, "field 'btnShutter'");
    target.btnShutter = finder.castView(view, R.id.btn_shutter, "field 'btnShutter'");
    view = finder.findRequiredView(source, R.id.btn_flash, "field 'btnFlash'");
    target.btnFlash = finder.castView(view, R.id.btn_flash, "field 'btnFlash'");
    view = finder.findRequiredView(source, R.id.camera_back, "field 'cameraBack'");
    target.cameraBack = finder.castView(view, R.id.camera_back, "field 'cameraBack'");
  }

  /**
   * Nulls each field set in bind so the activity no longer refers to those views; a field added to
   * bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.sfcPreview = null;
    target.btnWrite = null;
    target.btnShutter = null;
    target.btnFlash = null;
    target.cameraBack = null;

  }
}
