/*
 * Finds the required catalog_title view and stores it in
 * NewCatalogAdapter.ViewHolder.catalogTitle; unbind clears that field again.
 */
package me.syririx.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class NewCatalogAdapter$ViewHolder$$ViewBinder<T extends NewCatalogAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.catalog_title, "field 'catalogTitle'");
    target.catalogTitle = finder.castView(view, R.id.catalog_title, "field 'catalogTitle'");
  }

  @Override public void unbind(T target) {
    target.catalogTitle = null;
  }
}
