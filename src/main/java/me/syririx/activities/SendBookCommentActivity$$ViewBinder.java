/*
 * Binds the two fields of SendBookCommentActivity, the comment trigger text and the input box,
 * after the parent binder has bound its own fields, and sets both to null on unbind. Each view is
 * required and cast, so a missing or mismatched id fails at bind time.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

@SuppressWarnings("unchecked")
public class SendBookCommentActivity$$ViewBinder<T extends SendBookCommentActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    target.rightText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.right_text, "field 'rightText'"), R.id.right_text, "field 'rightText'");
    target.et_content = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_content, "field 'et_content'"), R.id.et_content, "field 'et_content'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.rightText = null;
    target.et_content = null;
  }
}
