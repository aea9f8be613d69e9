/*
 * Binds a MostDigestViewHolder: resource id book_img fills bookImage, book_name fills bookTitle
 * and tv_digest_num fills the field of that name. unbind() nulls all three.
 */
package me.syririx.holder;

import android.view.View;

import butterknife.ButterKnife;

import me.syririx.R;

public class MostDigestViewHolder$$ViewBinder<T extends MostDigestViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.book_img, "field 'bookImage'");
    target.bookImage = finder.castView(view, R.id.book_img, "field 'bookImage'");
    view = finder.findRequiredView(source, R.id.book_name, "field 'bookTitle'");
    target.bookTitle = finder.castView(view, R.id.book_name, "field 'bookTitle'");
    view = finder.findRequiredView(source, R.id.tv_digest_num, "field 'tv_digest_num'");
    target.tv_digest_num = finder.castView(view, R.id.tv_digest_num, "field 'tv_digest_num'");
  }

  @Override public void unbind(T target) {
    target.bookImage = null;
    target.bookTitle = null;
    target.tv_digest_num = null;
  }
}
