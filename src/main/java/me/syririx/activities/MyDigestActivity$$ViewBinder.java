/*
 * Binds the toolbar views and the fragment container of the my-digest screen into the activity's
 * fields on top of the base binding, and clears them on unbind. Each view is looked up as
 * required, so a missing id stops the bind, and all but the divider are cast to their field's
 * type.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class MyDigestActivity$$ViewBinder<T extends MyDigestActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The base fields are bound first, and the base unbind likewise runs before these fields are
    // cleared.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.left_text, "field 'leftText'");
    target.leftText = finder.castView(view, R.id.left_text, "field 'leftText'");
    view = finder.findRequiredView(source, R.id.right_image, "field 'rightImage'");
    target.rightImage = finder.castView(view, R.id.right_image, "field 'rightImage'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
    // The divider field is a plain View, so it is assigned directly with no cast step.
    target.toolbarDivider = finder.findRequiredView(source, R.id.toolbar_divider, "field 'toolbarDivider'");
    view = finder.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer'");
    target.fragmentContainer = finder.castView(view, R.id.fragment_container, "field 'fragmentContainer'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing these fields lets the views be released after unbind.
    target.leftText = null;
    target.rightImage = null;
    target.rightText = null;
    target.toolbarDivider = null;
    target.fragmentContainer = null;
  }
}
