/*
 * Binds LibraryFragment's recycler view and multi-state layout fields from source through Utils.b.
 * unbind() nulls both fields and then target, so a later unbind() throws IllegalStateException. No
 * click listeners are attached here, so no view has to be kept for unbinding.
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

public class LibraryFragment_ViewBinding<T extends LibraryFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LibraryFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.b(source, R.id.recycler_view, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
    target.mMultiStateLayout = Utils.b(source, R.id.multi_state_layout, "field 'mMultiStateLayout'", MultiStateLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mMultiStateLayout = null;

    this.target = null;
  }
}
