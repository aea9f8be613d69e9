/*
 * Binds the views that the fragment's layout must contain, using Butter Knife. For each of the six
 * fields, it looks up a required view in the source by id, casts it and stores it in the target
 * fragment. The superclass binds its own views first. Unbind lets the superclass clear its views,
 * then nulls the same six fields.
 */
package me.syririx.fragments;

import android.view.View;

public class BookRecommendFragment$$ViewBinder<T extends me.syririx.fragments.BookRecommendFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent, and its message names the field that could not
    // be filled; castView likewise names the field if the view's type does not match.
    view = finder.findRequiredView(source, me.syririx.R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, me.syririx.R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, me.syririx.R.id.ptr_refresh, "field 'mPtrRefresh'");
    target.mPtrRefresh = finder.castView(view, me.syririx.R.id.ptr_refresh, "field 'mPtrRefresh'");
    view = finder.findRequiredView(source, me.syririx.R.id.fab_menu, "field 'mFabMenu'");
    target.mFabMenu = finder.castView(view, me.syririx.R.id.fab_menu, "field 'mFabMenu'");
    view = finder.findRequiredView(source, me.syririx.R.id.fab_add_digest, "field 'mFabAddDigset'");
    target.mFabAddDigset = finder.castView(view, me.syririx.R.id.fab_add_digest, "field 'mFabAddDigset'");
    view = finder.findRequiredView(source, me.syririx.R.id.fab_add_notebook, "field 'mFabAddNotebook'");
    target.mFabAddNotebook = finder.castView(view, me.syririx.R.id.fab_add_notebook, "field 'mFabAddNotebook'");
    view = finder.findRequiredView(source, me.syririx.R.id.ll_overlay, "field 'mOverlayLayout'");
    target.mOverlayLayout = finder.castView(view, me.syririx.R.id.ll_overlay, "field 'mOverlayLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields after teardown lets the fragment's callbacks recognise a destroyed view
    // by a null field.
    target.mListView = null;
    target.mPtrRefresh = null;
    target.mFabMenu = null;
    target.mFabAddDigset = null;
    target.mFabAddNotebook = null;
    target.mOverlayLayout = null;
  }
}
