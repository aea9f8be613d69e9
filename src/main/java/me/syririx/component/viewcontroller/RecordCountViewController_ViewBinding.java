/*
 * Wires a RecordCountViewController to its layout. The constructor fills its four view fields and
 * gives btn_login a debounced click listener that calls login, and unbind undoes both. The binding
 * keeps the target and the login view so unbind can clear them. A second unbind throws
 * IllegalStateException because target is already null.
 */
package me.syririx.component.viewcontroller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;

public class RecordCountViewController_ViewBinding<T extends RecordCountViewController> implements Unbinder {
  protected T target;

  private View loginView;

  @UiThread
  public RecordCountViewController_ViewBinding(final T target, View view) {
    this.target = target;

    target.mCountTv = Utils.b(view, R.id.tv_count, "field 'mCountTv'", TextView.class);
    target.mReadingNowTv = Utils.b(view, R.id.tv_now_reading, "field 'mReadingNowTv'", TextView.class);
    target.mLoginShowLayout = Utils.b(view, R.id.ll_login_show, "field 'mLoginShowLayout'", LinearLayout.class);
    target.mUnLoginShowLayout = Utils.b(view, R.id.ll_unlogin_show, "field 'mUnLoginShowLayout'", LinearLayout.class);
    // The parameter view is reused here, and the login view is also stored in loginView so that
    // unbind can remove its listener.
    view = Utils.a(view, R.id.btn_login, "method 'login'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.login();
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so the repeated call fails before touching any
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCountTv = null;
    target.mReadingNowTv = null;
    target.mLoginShowLayout = null;
    target.mUnLoginShowLayout = null;

    loginView.setOnClickListener(null);
    loginView = null;

    this.target = null;
  }
}
