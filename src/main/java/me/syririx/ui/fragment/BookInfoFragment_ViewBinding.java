/*
 * Binds BookInfoFragment's four view fields by id and routes clicks on the excerpt bar to
 * onClickAddExcerpt through a debouncing listener. unbind clears the fields, removes that click
 * listener and drops the target, and calling it a second time throws.
 */
package me.syririx.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.refactor.multistatelayout.MultiStateLayout;

import me.syririx.R;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;

public class BookInfoFragment_ViewBinding<T extends BookInfoFragment> implements Unbinder {
  /**
   * Set to null by unbind, and checked there to detect bindings that have already been cleared.
   */
  protected T target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View addExcerptView;

  @UiThread
  public BookInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multi_state_layout, "field 'mMultiStateLayout'", MultiStateLayout.class);
    target.mShadowBottomIv = Utils.findRequiredViewAsType(source, R.id.iv_shadow_bottom, "field 'mShadowBottomIv'", ImageView.class);
    View view;
    // One lookup serves both the field and the click handler; the message names both for the
    // exception thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.ll_add_excerpt, "field 'mAddExcerptLl' and method 'onClickAddExcerpt'");
    // castView throws if the found view is not a LinearLayout.
    target.mAddExcerptLl = Utils.castView(view, R.id.ll_add_excerpt, "field 'mAddExcerptLl'", LinearLayout.class);
    addExcerptView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // pending, so onClickAddExcerpt is not posted twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickAddExcerpt();
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mMultiStateLayout = null;
    target.mShadowBottomIv = null;
    target.mAddExcerptLl = null;

    // Removing the listener ends the view's reference to the fragment through this binding.
    addExcerptView.setOnClickListener(null);
    addExcerptView = null;

    this.target = null;
  }
}
