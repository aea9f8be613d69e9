/*
 * Binds a MessageViewHolder to its layout: bind() looks up six required views by id (avatar, date,
 * name, notice point, text and message view) and casts each into the target field of the same
 * name. unbind() sets all six fields back to null. A missing or mistyped view makes ButterKnife
 * fail, naming the quoted field.
 */
package me.syririx.holder;

import android.view.View;

import butterknife.ButterKnife;

import me.syririx.R;

public class MessageViewHolder$$ViewBinder<T extends MessageViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.notice_point, "field 'noticePoint'");
    target.noticePoint = finder.castView(view, R.id.notice_point, "field 'noticePoint'");
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.msg_view, "field 'msgView'");
    target.msgView = finder.castView(view, R.id.msg_view, "field 'msgView'");
  }

  /**
   * Nulls the same six fields in the same order bind() set them.
   */
  @Override public void unbind(T target) {
    target.avatar = null;
    target.date = null;
    target.name = null;
    target.noticePoint = null;
    target.text = null;
    target.msgView = null;
  }
}
