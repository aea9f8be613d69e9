/*
 * Binds the views of the manual-entry digest screen into its annotated fields, and clears them
 * again on unbind. bind first lets the base binder fill the shared fields. It then looks up each
 * id in source and casts the view to the field's declared type. unbind follows the same order: the
 * base binder first, then each field here is set back to null. The text passed with every lookup
 * names the field in the error ButterKnife raises when a required view is absent or has the wrong
 * type.
 */
package me.syririx.activities;

import android.view.View;

import butterknife.ButterKnife;

import me.syririx.R;

public class BitmapNoTransformActivity$$ViewBinder<T extends me.syririx.activities.BitmapNoTransformActivity> extends me.syririx.activities.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    // One scratch variable is reused for every lookup, and each view is stored in its field only
    // after its cast succeeds.
    View view;
    view = finder.findRequiredView(source, R.id.left_text, "field 'leftText'");
    target.leftText = finder.castView(view, R.id.left_text, "field 'leftText'");
    view = finder.findRequiredView(source, R.id.right_image, "field 'rightImage'");
    target.rightImage = finder.castView(view, R.id.right_image, "field 'rightImage'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
    view = finder.findRequiredView(source, R.id.transform_edit, "field 'transformEdit'");
    target.transformEdit = finder.castView(view, R.id.transform_edit, "field 'transformEdit'");
    view = finder.findRequiredView(source, R.id.save_and_send, "field 'saveAndSend'");
    target.saveAndSend = finder.castView(view, R.id.save_and_send, "field 'saveAndSend'");
    view = finder.findRequiredView(source, R.id.save_no_send, "field 'saveNoSend'");
    target.saveNoSend = finder.castView(view, R.id.save_no_send, "field 'saveNoSend'");
    view = finder.findRequiredView(source, R.id.tramsform_rg, "field 'tramsformRg'");
    target.tramsformRg = finder.castView(view, R.id.tramsform_rg, "field 'tramsformRg'");
    view = finder.findRequiredView(source, R.id.transform_take_photo, "field 'transformTakePhoto'");
    target.transformTakePhoto = finder.castView(view, R.id.transform_take_photo, "field 'transformTakePhoto'");
    view = finder.findRequiredView(source, R.id.transform_save_digest, "field 'transformSaveDigest'");
    target.transformSaveDigest = finder.castView(view, R.id.transform_save_digest, "field 'transformSaveDigest'");
    view = finder.findRequiredView(source, R.id.bottom_bar_layout, "field 'bottomBarLayout'");
    target.bottomBarLayout = finder.castView(view, R.id.bottom_bar_layout, "field 'bottomBarLayout'");
    view = finder.findRequiredView(source, R.id.note_layout, "field 'noteLayout'");
    target.noteLayout = finder.castView(view, R.id.note_layout, "field 'noteLayout'");
    view = finder.findRequiredView(source, R.id.note_text, "field 'noteText'");
    target.noteText = finder.castView(view, R.id.note_text, "field 'noteText'");
  }

  /**
   * Nulling each reference lets the activity drop its views after unbind, so any field added to
   * bind needs a matching line below.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.leftText = null;
    target.rightImage = null;
    target.rightText = null;
    target.transformEdit = null;
    target.saveAndSend = null;
    target.saveNoSend = null;
    target.tramsformRg = null;
    target.transformTakePhoto = null;
    target.transformSaveDigest = null;
    target.bottomBarLayout = null;
    target.noteLayout = null;
    target.noteText = null;
  }
}
