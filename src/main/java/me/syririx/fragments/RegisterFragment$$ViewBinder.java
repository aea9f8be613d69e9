/*
 * Attaches RegisterFragment's eight view fields to the inflated layout and clears them again. bind
 * lets the base binder run first, then, for each field, looks up the required view by id in the
 * source and casts it to the field's type. The quoted description is what the finder names in its
 * error if the view is absent. unbind runs the base unbind and then nulls each field, so the
 * fragment stops holding views from a destroyed layout.
 */
package me.syririx.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class RegisterFragment$$ViewBinder<T extends RegisterFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first so its own bindings are in place before these subclass fields
        // are set.
        super.bind(finder, target, source);
        View view;
        // Each lookup is required, so a layout missing any of these ids fails here instead of
        // leaving a null field.
        view = finder.findRequiredView(source, R.id.mobile_edit, "field 'mobileEdit'");
        target.mobileEdit = finder.castView(view, R.id.mobile_edit, "field 'mobileEdit'");
        view = finder.findRequiredView(source, R.id.verify_code_edit, "field 'verifyCodeEdit'");
        target.verifyCodeEdit = finder.castView(view, R.id.verify_code_edit, "field 'verifyCodeEdit'");
        view = finder.findRequiredView(source, R.id.verify_code_button, "field 'verifyCodeButton'");
        target.verifyCodeButton = finder.castView(view, R.id.verify_code_button, "field 'verifyCodeButton'");
        view = finder.findRequiredView(source, R.id.password_edit, "field 'passwordEdit'");
        target.passwordEdit = finder.castView(view, R.id.password_edit, "field 'passwordEdit'");
        view = finder.findRequiredView(source, R.id.register_button, "field 'registerButton'");
        target.registerButton = finder.castView(view, R.id.register_button, "field 'registerButton'");
        view = finder.findRequiredView(source, R.id.go_login, "field 'goLogin'");
        target.goLogin = finder.castView(view, R.id.go_login, "field 'goLogin'");
        view = finder.findRequiredView(source, R.id.notice_layout, "field 'noticeLayout'");
        target.noticeLayout = finder.castView(view, R.id.notice_layout, "field 'noticeLayout'");
        view = finder.findRequiredView(source, R.id.notice_text, "field 'noticeText'");
        target.noticeText = finder.castView(view, R.id.notice_text, "field 'noticeText'");
    }

    @Override
    public void unbind(T target) {
        // Reached through ButterKnife.unbind in RegisterFragment.onDestroyView; every field set in
        // bind is nulled here to match.
        super.unbind(target);
        target.mobileEdit = null;
        target.verifyCodeEdit = null;
        target.verifyCodeButton = null;
        target.passwordEdit = null;
        target.registerButton = null;
        target.goLogin = null;
        target.noticeLayout = null;
        target.noticeText = null;
    }
}
