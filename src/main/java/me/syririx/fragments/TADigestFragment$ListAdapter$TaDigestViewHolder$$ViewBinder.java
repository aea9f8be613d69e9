/*
 * Fills the list row holder's six view fields from a row layout for ButterKnife and clears all six
 * on unbind. Each lookup uses findRequiredView, so a row layout missing any of these ids makes
 * binding fail, and the quoted field name shows in the message.
 */
package me.syririx.fragments;

import android.view.View;

import butterknife.ButterKnife;

import me.syririx.R;

public class TADigestFragment$ListAdapter$TaDigestViewHolder$$ViewBinder<T extends TADigestFragment.ListAdapter.TaDigestViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.book_img, "field 'ivBookImg'");
    target.ivBookImg = finder.castView(view, R.id.book_img, "field 'ivBookImg'");
    view = finder.findRequiredView(source, R.id.book_title, "field 'tvBookTitle'");
    target.tvBookTitle = finder.castView(view, R.id.book_title, "field 'tvBookTitle'");
    view = finder.findRequiredView(source, R.id.create_time, "field 'tvCreateTime'");
    target.tvCreateTime = finder.castView(view, R.id.create_time, "field 'tvCreateTime'");
    view = finder.findRequiredView(source, R.id.book_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.book_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.item_root, "field 'item'");
    target.item = finder.castView(view, R.id.item_root, "field 'item'");
    // The header is stored without castView because its field is declared as a plain View.
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = view;
  }

  @Override public void unbind(T target) {
    target.ivBookImg = null;
    target.tvBookTitle = null;
    target.tvCreateTime = null;
    target.tvContent = null;
    target.item = null;
    target.header = null;
  }
}
