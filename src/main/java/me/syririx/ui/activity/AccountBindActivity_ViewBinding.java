/*
 * Binds AccountBindActivity's title and mobile text views and attaches debounced click listeners
 * to the toolbar, mobile row and social row. Every listener forwards the clicked view to
 * onViewClicked, and unbind reverses every step.
 */
package me.syririx.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;

public class AccountBindActivity_ViewBinding<T extends AccountBindActivity> implements Unbinder {
  protected T target;

  private View toolbarLeftView;

  private View mobileBindView;

  private View socialBindView;

  @UiThread
  public AccountBindActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when the id is absent or the
    // view is not a TextView.
    target.mToolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mToolbarTitleTv'", TextView.class);
    target.mMobileTv = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'mMobileTv'", TextView.class);
    toolbarLeftView = Utils.findRequiredView(source, R.id.toolbar_left, "method 'onViewClicked'");
    // The debouncing listener drops repeat taps that arrive before the previous click has been
    // processed on the main thread.
    toolbarLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The view is passed through so onViewClicked can switch on its id.
        target.onViewClicked(view);
      }
    });
    mobileBindView = Utils.findRequiredView(source, R.id.rl_bind_mobile, "method 'onViewClicked'");
    mobileBindView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    socialBindView = Utils.findRequiredView(source, R.id.rl_bind_social, "method 'onViewClicked'");
    socialBindView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mToolbarTitleTv = null;
    target.mMobileTv = null;

    // Each listener is cleared before its view is dropped, so no view keeps the captured target
    // alive.
    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
    mobileBindView.setOnClickListener(null);
    mobileBindView = null;
    socialBindView.setOnClickListener(null);
    socialBindView = null;

    this.target = null;
  }
}
