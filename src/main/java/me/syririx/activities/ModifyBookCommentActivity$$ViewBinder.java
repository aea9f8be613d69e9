/*
 * Attaches the comment editor's right_text title-bar label and et_content edit box to the activity
 * after the base binder runs, and nulls both on unbind. If either view is missing from the layout,
 * findRequiredView fails during bind.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class ModifyBookCommentActivity$$ViewBinder<T extends ModifyBookCommentActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.rightText = null;
    target.et_content = null;
  }
}
