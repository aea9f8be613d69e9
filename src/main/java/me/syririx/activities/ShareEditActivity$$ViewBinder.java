/*
 * Fills the share-edit screen's view fields by looking up each one in the source by resource id
 * and casting it to the field's type, after the base activity binder has bound its own fields. The
 * lookups are required ones, so a layout without one of these ids fails during binding rather than
 * leaving a null field. unbind runs the base unbind first and then clears the same six fields.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class ShareEditActivity$$ViewBinder<T extends me.syririx.activities.ShareEditActivity> extends me.syririx.activities.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so fields declared on BaseActivity are set before the ones
    // below.
    super.bind(finder, target, source);

    View view;
    // The quoted field name is only used in the error message if the lookup or the cast fails.
    view = finder.findRequiredView(source, R.id.right_image, "field 'rightImage'");
    target.rightImage = (ImageView) finder.castView(view, R.id.right_image, "field 'rightImage'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'titleText'");
    target.titleText = (TextView) finder.castView(view, R.id.toolbar_title, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.rg_plate, "field 'mPlateRg'");
    target.mPlateRg = (RadioGroup) finder.castView(view, R.id.rg_plate, "field 'mPlateRg'");
    view = finder.findRequiredView(source, R.id.rg_color, "field 'mColorRg'");
    target.mColorRg = (RadioGroup) finder.castView(view, R.id.rg_color, "field 'mColorRg'");
    view = finder.findRequiredView(source, R.id.btn_share, "field 'mShareBtn'");
    target.mShareBtn = (TextView) finder.castView(view, R.id.btn_share, "field 'mShareBtn'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mCancelBtn'");
    target.mCancelBtn = (TextView) finder.castView(view, R.id.btn_cancel, "field 'mCancelBtn'");
  }

  @Override public void unbind(T target) {
    // The base fields are released too, mirroring the order used in bind.
    super.unbind(target);

    target.rightImage = null;
    target.titleText = null;
    target.mPlateRg = null;
    target.mColorRg = null;
    target.mShareBtn = null;
    target.mCancelBtn = null;
  }
}
