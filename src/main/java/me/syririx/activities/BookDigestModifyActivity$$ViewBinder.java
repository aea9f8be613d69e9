/*
 * Binds the four toolbar view fields of BookDigestModifyActivity after the base binder's own, each
 * through a required lookup that fails on a missing id, and nulls the same four on unbind. No
 * click listeners are set here; the activity attaches its own.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class BookDigestModifyActivity$$ViewBinder<T extends BookDigestModifyActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.left_text, "field 'leftText'");
    // castView checks the view against the field's type, so a mismatched widget fails at bind
    // time.
    target.leftText = finder.castView(view, R.id.left_text, "field 'leftText'");
    view = finder.findRequiredView(source, R.id.right_image, "field 'rightImage'");
    target.rightImage = finder.castView(view, R.id.right_image, "field 'rightImage'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
    target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.leftText = null;
    target.rightImage = null;
    target.rightText = null;
    target.toolbar_title = null;
  }
}
