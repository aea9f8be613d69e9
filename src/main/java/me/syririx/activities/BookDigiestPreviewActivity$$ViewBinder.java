/*
 * Binds BookDigiestPreviewActivity's three toolbar view fields after the base binder, through
 * required lookups that fail on a missing id, and nulls them on unbind; this binder has no
 * toolbar_title field.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class BookDigiestPreviewActivity$$ViewBinder<T extends BookDigiestPreviewActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.left_text, "field 'leftText'");
    target.leftText = finder.castView(view, R.id.left_text, "field 'leftText'");
    view = finder.findRequiredView(source, R.id.right_image, "field 'rightImage'");
    target.rightImage = finder.castView(view, R.id.right_image, "field 'rightImage'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
  }

  /**
   * super clears inherited fields; only the three declared in the activity are released here.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.leftText = null;
    target.rightImage = null;
    target.rightText = null;
  }
}
