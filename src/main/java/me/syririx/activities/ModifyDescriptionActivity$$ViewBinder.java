/*
 * Looks up the description edit box and its complete button in the bound source and assigns them
 * to the activity after the base binder's fields. unbind calls the base first and then clears both
 * references. Because findRequiredView is used, a missing id fails at bind time.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import me.syririx.R;

public class ModifyDescriptionActivity$$ViewBinder<T extends ModifyDescriptionActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.description_edit, "field 'descriptionEdit'");
    target.descriptionEdit = finder.castView(view, R.id.description_edit, "field 'descriptionEdit'");
    view = finder.findRequiredView(source, R.id.modify_description_complete, "field 'modifyDescriptionComplete'");
    target.modifyDescriptionComplete = finder.castView(view, R.id.modify_description_complete, "field 'modifyDescriptionComplete'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.descriptionEdit = null;
    target.modifyDescriptionComplete = null;
  }
}
