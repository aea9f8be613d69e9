/*
 * Binds the login screen's views from an inflated layout into a LoginFragment. The constructor
 * looks up the account and password EditTexts and the login Button and stores them in the
 * fragment's fields. It then attaches debounced click listeners to seven views: the login button
 * calls onClickLogin(), and the other six all call onClick(View). The constructor needs the layout
 * to be inflated already and runs on the UI thread. unbind() clears the fields and listeners, and
 * a second call throws IllegalStateException.
 */
package me.syririx.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;

public class LoginFragment_ViewBinding<T extends me.syririx.ui.fragment.LoginFragment> implements Unbinder {
  /**
   * Held until unbind(), where null marks the bindings as cleared and guards against a repeated
   * unbind.
   */
  protected T target;

  private View loginView;

  private View qqView;

  private View weiboView;

  private View wechatView;

  private View registerView;

  private View closeView;

  private View forgetPwdView;

  @UiThread
  public LoginFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has another type; the string
    // names the field in that error.
    target.mAccountEt = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mAccountEt'", EditText.class);
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mPasswordEt'", EditText.class);
    // The login view is found once, then cast for the field and reused as the click source, so the
    // description names both uses.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mLoginBtn' and method 'onClickLogin'");
    target.mLoginBtn = Utils.castView(view, R.id.btn_login, "field 'mLoginBtn'", Button.class);
    // Kept only so unbind() can detach the listener; the six other view fields serve the same
    // purpose.
    loginView = view;
    // Debounced so rapid repeated taps collapse into a single handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickLogin();
      }
    });
    // These six views share one handler and pass the tapped view through to it.
    view = Utils.findRequiredView(source, R.id.iv_qq, "method 'onClick'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wb, "method 'onClick'");
    weiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wx, "method 'onClick'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'onClick'");
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Binding is one-shot: after the first unbind() the target is null, so a second call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAccountEt = null;
    target.mPasswordEt = null;
    target.mLoginBtn = null;

    // Listeners are removed before the references are dropped so the views no longer call back
    // into the fragment.
    loginView.setOnClickListener(null);
    loginView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    weiboView.setOnClickListener(null);
    weiboView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;

    this.target = null;
  }
}
