/*
 * Binds BookCommentFragment's three view fields to views found by id in the inflated layout, and
 * clears them again on unbind. The constructor is marked to run on the UI thread, and unbind works
 * only once: a second call throws because target is already null.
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

public class BookCommentFragment_ViewBinding<T extends BookCommentFragment> implements Unbinder {
  /**
   * Set to null by unbind, and checked there to detect bindings that have already been cleared.
   */
  protected T target;

  @UiThread
  public BookCommentFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent or the view is not of
    // the given type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multi_state_layout, "field 'mMultiStateLayout'", MultiStateLayout.class);
    target.mSmoothSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSmoothSwipeRefreshLayout'", SmoothSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the views from the fragment once bindings are cleared.
    target.mRecyclerView = null;
    target.mMultiStateLayout = null;
    target.mSmoothSwipeRefreshLayout = null;

    this.target = null;
  }
}
