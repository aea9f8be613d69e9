/*
 * Binds a MyDigestBookViewHolder: bind() finds the required catalog_title view and casts it into
 * catalogTitle, and unbind() sets that field back to null.
 */
package me.syririx.holder;

import android.view.View;

import butterknife.ButterKnife;

import me.syririx.R;

public class MyDigestBookViewHolder$$ViewBinder<T extends MyDigestBookViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.catalog_title, "field 'catalogTitle'");
    target.catalogTitle = finder.castView(view, R.id.catalog_title, "field 'catalogTitle'");
  }

  @Override public void unbind(T target) {
    target.catalogTitle = null;
  }
}
