/*
 * Looks up the follow list screen's recycler view and pull-to-refresh frame in the given source
 * and assigns them to the activity's fields, after the base class has bound its own views. unbind
 * clears the same two fields.
 */
package me.syririx.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import me.syririx.R;
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;

public class FollowListActivity$$ViewBinder<T extends me.syririx.activities.FollowListActivity> extends me.syririx.activities.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails when the id is absent, so a layout without either view breaks
    // binding.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (SuperRecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ptr_refresh, "field 'mPtrRefresh'");
    target.mPtrRefresh = (SrfPtrFrameLayout) finder.castView(view, R.id.ptr_refresh, "field 'mPtrRefresh'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mRecyclerView = null;
    target.mPtrRefresh = null;
  }
}
