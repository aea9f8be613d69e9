/*
 * Connects a RecordFragment to its views. The constructor fills the fragment's view fields and
 * routes clicks on the two toolbar views to its onClick, and unbind undoes all of that. The two
 * click views are kept in fields so that unbind can remove their listeners.
 */
package me.syririx.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.refactor.multistatelayout.MultiStateLayout;

import me.syririx.R;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;
import me.syririx.widget.swiperefreshlayout.SmoothSwipeRefreshLayout;

public class RecordFragment_ViewBinding<T extends RecordFragment> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks the bindings as cleared, so a second
   * unbind throws.
   */
  protected T target;

  private View toolbarLeftView;

  private View toolbarRightView;

  @UiThread
  public RecordFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mAvatarIv = Utils.b(source, R.id.iv_left, "field 'mAvatarIv'", ImageView.class);
    target.mRedPointIv = Utils.b(source, R.id.iv_red_point, "field 'mRedPointIv'", ImageView.class);
    target.mSearchIv = Utils.b(source, R.id.iv_right, "field 'mSearchIv'", ImageView.class);
    target.mToolbarTitleTv = Utils.b(source, R.id.tv_toolbar_title, "field 'mToolbarTitleTv'", TextView.class);
    target.mRecyclerView = Utils.b(source, R.id.recycler_view, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
    target.mSmoothSwipeRefreshLayout = Utils.b(source, R.id.swipe_refresh_layout, "field 'mSmoothSwipeRefreshLayout'", SmoothSwipeRefreshLayout.class);
    target.mMultiStateLayout = Utils.b(source, R.id.multi_state_layout, "field 'mMultiStateLayout'", MultiStateLayout.class);
    view = Utils.a(source, R.id.toolbar_left, "method 'onClick'");
    toolbarLeftView = view;
    // DebouncingOnClickListener drops rapid repeat clicks. Each accepted click calls doClick,
    // which passes the view to the fragment's onClick, where its id chooses profile or search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.a(source, R.id.toolbar_right, "method 'onClick'");
    toolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clears the view fields first, then the click listeners, and the target last.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatarIv = null;
    target.mRedPointIv = null;
    target.mSearchIv = null;
    target.mToolbarTitleTv = null;
    target.mRecyclerView = null;
    target.mSmoothSwipeRefreshLayout = null;
    target.mMultiStateLayout = null;

    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;

    this.target = null;
  }
}
