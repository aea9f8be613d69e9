/*
 * Binds NewestExcerptListFragment's three views, the recycler view, the swipe refresh layout and
 * the multi-state layout, from the inflated view into its fields. The constructor needs the layout
 * to be inflated already and runs on the UI thread. unbind() nulls the fields and clears the
 * target, and a second call throws IllegalStateException.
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

public class NewestExcerptListFragment_ViewBinding<T extends me.syririx.ui.fragment.NewestExcerptListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public NewestExcerptListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Fails if the id is missing or the view is not a LoadMoreRecyclerView; the string names the
    // field in the error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
    target.mSmoothSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSmoothSwipeRefreshLayout'", SmoothSwipeRefreshLayout.class);
    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multi_state_layout, "field 'mMultiStateLayout'", MultiStateLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // One-shot: the target is nulled at the end, so a second unbind() fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mSmoothSwipeRefreshLayout = null;
    target.mMultiStateLayout = null;

    this.target = null;
  }
}
