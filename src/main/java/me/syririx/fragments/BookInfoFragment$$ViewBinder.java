/*
 * Copies the views of a BookInfoFragment layout into the fragment's fields, and clears them again.
 * bind first lets BaseFragment$$ViewBinder fill the base class's fields. It then handles each of
 * the thirteen fields in turn: findRequiredView looks the view up by id, and castView converts it
 * to the field's declared type. The quoted text names the field in ButterKnife's error when a view
 * is missing. unbind mirrors bind: it calls super.unbind and then sets every field to null, so the
 * fragment keeps no views once unbound.
 */
package me.syririx.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;
import me.syririx.widget.discoveryfab.ObservableScrollView;

/**
 * The type parameter lets this binder also serve subclasses of BookInfoFragment, because it only
 * touches fields declared in BookInfoFragment.
 */
public class BookInfoFragment$$ViewBinder<T extends BookInfoFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so fields inherited from BaseFragment are filled before this
    // fragment's own fields.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.book_img, "field 'book_img'");
    target.book_img = finder.castView(view, R.id.book_img, "field 'book_img'");
    view = finder.findRequiredView(source, R.id.tv_author, "field 'tv_author'");
    target.tv_author = finder.castView(view, R.id.tv_author, "field 'tv_author'");
    view = finder.findRequiredView(source, R.id.tv_publisher, "field 'tv_publisher'");
    target.tv_publisher = finder.castView(view, R.id.tv_publisher, "field 'tv_publisher'");
    view = finder.findRequiredView(source, R.id.tv_subtitle, "field 'tv_subtitle'");
    target.tv_subtitle = finder.castView(view, R.id.tv_subtitle, "field 'tv_subtitle'");
    view = finder.findRequiredView(source, R.id.tv_year, "field 'tv_year'");
    target.tv_year = finder.castView(view, R.id.tv_year, "field 'tv_year'");
    view = finder.findRequiredView(source, R.id.tv_page, "field 'tv_page'");
    target.tv_page = finder.castView(view, R.id.tv_page, "field 'tv_page'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.tv_series, "field 'tv_series'");
    target.tv_series = finder.castView(view, R.id.tv_series, "field 'tv_series'");
    view = finder.findRequiredView(source, R.id.tv_isbn, "field 'tv_isbn'");
    target.tv_isbn = finder.castView(view, R.id.tv_isbn, "field 'tv_isbn'");
    // Here the layout id differs from the field name: id sv fills mScrollView. The message
    // therefore names the field, not the id.
    view = finder.findRequiredView(source, R.id.sv, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.sv, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.btn_buy, "field 'btn_buy'");
    target.btn_buy = finder.castView(view, R.id.btn_buy, "field 'btn_buy'");
  }

  @Override
  public void unbind(T target) {
    // The base fields are cleared first; the fields below are nulled in the same order bind
    // assigned them.
    super.unbind(target);
    target.book_img = null;
    target.tv_author = null;
    target.tv_publisher = null;
    target.tv_subtitle = null;
    target.tv_year = null;
    target.tv_page = null;
    target.tv_price = null;
    target.tv_type = null;
    target.tv_series = null;
    target.tv_isbn = null;
    target.mScrollView = null;
    target.tv_content = null;
    target.btn_buy = null;
  }
}
