/*
 * Binds SubscribeUserListActivity's title, recycler view, multi-state layout and refresh layout
 * from the source view. It routes debounced clicks on the toolbar's left view to the activity's
 * no-argument onViewClicked, which goes back. The toolbar view is held here only so unbind can
 * detach its listener. unbind clears the four activity fields and that listener, and a second call
 * throws because target is already null.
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
import me.syririx.widget.swiperefreshlayout.SmoothSwipeRefreshLayout;

public class SubscribeUserListActivity_ViewBinding<T extends SubscribeUserListActivity> implements Unbinder {
  protected T target;

  private View toolbarLeftView;

  @UiThread
  public SubscribeUserListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mToolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mToolbarTitleTv'", TextView.class);
    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain all four ids with these classes.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multi_state_layout, "field 'mMultiStateLayout'", MultiStateLayout.class);
    target.mSmoothSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSmoothSwipeRefreshLayout'", SmoothSwipeRefreshLayout.class);
    toolbarLeftView = Utils.findRequiredView(source, R.id.toolbar_left, "method 'onViewClicked'");
    toolbarLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarTitleTv = null;
    target.mRecyclerView = null;
    target.mMultiStateLayout = null;
    target.mSmoothSwipeRefreshLayout = null;

    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
  }
}
