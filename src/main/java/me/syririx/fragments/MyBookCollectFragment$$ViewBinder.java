/*
 * Looks up each of the fragment's six views by id in the bound source, casts it to the field's
 * declared type and assigns it, after the parent binder has handled the inherited fields. Unbind
 * clears the same six fields, so the fragment keeps no view references once its view is gone.
 */
package me.syririx.fragments;

import android.view.View;

import butterknife.ButterKnife;

import me.syririx.R;

public class MyBookCollectFragment$$ViewBinder<T extends me.syririx.fragments.MyBookCollectFragment> extends BaseFragment$$ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is missing, so any layout
   * bound here must contain all six ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_header_title, "field 'tv_header_title'");
    target.tv_header_title = finder.castView(view, R.id.tv_header_title, "field 'tv_header_title'");
    view = finder.findRequiredView(source, R.id.left_text, "field 'leftText'");
    target.leftText = finder.castView(view, R.id.left_text, "field 'leftText'");
    view = finder.findRequiredView(source, R.id.right_image, "field 'rightImage'");
    target.rightImage = finder.castView(view, R.id.right_image, "field 'rightImage'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ptr_refresh, "field 'ptrRefresh'");
    target.ptrRefresh = finder.castView(view, R.id.ptr_refresh, "field 'ptrRefresh'");
  }

  /**
   * The parent unbinds first, then these fields are nulled; the fragment's delayed runnables check
   * ptrRefresh for null because it can be cleared here before they run.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.tv_header_title = null;
    target.leftText = null;
    target.rightImage = null;
    target.rightText = null;
    target.recyclerView = null;
    target.ptrRefresh = null;
  }
}
