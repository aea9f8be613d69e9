/*
 * Connects a NoticeMessageHolder to its row views through ButterKnife: bind finds the required
 * item view and the tv_content view by id and casts the latter to TextView, and unbind sets both
 * fields back to null.
 */
package me.syririx.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class NoticeMessageAdapter$NoticeMessageHolder$$ViewBinder<T extends NoticeMessageAdapter.NoticeMessageHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    // castView checks the type of the found view against the TextView field, with the description
    // string identifying the field.
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
  }

  @Override public void unbind(T target) {
    target.item = null;
    target.tv_content = null;
  }
}
