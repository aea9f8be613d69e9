/*
 * Binds the one catalog_title view of a CatalogNoNumViewHolder to its field, and clears it on
 * unbind. bind fails with the field name if the id is missing or the view is not a TextView.
 */
package me.syririx.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class CatalogNoNumViewHolder$$ViewBinder<T extends me.syririx.holder.CatalogNoNumViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.catalogTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.catalog_title, "field 'catalogTitle'"), R.id.catalog_title, "field 'catalogTitle'");
  }

  @Override public void unbind(T target) {
    target.catalogTitle = null;
  }
}
