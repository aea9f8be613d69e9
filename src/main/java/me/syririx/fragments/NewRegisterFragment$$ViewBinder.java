/*
 * Binds the registration fragment's eight widget fields to views looked up by id in the given
 * source, after the parent binder has bound its own fields, and sets the same eight fields back to
 * null on unbind. The fragment may only touch these fields between bind and unbind.
 */
package me.syririx.fragments;

import android.view.View;

import butterknife.ButterKnife;

import me.syririx.R;

public class NewRegisterFragment$$ViewBinder<T extends NewRegisterFragment> extends BaseFragment$$ViewBinder<T>{

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The parent binds first, so inherited fields are in place before this class's fields are
        // filled.
        super.bind(finder, target, source);

        // Each lookup is required, so a missing id fails with the quoted field name in the message
        // instead of leaving the field null. castView then casts the view to the field's declared
        // type.
        target.mobileEdit = finder.castView((View) finder.findRequiredView(source, R.id.mobile_edit, "field 'mobileEdit'"), R.id.mobile_edit, "field 'mobileEdit'");
        target.verifyCodeEdit = finder.castView((View) finder.findRequiredView(source, R.id.verify_code_edit, "field 'verifyCodeEdit'"), R.id.verify_code_edit, "field 'verifyCodeEdit'");
        target.verifyCodeButton = finder.castView((View) finder.findRequiredView(source, R.id.verify_code_button, "field 'verifyCodeButton'"), R.id.verify_code_button, "field 'verifyCodeButton'");
        target.passwordEdit = finder.castView((View) finder.findRequiredView(source, R.id.password_edit, "field 'passwordEdit'"), R.id.password_edit, "field 'passwordEdit'");
        target.nameEdit = finder.castView((View) finder.findRequiredView(source, R.id.name_edit, "field 'nameEdit'"), R.id.name_edit, "field 'nameEdit'");
        target.registerButton = finder.castView((View) finder.findRequiredView(source, R.id.register_button, "field 'registerButton'"), R.id.register_button, "field 'registerButton'");
        target.goLogin = finder.castView((View) finder.findRequiredView(source, R.id.go_login, "field 'goLogin'"), R.id.go_login, "field 'goLogin'");
        target.iv_enter_not_login = finder.castView((View) finder.findRequiredView(source, R.id.iv_enter_not_login, "field 'iv_enter_not_login'"), R.id.iv_enter_not_login, "field 'iv_enter_not_login'");
    }

    @Override
    public void unbind(T target) {
        // The parent clears its fields first. The lines below then drop this class's view
        // references so the fragment does not keep a destroyed view hierarchy reachable.
        super.unbind(target);
        target.mobileEdit = null;
        target.verifyCodeEdit = null;
        target.verifyCodeButton = null;
        target.passwordEdit = null;
        target.nameEdit = null;
        target.registerButton = null;
        target.goLogin = null;
        target.iv_enter_not_login = null;
    }
}
