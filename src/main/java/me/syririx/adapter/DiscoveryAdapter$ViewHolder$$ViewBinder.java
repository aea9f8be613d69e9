/*
 * Fills the four view fields of a DiscoveryAdapter.ViewHolder from its row layout, and empties
 * them again. DiscoveryAdapter.ViewHolder's constructor calls ButterKnife.bind(this, itemView),
 * which drives bind. Each id is looked up as a required view and then cast to the field's declared
 * type. unbind nulls the same four fields.
 */
package me.syririx.adapter;

import android.view.View;

import butterknife.ButterKnife;

import me.syririx.R;

public class DiscoveryAdapter$ViewHolder$$ViewBinder<T extends DiscoveryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is passed along so that a lookup or cast failure can name the field it
    // was meant for.
    target.item = finder.castView((View) finder.findRequiredView(source, R.id.item, "field 'item'"), R.id.item, "field 'item'");
    view = (View) finder.findRequiredView(source, R.id.book_img, "field 'bookImage'");
    target.bookImage = finder.castView(view, R.id.book_img, "field 'bookImage'");
    view = (View) finder.findRequiredView(source, R.id.book_name, "field 'bookTitle'");
    target.bookTitle = finder.castView(view, R.id.book_name, "field 'bookTitle'");
    target.tv_digest_num = finder.castView((View) finder.findRequiredView(source, R.id.tv_digest_num, "field 'tv_digest_num'"), R.id.tv_digest_num, "field 'tv_digest_num'");
  }

  /**
   * The fields cleared here must stay the same as those assigned in bind, or a stale view
   * reference is left on the holder.
   */
  @Override public void unbind(T target) {
    target.item = null;
    target.bookImage = null;
    target.bookTitle = null;
    target.tv_digest_num = null;
  }
}
