/*
 * Binds an export-log row holder's view fields to views in its item layout, and clears them again.
 * `bind` asks the finder for each id under `source`, using the required-view lookup with a field
 * label for the error message. Each found view is then cast to the field's type and stored on
 * `target`. `unbind` nulls the same five fields so the holder no longer references the row's
 * views.
 */
package me.syririx.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class ExportLogListAdapter$ViewHolder$$ViewBinder<T extends ExportLogListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_text, "field 'mTextTv'");
    target.mTextTv = finder.castView(view, R.id.tv_text, "field 'mTextTv'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTimeTv'");
    target.mTimeTv = finder.castView(view, R.id.tv_time, "field 'mTimeTv'");
    view = finder.findRequiredView(source, R.id.ll_del, "field 'mDelBtn'");
    target.mDelBtn = finder.castView(view, R.id.ll_del, "field 'mDelBtn'");
    view = finder.findRequiredView(source, R.id.ll_share, "field 'mShareBtn'");
    target.mShareBtn = finder.castView(view, R.id.ll_share, "field 'mShareBtn'");
    // The `item` field is declared as plain `View`, so the found view is stored directly with no
    // cast step.
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = view;
  }

  /**
   * Clears every field that `bind` set, in the same order, so `bind` and `unbind` must be edited
   * together when a field is added.
   */
  @Override public void unbind(T target) {
    target.mTextTv = null;
    target.mTimeTv = null;
    target.mDelBtn = null;
    target.mShareBtn = null;
    target.item = null;
  }
}
