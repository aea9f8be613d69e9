/*
 * Looks up a BookCommentViewHolder's four views by id in the given source and assigns them to its
 * fields; unbind nulls the same four. No superclass binder is called, so only these fields are
 * handled. A missing id, or a view of the wrong type, stops bind with an error that names the
 * field.
 */
package me.syririx.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;
import me.syririx.widget.CircleImageView;

public class BookCommentViewHolder$$ViewBinder<T extends me.syririx.holder.BookCommentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.commentAvatar = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.comment_avatar, "field 'commentAvatar'"), R.id.comment_avatar, "field 'commentAvatar'");
    target.commentNick = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.comment_nick, "field 'commentNick'"), R.id.comment_nick, "field 'commentNick'");
    target.commentComment = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.comment_comment, "field 'commentComment'"), R.id.comment_comment, "field 'commentComment'");
    target.commentDivider = (View) finder.findRequiredView(source, R.id.comment_divider, "field 'commentDivider'");
  }

  @Override public void unbind(T target) {
    target.commentAvatar = null;
    target.commentNick = null;
    target.commentComment = null;
    target.commentDivider = null;
  }
}
