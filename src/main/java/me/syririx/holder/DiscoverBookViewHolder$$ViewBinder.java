/*
 * Binds a DiscoverBookViewHolder's cover to book_img and its title to book_name, and clears both
 * on unbind. If either id is missing or belongs to a view of another type, bind stops with an
 * error naming the field.
 */
package me.syririx.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class DiscoverBookViewHolder$$ViewBinder<T extends me.syririx.holder.DiscoverBookViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.bookImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.book_img, "field 'bookImage'"), R.id.book_img, "field 'bookImage'");
    target.bookTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.book_name, "field 'bookTitle'"), R.id.book_name, "field 'bookTitle'");
  }

  @Override public void unbind(T target) {
    target.bookImage = null;
    target.bookTitle = null;
  }
}
