/*
 * Fills the email screen's emailEdit, title-bar rightText and modifyComplete fields from the
 * source after the base binder has bound its own views. unbind nulls the same three fields after
 * the base cleanup. Each view is looked up with findRequiredView, so a layout missing any of these
 * ids fails during bind.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class ModifyEmailActivity$$ViewBinder<T extends ModifyEmailActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.email_edit, "field 'emailEdit'");
    target.emailEdit = finder.castView(view, R.id.email_edit, "field 'emailEdit'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
    view = finder.findRequiredView(source, R.id.modify_complete, "field 'modifyComplete'");
    target.modifyComplete = finder.castView(view, R.id.modify_complete, "field 'modifyComplete'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.emailEdit = null;
    target.rightText = null;
    target.modifyComplete = null;
  }
}
