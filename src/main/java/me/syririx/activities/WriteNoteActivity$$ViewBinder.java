/*
 * Binds WriteNoteActivity's five view fields after the BaseActivity binder has run, looking each
 * up by id in source and casting it to its field type. unbind clears the same fields after the
 * parent step.
 */
package me.syririx.activities;

import android.view.View;

import butterknife.ButterKnife;

import me.syririx.R;

public class WriteNoteActivity$$ViewBinder<T extends me.syririx.activities.WriteNoteActivity> extends me.syririx.activities.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.left_text, "field 'leftText'");
    target.leftText = finder.castView(view, R.id.left_text, "field 'leftText'");
    view = finder.findRequiredView(source, R.id.right_image, "field 'rightImage'");
    target.rightImage = finder.castView(view, R.id.right_image, "field 'rightImage'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
    // toolbarDivider stays an uncast View because its field is declared as View.
    view = finder.findRequiredView(source, R.id.toolbar_divider, "field 'toolbarDivider'");
    target.toolbarDivider = view;
    view = finder.findRequiredView(source, R.id.edit_note, "field 'editNote'");
    target.editNote = finder.castView(view, R.id.edit_note, "field 'editNote'");
  }

  /**
   * Each field set in bind is nulled here, so the two lists must match.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.leftText = null;
    target.rightImage = null;
    target.rightText = null;
    target.toolbarDivider = null;
    target.editNote = null;
  }
}
