/*
 * Wires NewCameraActivity's five @Bind fields to their views after the parent binder has bound its
 * own views. Each view is looked up as required, so a missing id fails at bind time.
 */
package me.syririx.activities;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

/**
 * findRequiredView fails on a missing id, and castView checks the type. The quoted field names
 * appear in those errors.
 */
public class NewCameraActivity$$ViewBinder<T extends NewCameraActivity> extends BaseLandscapeActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.sfc_preview, "field 'sfcPreview'");
    target.sfcPreview = finder.castView(view, R.id.sfc_preview, "field 'sfcPreview'");
    view = finder.findRequiredView(source, R.id.btn_write, "field 'btnWrite'");
    target.btnWrite = finder.castView(view, R.id.btn_write, "field 'btnWrite'");
    view = finder.findRequiredView(source, R.id.btn_shutter, "field 'btnShutter'");
    target.btnShutter = finder.castView(view, R.id.btn_shutter, "field 'btnShutter'");
    view = finder.findRequiredView(source, R.id.btn_choose_pic, "field 'btnChoosePic'");
    target.btnChoosePic = finder.castView(view, R.id.btn_choose_pic, "field 'btnChoosePic'");
    view = finder.findRequiredView(source, R.id.camera_back, "field 'cameraBack'");
    target.cameraBack = finder.castView(view, R.id.camera_back, "field 'cameraBack'");
  }

  /**
   * Nulls the same five fields after the parent unbind runs, so views are not held by the activity
   * once unbound.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.sfcPreview = null;
    target.btnWrite = null;
    target.btnShutter = null;
    target.btnChoosePic = null;
    target.cameraBack = null;
  }
}
