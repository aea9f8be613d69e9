/*
 * Binds ThirdAccountLoginActivity's avatar image and username field by id and routes login-button
 * clicks to its no-argument onViewClicked. unbind nulls both fields, detaches the listener and
 * clears the target.
 */
package me.syririx.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;

public class ThirdAccountLoginActivity_ViewBinding<T extends ThirdAccountLoginActivity> implements Unbinder {
  protected T target;

  /**
   * Only the login button is kept, because it is the one view whose listener unbind must remove.
   */
  private View viewLogin;

  @UiThread
  public ThirdAccountLoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarIv'", ImageView.class);
    target.mUsernameEt = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'mUsernameEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatarIv = null;
    target.mUsernameEt = null;

    viewLogin.setOnClickListener(null);
    viewLogin = null;

    this.target = null;
  }
}
