/*
 * Connects DiscoverUserFragment's user list field to its layout: bind lets the parent binder fill
 * the base fields, then finds and casts the required recycler view by id, and unbind nulls the
 * field again.
 */
package me.syririx.fragments;

import android.view.View;

import butterknife.ButterKnife;

import me.syririx.R;
import me.syririx.widget.DiscoverRecyclerView;

public class DiscoverUserFragment$$ViewBinder<T extends me.syririx.fragments.DiscoverUserFragment> extends me.syririx.fragments.BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.hotauthor_recyclerview, "field 'userRecyclerView'");
    target.userRecyclerView = finder.castView(view, R.id.hotauthor_recyclerview, "field 'userRecyclerView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.userRecyclerView = null;
  }
}
