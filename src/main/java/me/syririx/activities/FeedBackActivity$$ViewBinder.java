/*
 * Binds the title bar's right-hand text view and the feedback text box by id to the target's
 * fields, after the base class binds its own views; unbind clears both after the base unbind.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity>
    extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A missing id, or a view that is not the field's type, makes the lookup fail instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
    view = finder.findRequiredView(source, R.id.feedback_edit, "field 'feedbackEdit'");
    target.feedbackEdit = finder.castView(view, R.id.feedback_edit, "field 'feedbackEdit'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.rightText = null;
    target.feedbackEdit = null;
  }
}
