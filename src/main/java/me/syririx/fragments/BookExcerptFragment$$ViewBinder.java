/*
 * Binds the views of BookExcerptFragment for ButterKnife: bind first lets the superclass binder
 * fill the base fragment's fields, then looks up each of five required views by id in the source,
 * casts it to the field's widget type and assigns it to the target. unbind reverses this by
 * clearing the same five fields after the superclass has cleared its own, so a maintainer adding a
 * bound field must touch both methods.
 */
package me.syririx.fragments;

import android.support.design.widget.AppBarLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.github.ybq.android.spinkit.SpinKitView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import me.syririx.R;
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;
import me.syririx.widget.timelineheader.HeaderDigestBarLayout;

public class BookExcerptFragment$$ViewBinder<T extends BookExcerptFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field description when the inflated layout has no
    // view with this id; castView does the same when the view is not the field's type.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (SuperRecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ptr_refresh, "field 'ptrRefresh'");
    target.ptrRefresh = (SrfPtrFrameLayout) finder.castView(view, R.id.ptr_refresh, "field 'ptrRefresh'");
    view = finder.findRequiredView(source, R.id.header_digist_bar, "field 'header_digist_bar'");
    target.header_digist_bar = (HeaderDigestBarLayout) finder.castView(view, R.id.header_digist_bar, "field 'header_digist_bar'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppBar'");
    target.mAppBar = (AppBarLayout) finder.castView(view, R.id.appbar, "field 'mAppBar'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = (SpinKitView) finder.castView(view, R.id.progress, "field 'progress'");
  }

  /**
   * Clearing the fields stops the fragment from holding on to a destroyed view tree, and every
   * later use of these fields in the fragment must therefore check for null.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.recyclerView = null;
    target.ptrRefresh = null;
    target.header_digist_bar = null;
    target.mAppBar = null;
    target.progress = null;
  }
}
