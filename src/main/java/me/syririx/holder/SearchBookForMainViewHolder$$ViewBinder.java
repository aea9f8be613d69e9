/*
 * Looks up the six views a SearchBookForMainViewHolder needs by resource id and stores them in its
 * package-visible fields, then clears them on unbind. bind must run before the holder touches any
 * of these fields.
 */
package me.syririx.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class SearchBookForMainViewHolder$$ViewBinder<T extends SearchBookForMainViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each find-and-cast pair fails right away if the layout lacks the id or holds a view of a
   * different type. This keeps a missing view from surfacing later as a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.book_img, "field 'bookImg'");
    target.bookImg = finder.castView(view, R.id.book_img, "field 'bookImg'");
    view = finder.findRequiredView(source, R.id.book_title, "field 'bookTitle'");
    target.bookTitle = finder.castView(view, R.id.book_title, "field 'bookTitle'");
    view = finder.findRequiredView(source, R.id.book_author, "field 'bookAuthor'");
    target.bookAuthor = finder.castView(view, R.id.book_author, "field 'bookAuthor'");
    view = finder.findRequiredView(source, R.id.book_factory, "field 'bookFactory'");
    target.bookFactory = finder.castView(view, R.id.book_factory, "field 'bookFactory'");
    view = finder.findRequiredView(source, R.id.item_root, "field 'itemRoot'");
    target.itemRoot = finder.castView(view, R.id.item_root, "field 'itemRoot'");
    view = finder.findRequiredView(source, R.id.tv_in_myshelf, "field 'tv_in_myshelf'");
    target.tv_in_myshelf = finder.castView(view, R.id.tv_in_myshelf, "field 'tv_in_myshelf'");
  }

  /**
   * Sets every field bound above back to null. The holder must not touch them again until another
   * bind.
   */
  @Override public void unbind(T target) {
    target.bookImg = null;
    target.bookTitle = null;
    target.bookAuthor = null;
    target.bookFactory = null;
    target.itemRoot = null;
    target.tv_in_myshelf = null;
  }
}
