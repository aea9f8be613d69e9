/*
 * Assigns a CatalogViewHolder's row container, title and count views from the source by id, and
 * nulls all three on unbind. The container has to be bound before the holder's constructor
 * registers its click listener, and the ButterKnife.bind call in that constructor makes sure of
 * this. A missing id or a wrong view type stops bind with an error naming the field.
 */
package me.syririx.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class CatalogViewHolder$$ViewBinder<T extends me.syririx.holder.CatalogViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.catalogItem = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.catalog_item, "field 'catalogItem'"), R.id.catalog_item, "field 'catalogItem'");
    target.catalogTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.catalog_title, "field 'catalogTitle'"), R.id.catalog_title, "field 'catalogTitle'");
    target.catalogNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.catalog_num, "field 'catalogNum'"), R.id.catalog_num, "field 'catalogNum'");
  }

  @Override public void unbind(T target) {
    target.catalogItem = null;
    target.catalogTitle = null;
    target.catalogNum = null;
  }
}
