/*
 * Wires the credit screen's recycler, state layout and title fields, and routes clicks on the left
 * toolbar view to click through a debouncing listener. unbind clears the fields and that listener,
 * and it throws if it is called twice.
 */
package me.syririx.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.refactor.multistatelayout.MultiStateLayout;

import me.syririx.R;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;

public class IntegralAssignmentActivity_ViewBinding<T extends IntegralAssignmentActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the listener it set, because the target has no field for this
   * view.
   */
  private View mToolbarLeftView;

  @UiThread
  public IntegralAssignmentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multi_state_layout, "field 'mMultiStateLayout'", MultiStateLayout.class);
    target.mToolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mToolbarTitleTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_left, "method 'click'");
    mToolbarLeftView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one tap runs the
    // back action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mMultiStateLayout = null;
    target.mToolbarTitleTv = null;

    // Clearing the listener drops the anonymous class's reference to target, so the view no longer
    // reaches the activity.
    mToolbarLeftView.setOnClickListener(null);
    mToolbarLeftView = null;

    this.target = null;
  }
}
