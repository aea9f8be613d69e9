/*
 * Fills CollectListFragment's three bound view fields from the inflated root view, by resource id.
 * ButterKnife.bind(this, rootView) in the fragment reaches this class by its name. unbind clears
 * the fields again and can run only once.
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

public class CollectListFragment_ViewBinding<T extends CollectListFragment> implements Unbinder {
  /**
   * Held until unbind, which also serves as the marker that the bindings were cleared.
   */
  protected T target;

  @UiThread
  public CollectListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.b(source, R.id.recycler_view, "field \'mRecyclerView\'", LoadMoreRecyclerView.class);
    target.mSmoothSwipeRefreshLayout = Utils.b(source, R.id.swipe_refresh_layout, "field \'mSmoothSwipeRefreshLayout\'", SmoothSwipeRefreshLayout.class);
    target.mMultiStateLayout = Utils.b(source, R.id.multi_state_layout, "field \'mMultiStateLayout\'", MultiStateLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mSmoothSwipeRefreshLayout = null;
    target.mMultiStateLayout = null;

    this.target = null;
  }
}
