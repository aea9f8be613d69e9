/*
 * Connects the fragment's layout to its five view fields when ButterKnife binds a view, and sets
 * the same fields back to null on unbind. Each method first calls the base binder, so the parent
 * class's bindings run before these.
 */
package me.syririx.fragments;

import android.view.View;

import butterknife.ButterKnife;

import me.syririx.R;

public class MyBookCommentFragment$$ViewBinder<T extends MyBookCommentFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is missing from the source layout, and the message names
    // the field, so each of these five ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ptr_refresh, "field 'ptrRefresh'");
    target.ptrRefresh = finder.castView(view, R.id.ptr_refresh, "field 'ptrRefresh'");
    view = finder.findRequiredView(source, R.id.header_comment_bar, "field 'header_comment_bar'");
    target.header_comment_bar = finder.castView(view, R.id.header_comment_bar, "field 'header_comment_bar'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppBar'");
    target.mAppBar = finder.castView(view, R.id.appbar, "field 'mAppBar'");
    view = finder.findRequiredView(source, R.id.iv_empty, "field 'iv_empty'");
    target.iv_empty = finder.castView(view, R.id.iv_empty, "field 'iv_empty'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.recyclerView = null;
    target.ptrRefresh = null;
    target.header_comment_bar = null;
    target.mAppBar = null;
    target.iv_empty = null;
  }
}
