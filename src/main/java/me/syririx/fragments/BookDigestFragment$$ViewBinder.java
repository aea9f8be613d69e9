/*
 * Looks up the five views a BookDigestFragment needs by resource id, casts each one to its field's
 * type and stores it on the fragment; unbind clears the same five fields. Both methods call the
 * base binder first, so the fields declared in BaseFragment are handled before these.
 */
package me.syririx.fragments;

import android.view.View;

import butterknife.ButterKnife;

import me.syririx.R;

public class BookDigestFragment$$ViewBinder<T extends me.syririx.fragments.BookDigestFragment> extends me.syririx.fragments.BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails for a missing id; the quoted field description is the text the finder
    // uses to name the field in that failure.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ptr_refresh, "field 'ptrRefresh'");
    target.ptrRefresh = finder.castView(view, R.id.ptr_refresh, "field 'ptrRefresh'");
    view = finder.findRequiredView(source, R.id.header_digist_bar, "field 'header_digist_bar'");
    target.header_digist_bar = finder.castView(view, R.id.header_digist_bar, "field 'header_digist_bar'");
    view = finder.findRequiredView(source, R.id.scb_comment_bar, "field 'scb_comment_bar'");
    target.scb_comment_bar = finder.castView(view, R.id.scb_comment_bar, "field 'scb_comment_bar'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppBar'");
    target.mAppBar = finder.castView(view, R.id.appbar, "field 'mAppBar'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // With these references nulled, the fragment no longer holds its views after unbinding, which
    // is why the fragment's delayed runnables check ptrRefresh for null before using it.
    target.recyclerView = null;
    target.ptrRefresh = null;
    target.header_digist_bar = null;
    target.scb_comment_bar = null;
    target.mAppBar = null;
  }
}
