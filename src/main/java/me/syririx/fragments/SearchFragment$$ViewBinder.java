/*
 * Copies three views from a search fragment's layout into its fields and clears them again: bind
 * first lets the parent binder run, then fills findBookNumber, recyclerView and ptrRefresh by id,
 * and unbind sets those same three fields back to null.
 */
package me.syririx.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;

public class SearchFragment$$ViewBinder<T extends SearchFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // Each lookup is a required one, so a layout lacking any of these ids fails here with the
    // quoted field name in its message.
    view = finder.findRequiredView(source, R.id.find_book_number, "field 'findBookNumber'");
    target.findBookNumber = finder.castView(view, R.id.find_book_number, "field 'findBookNumber'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ptr_refresh, "field 'ptrRefresh'");
    target.ptrRefresh = finder.castView(view, R.id.ptr_refresh, "field 'ptrRefresh'");
  }

  /**
   * After this the fragment's view fields are null, which is why delayed callbacks in the fragment
   * check them before use.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.findBookNumber = null;
    target.recyclerView = null;
    target.ptrRefresh = null;
  }
}
