/*
 * Binds the book-info fragment's eight view fields after the base binder's own binding: the cover,
 * the text views, the catalog row and the expandable description. Each is found by id, with the
 * quoted field name used in the error when a required id is missing, and cast to the field's
 * declared type. unbind calls the base first and then nulls all eight, which is what lets the
 * fragment's request callback detect destroyed views by checking bookImg for null.
 */
package me.syririx.fragments;

import android.view.View;

import butterknife.ButterKnife;

import me.syririx.R;

public class AboutBookInfoFragment$$ViewBinder<T extends AboutBookInfoFragment> extends BaseFragment$$ViewBinder<T> {
  /**
   * super.bind runs first so fields declared in BaseFragment are bound before these.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.book_img, "field 'bookImg'");
    target.bookImg = finder.castView(view, R.id.book_img, "field 'bookImg'");
    view = finder.findRequiredView(source, R.id.book_title, "field 'bookTitle'");
    target.bookTitle = finder.castView(view, R.id.book_title, "field 'bookTitle'");
    view = finder.findRequiredView(source, R.id.book_author, "field 'bookAuthor'");
    target.bookAuthor = finder.castView(view, R.id.book_author, "field 'bookAuthor'");
    view = finder.findRequiredView(source, R.id.book_press, "field 'bookPress'");
    target.bookPress = finder.castView(view, R.id.book_press, "field 'bookPress'");
    view = finder.findRequiredView(source, R.id.watch_catalog, "field 'watchCatalog'");
    target.watchCatalog = finder.castView(view, R.id.watch_catalog, "field 'watchCatalog'");
    view = finder.findRequiredView(source, R.id.description_view, "field 'descriptionView'");
    target.descriptionView = finder.castView(view, R.id.description_view, "field 'descriptionView'");
    view = finder.findRequiredView(source, R.id.expand_view, "field 'expandView'");
    target.expandView = finder.castView(view, R.id.expand_view, "field 'expandView'");
    view = finder.findRequiredView(source, R.id.description_layout, "field 'descriptionLayout'");
    target.descriptionLayout = finder.castView(view, R.id.description_layout, "field 'descriptionLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.bookImg = null;
    target.bookTitle = null;
    target.bookAuthor = null;
    target.bookPress = null;
    target.watchCatalog = null;
    target.descriptionView = null;
    target.expandView = null;
    target.descriptionLayout = null;
  }
}
