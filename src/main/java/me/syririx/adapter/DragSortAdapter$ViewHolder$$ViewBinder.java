/*
 * Fills the five view fields of a DragSortAdapter.ViewHolder from its row layout, and empties them
 * again. Each id is looked up as a required view. The three text fields and the image are cast to
 * their declared types. item is a plain View, so it is assigned without a cast. unbind nulls the
 * same five fields.
 */
package me.syririx.adapter;

import android.view.View;

import butterknife.ButterKnife;

import me.syririx.R;

public class DragSortAdapter$ViewHolder$$ViewBinder<T extends DragSortAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_text, "field 'mTextTv'");
    target.mTextTv = finder.castView(view, R.id.tv_text, "field 'mTextTv'");
    view = (View) finder.findRequiredView(source, R.id.tv_chapter, "field 'mChapterTv'");
    target.mChapterTv = finder.castView(view, R.id.tv_chapter, "field 'mChapterTv'");
    view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'mTimeTv'");
    target.mTimeTv = finder.castView(view, R.id.tv_time, "field 'mTimeTv'");
    view = (View) finder.findRequiredView(source, R.id.iv_image, "field 'mImageIv'");
    target.mImageIv = finder.castView(view, R.id.iv_image, "field 'mImageIv'");
    // No castView here, because the item field is declared as View and the looked-up view fits it
    // as it is.
    target.item = (View) finder.findRequiredView(source, R.id.item, "field 'item'");
  }

  /**
   * Must clear exactly the fields that bind sets, so the holder keeps no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mTextTv = null;
    target.mChapterTv = null;
    target.mTimeTv = null;
    target.mImageIv = null;
    target.item = null;
  }
}
