/*
 * Fills each widget field of the list row holder from the row view by id, and nulls them all again
 * on unbind. Every lookup is a required one, so a row layout that lacks any of the six ids fails
 * at bind time rather than leaving a field null.
 */
package me.syririx.fragments;

import android.view.View;

import butterknife.ButterKnife;

import me.syririx.R;

@SuppressWarnings("unchecked")
public class TACommentFragment$ListAdapter$TaDigestViewHolder$$ViewBinder<T extends TACommentFragment.ListAdapter.TaDigestViewHolder>
    implements ButterKnife.ViewBinder<T> {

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
    // The header field is a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = view;
  }

  /**
   * Nulls the same six fields that bind set, which releases the row's views.
   */
  @Override public void unbind(T target) {
    target.ivBookImg = null;
    target.tvBookTitle = null;
    target.tvCreateTime = null;
    target.tvContent = null;
    target.item = null;
    target.header = null;
  }
}
