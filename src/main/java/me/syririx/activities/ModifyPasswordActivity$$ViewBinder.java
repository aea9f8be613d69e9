/*
 * Binds the six views ModifyPasswordActivity uses: the inline warning text, the old, new and
 * confirm password fields, the bottom confirm button and the toolbar's right text. The parent
 * binder runs first in both bind and unbind. No click listeners are set here; the activity
 * attaches them itself in initUI.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class ModifyPasswordActivity$$ViewBinder<T extends ModifyPasswordActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // The activity shows and hides this warning text when the two new passwords differ.
        view = finder.findRequiredView(source, R.id.toast_text, "field 'toastText'");
        target.toastText = finder.castView(view, R.id.toast_text, "field 'toastText'");
        view = finder.findRequiredView(source, R.id.oldpassword_edit, "field 'oldpasswordEdit'");
        target.oldpasswordEdit = finder.castView(view, R.id.oldpassword_edit, "field 'oldpasswordEdit'");
        view = finder.findRequiredView(source, R.id.newpassword_edit, "field 'newpasswordEdit'");
        target.newpasswordEdit = finder.castView(view, R.id.newpassword_edit, "field 'newpasswordEdit'");
        view = finder.findRequiredView(source, R.id.confirm_edit, "field 'confirmEdit'");
        target.confirmEdit = finder.castView(view, R.id.confirm_edit, "field 'confirmEdit'");
        // Both modify_complete and right_text trigger the same submit in the activity, and
        // findRequiredView needs each id to be in the layout.
        view = finder.findRequiredView(source, R.id.modify_complete, "field 'modifyComplete'");
        target.modifyComplete = finder.castView(view, R.id.modify_complete, "field 'modifyComplete'");
        view = finder.findRequiredView(source, R.id.right_text, "field 'right_text'");
        target.right_text = finder.castView(view, R.id.right_text, "field 'right_text'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Every field set in bind is nulled here, so the two methods must list the same fields.
        target.toastText = null;
        target.oldpasswordEdit = null;
        target.newpasswordEdit = null;
        target.confirmEdit = null;
        target.modifyComplete = null;
        target.right_text = null;
    }
}
