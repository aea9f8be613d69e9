/*
 * Binds the drag-sort screen's list, pull-to-refresh frame, save text, total label and app bar
 * into the activity's fields, and wires the restore button to its restore method. The base binder
 * runs first so the shared views are bound before these. Unbind mirrors this by clearing the same
 * five fields after the base has cleared its own.
 */
package me.syririx.activities;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import me.syririx.R;
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;

public class DragSortActivity$$ViewBinder<T extends me.syririx.activities.DragSortActivity> extends me.syririx.activities.BaseActivity$$ViewBinder<T> {

  /**
   * Each findRequiredView call fails when the id is missing from the layout, and the quoted text
   * names the field or method in that error, so a layout without any of these ids cannot open this
   * screen.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (SuperRecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ptr_refresh, "field 'mPtrRefresh'");
    target.mPtrRefresh = (SrfPtrFrameLayout) finder.castView(view, R.id.ptr_refresh, "field 'mPtrRefresh'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'mRightText'");
    target.mRightText = (TextView) finder.castView(view, R.id.right_text, "field 'mRightText'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'mTotalTv'");
    target.mTotalTv = (TextView) finder.castView(view, R.id.tv_total, "field 'mTotalTv'");
    view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'mAppBar'");
    target.mAppBar = (AppBarLayout) finder.castView(view, R.id.app_bar_layout, "field 'mAppBar'");
    // The restore button is looked up only to attach a listener and is never stored, which is why
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_restore, "method 'restore'");
    // DebouncingOnClickListener drops clicks that arrive right after an earlier one, so a quick
    // double tap opens only one restore dialog.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.restore();
      }
    });
  }

  /**
   * Only the fields bound here are cleared; the restore button's listener stays on the view.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRecyclerView = null;
    target.mPtrRefresh = null;
    target.mRightText = null;
    target.mTotalTv = null;
    target.mAppBar = null;
  }
}
