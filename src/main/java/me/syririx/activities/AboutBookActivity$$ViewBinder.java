/*
 * Looks up the right_text view in source and stores it in the activity's rightText after the base
 * binder has bound its own fields; unbind clears it after the base unbind, and a layout without
 * right_text makes findRequiredView fail.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class AboutBookActivity$$ViewBinder<T extends AboutBookActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.rightText = null;
  }
}
