/*
 * Connects DiscoverBookFragment's book list field to its layout: bind lets the parent binder fill
 * the base fields first, then looks up the required recycler view by id and casts it, and unbind
 * clears the field again.
 */
package me.syririx.fragments;

import android.view.View;

import butterknife.ButterKnife;

import me.syririx.R;
import me.syririx.widget.DiscoverRecyclerView;

public class DiscoverBookFragment$$ViewBinder<T extends me.syririx.fragments.DiscoverBookFragment> extends me.syririx.fragments.BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.book_recyclerview, "field 'bookRecyclerview'");
    target.bookRecyclerview = finder.castView(view, R.id.book_recyclerview, "field 'bookRecyclerview'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.bookRecyclerview = null;
  }
}
