/*
 * Binds CollectListActivity's title TextView and sends toolbar-left clicks to onViewClicked.
 * unbind clears the field and the listener, and it may run only once, since target is set to null
 * at its end.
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

public class CollectListActivity_ViewBinding<T extends CollectListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listener it installed.
   */
  private View toolbarLeftView;

  @UiThread
  public CollectListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mToolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mToolbarTitleTv'", TextView.class);
    View view;
    // The message names the method, so a missing toolbar_left view fails with a pointer to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.toolbar_left, "method 'onViewClicked'");
    toolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Thrown on a second unbind, after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarTitleTv = null;

    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;

    this.target = null;
  }
}
