/*
 * Wires the six view fields of a search-result row holder to the child views of its inflated
 * layout, and releases them again. bind looks each view up by resource id through the Finder and
 * casts it to the field's declared type. unbind nulls the same fields so the holder stops
 * referencing the views.
 */
package me.syririx.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class SearchBookAdapter$SearchBookViewHolder$$ViewBinder<T extends SearchBookAdapter.SearchBookViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout lacks the id, so
    // every id bound here must exist in the row layout.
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

  @Override public void unbind(T target) {
    target.bookImg = null;
    target.bookTitle = null;
    target.bookAuthor = null;
    target.bookFactory = null;
    target.itemRoot = null;
    target.tv_in_myshelf = null;
  }
}
