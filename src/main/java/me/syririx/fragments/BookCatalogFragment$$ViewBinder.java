/*
 * Copies five views from the inflated layout into the fragment's fields by resource id, and clears
 * them again on unbind. The superclass binder runs first in both directions, so the base
 * fragment's own fields are handled as well. Each lookup is required, so ButterKnife throws if an
 * id is missing from the layout, and the quoted string names the field in that error.
 */
package me.syririx.fragments;

import android.view.View;

import butterknife.ButterKnife;

import me.syririx.R;

public class BookCatalogFragment$$ViewBinder<T extends me.syririx.fragments.BookCatalogFragment> extends me.syririx.fragments.BaseFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ptr_refresh, "field 'ptrRefresh'");
    target.ptrRefresh = finder.castView(view, R.id.ptr_refresh, "field 'ptrRefresh'");
    view = finder.findRequiredView(source, R.id.ll_no_chapter, "field 'll_no_chapter'");
    target.ll_no_chapter = finder.castView(view, R.id.ll_no_chapter, "field 'll_no_chapter'");
    view = finder.findRequiredView(source, R.id.btn_tell_need_chapter, "field 'btn_tell_need_chapter'");
    target.btn_tell_need_chapter = finder.castView(view, R.id.btn_tell_need_chapter, "field 'btn_tell_need_chapter'");
    view = finder.findRequiredView(source, R.id.fl_content, "field 'content'");
    target.content = finder.castView(view, R.id.fl_content, "field 'content'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Nulling these fields is what lets the fragment's null checks on ptrRefresh and recyclerView
    // detect a destroyed view.
    target.recyclerView = null;
    target.ptrRefresh = null;
    target.ll_no_chapter = null;
    target.btn_tell_need_chapter = null;
    target.content = null;
  }
}
