/*
 * Binds the reset screen's mobile, code, password and confirmation inputs, the countdown text view
 * and the confirm button to the activity's fields, and routes that button's clicks to modifyPwd.
 * unbind nulls every field that bind set, starting with the base class ones.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.syririx.R;

public class ResetPasswordGetCodeActivity$$ViewBinder<T extends ResetPasswordGetCodeActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        target.mobileEdit = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.mobile_edit, "field 'mobileEdit'"), R.id.mobile_edit, "field 'mobileEdit'");
        target.verifyCodeEdit = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.verify_code_edit, "field 'verifyCodeEdit'"), R.id.verify_code_edit, "field 'verifyCodeEdit'");
        target.leftText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.left_text, "field 'leftText'"), R.id.left_text, "field 'leftText'");
        target.verifyCodeButton = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.verify_code_button, "field 'verifyCodeButton'"), R.id.verify_code_button, "field 'verifyCodeButton'");
        target.password_edit = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.password_edit, "field 'password_edit'"), R.id.password_edit, "field 'password_edit'");
        // One lookup serves both the mOkBtn field and the click handler, so the description passed
        // names both for the error raised when btn_bind is missing.
        View view = (View)finder.findRequiredView(source, R.id.btn_bind, "field 'mOkBtn' and method 'modifyPwd'");
        target.mOkBtn = (Button)finder.castView(view, R.id.btn_bind, "field 'mOkBtn'");
        // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
        // handled on the main thread, so a quick double tap calls modifyPwd once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.modifyPwd();
            }
        });
        target.confirm_password_edit = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.confirm_password_edit, "field 'confirm_password_edit'"), R.id.confirm_password_edit, "field 'confirm_password_edit'");
    }

    @Override
    public void unbind(T target) {
        // The base class fields are cleared first and then this screen's own. The click listener
        // set in bind stays on the view.
        super.unbind(target);
        target.mobileEdit = null;
        target.verifyCodeEdit = null;
        target.leftText = null;
        target.verifyCodeButton = null;
        target.password_edit = null;
        target.mOkBtn = null;
        target.confirm_password_edit = null;
    }
}
