/*
 * Connects the fields of an AddDigestCompleteActivity to the views in its layout, and clears them
 * again. bind first lets the parent binder fill its own fields, then looks up each id and casts
 * the view to the field's type. unbind nulls the same fields after the parent has cleared its own.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class AddDigestCompleteActivity$$ViewBinder<T extends me.syririx.activities.AddDigestCompleteActivity>
    extends me.syririx.activities.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent, and the quoted field text names the field in
    // the reported error.
    view = finder.findRequiredView(source, R.id.left_text, "field 'leftText'");
    target.leftText = finder.castView(view, R.id.left_text, "field 'leftText'");
    view = finder.findRequiredView(source, R.id.right_image, "field 'rightImage'");
    target.rightImage = finder.castView(view, R.id.right_image, "field 'rightImage'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
    view = finder.findRequiredView(source, R.id.toolbar_divider, "field 'toolbarDivider'");
    // toolbarDivider is declared as a plain View, so it is stored without a cast.
    target.toolbarDivider = view;
    view = finder.findRequiredView(source, R.id.has_save, "field 'hasSave'");
    target.hasSave = finder.castView(view, R.id.has_save, "field 'hasSave'");
    view = finder.findRequiredView(source, R.id.toast_text, "field 'toastText'");
    target.toastText = finder.castView(view, R.id.toast_text, "field 'toastText'");
    view = finder.findRequiredView(source, R.id.go_shelves, "field 'goShelves'");
    target.goShelves = finder.castView(view, R.id.go_shelves, "field 'goShelves'");
  }

  /**
   * Mirrors bind so the activity holds no views once unbound; a field added to bind needs a
   * matching line here.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.leftText = null;
    target.rightImage = null;
    target.rightText = null;
    target.toolbarDivider = null;
    target.hasSave = null;
    target.toastText = null;
    target.goShelves = null;
  }
}
