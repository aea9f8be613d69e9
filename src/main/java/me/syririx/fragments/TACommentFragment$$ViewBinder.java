/*
 * Binds the fragment's recycler view field by id after the base binder has run, and clears it on
 * unbind after the base unbind, so the subclass and base fields are set and released together.
 */
package me.syririx.fragments;

import android.view.View;

import butterknife.ButterKnife;

import me.syririx.R;

@SuppressWarnings("unchecked")
public class TACommentFragment$$ViewBinder<T extends me.syririx.fragments.TACommentFragment>
    extends me.syririx.fragments.BaseFragment$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mRecyclerView = null;
  }
}
