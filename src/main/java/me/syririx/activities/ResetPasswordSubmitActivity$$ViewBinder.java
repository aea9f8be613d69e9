/*
 * Binds the submit screen's left and right toolbar views and its two password inputs after the
 * base binder's own fields, and nulls them on unbind. It attaches no click listener, because the
 * activity sets one on rightText itself.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class ResetPasswordSubmitActivity$$ViewBinder<T extends ResetPasswordSubmitActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        target.leftText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.left_text, "field 'leftText'"), R.id.left_text, "field 'leftText'");
        target.rightImage = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.right_image, "field 'rightImage'"), R.id.right_image, "field 'rightImage'");
        target.rightText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.right_text, "field 'rightText'"), R.id.right_text, "field 'rightText'");
        target.password_edit = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.password_edit, "field 'password_edit'"), R.id.password_edit, "field 'password_edit'");
        target.confirm_password_edit = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.confirm_password_edit, "field 'confirm_password_edit'"), R.id.confirm_password_edit, "field 'confirm_password_edit'");
    }

    @Override
    public void unbind(T target) {
        // As in bind, the base class handles its fields first, then this screen's five are
        // cleared.
        super.unbind(target);
        target.leftText = null;
        target.rightImage = null;
        target.rightText = null;
        target.password_edit = null;
        target.confirm_password_edit = null;
    }
}
