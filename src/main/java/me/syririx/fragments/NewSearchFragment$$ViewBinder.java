/*
 * Binds and releases the four view fields of a NewSearchFragment for ButterKnife. bind runs the
 * superclass binder first, then looks up each required view by resource id in the source and casts
 * it into its field. unbind clears the same fields after the superclass unbind.
 */
package me.syririx.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;

public class NewSearchFragment$$ViewBinder<T extends NewSearchFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // ButterKnife's findRequiredView throws when the id is absent from the source, and the quoted
    // field name goes into that error message.
    view = finder.findRequiredView(source, R.id.find_book_number, "field 'findBookNumber'");
    target.findBookNumber = (TextView) finder.castView(view, R.id.find_book_number, "field 'findBookNumber'");
    view = finder.findRequiredView(source, R.id.ll_title, "field 'll_title'");
    target.ll_title = (LinearLayout) finder.castView(view, R.id.ll_title, "field 'll_title'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ptr_refresh, "field 'ptrRefresh'");
    target.ptrRefresh = (SrfPtrFrameLayout) finder.castView(view, R.id.ptr_refresh, "field 'ptrRefresh'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.findBookNumber = null;
    target.ll_title = null;
    target.recyclerView = null;
    target.ptrRefresh = null;
  }
}
