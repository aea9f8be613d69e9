/*
 * Connects PasswordActivity's four input fields, its title and its captcha button to views found
 * by id. It routes clicks on the captcha button, the toolbar back button and the OK button to
 * onViewClicked, which tells them apart by view id. unbind clears the fields and listeners and may
 * run only once.
 */
package me.syririx.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;

public class PasswordActivity_ViewBinding<T extends PasswordActivity> implements Unbinder {
  protected T target;

  private View verifyCodeButtonView;

  private View toolbarLeftView;

  private View okButtonView;

  @UiThread
  public PasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description if the id is missing or the view has the wrong
    // type.
    target.mToolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mToolbarTitleTv'", TextView.class);
    target.mMobileEt = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'mMobileEt'", EditText.class);
    target.mCaptchaEt = Utils.findRequiredViewAsType(source, R.id.et_captcha, "field 'mCaptchaEt'", EditText.class);
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mPasswordEt'", EditText.class);
    target.mPasswordAgainEt = Utils.findRequiredViewAsType(source, R.id.et_password_again, "field 'mPasswordAgainEt'", EditText.class);
    // The captcha button is both a bound field and a click source, so it is looked up once, then
    // cast, and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.verify_code_button, "field 'mVerifyCodeTv' and method 'onViewClicked'");
    target.mVerifyCodeTv = Utils.castView(view, R.id.verify_code_button, "field 'mVerifyCodeTv'", TextView.class);
    verifyCodeButtonView = view;
    // All three listeners pass the clicked view on, so the activity's switch on view id picks the
    // action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_left, "method 'onViewClicked'");
    toolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarTitleTv = null;
    target.mMobileEt = null;
    target.mCaptchaEt = null;
    target.mPasswordEt = null;
    target.mPasswordAgainEt = null;
    target.mVerifyCodeTv = null;

    // Each saved view drops its listener so that it no longer refers to the activity.
    verifyCodeButtonView.setOnClickListener(null);
    verifyCodeButtonView = null;
    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;

    this.target = null;
  }
}
