/*
 * Connects BookLikeFragment's list, swipe refresh and state layout fields to views found by id in
 * the inflated layout, and clears those fields again on unbind.
 */
package me.syririx.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.refactor.multistatelayout.MultiStateLayout;

import me.syririx.R;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;
import me.syririx.widget.swiperefreshlayout.SmoothSwipeRefreshLayout;

public class BookLikeFragment_ViewBinding<T extends BookLikeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BookLikeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails when the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
    target.mSmoothSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSmoothSwipeRefreshLayout'", SmoothSwipeRefreshLayout.class);
    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multi_state_layout, "field 'mMultiStateLayout'", MultiStateLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Bindings can be cleared once only; a second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mSmoothSwipeRefreshLayout = null;
    target.mMultiStateLayout = null;

    this.target = null;
  }
}
