/*
 * Resolves the five views of a mark row by id, casts each to the type of its MarkViewHolder field
 * and assigns it: source line, avatar, digest text, note and star button. unbind sets all five
 * back to null.
 */
package me.syririx.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;
import me.syririx.widget.CircleImageView;
import me.syririx.widget.likebutton.LikeButton;

public class MarkViewHolder$$ViewBinder<T extends MarkViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup and cast fails with the quoted field description if the id is absent or the view
    // has another type, so the layout and the field types must agree.
    view = finder.findRequiredView(source, R.id.mark_from, "field 'markFrom'");
    target.markFrom = (TextView) finder.castView(view, R.id.mark_from, "field 'markFrom'");
    view = finder.findRequiredView(source, R.id.mark_avatar, "field 'markAvatar'");
    target.markAvatar = (CircleImageView) finder.castView(view, R.id.mark_avatar, "field 'markAvatar'");
    view = finder.findRequiredView(source, R.id.mark_digest, "field 'markDigest'");
    target.markDigest = (TextView) finder.castView(view, R.id.mark_digest, "field 'markDigest'");
    view = finder.findRequiredView(source, R.id.mark_note, "field 'markNote'");
    target.markNote = (TextView) finder.castView(view, R.id.mark_note, "field 'markNote'");
    view = finder.findRequiredView(source, R.id.star_button, "field 'starButton'");
    target.starButton = (LikeButton) finder.castView(view, R.id.star_button, "field 'starButton'");
  }

  @Override
  public void unbind(T target) {
    target.markFrom = null;
    target.markAvatar = null;
    target.markDigest = null;
    target.markNote = null;
    target.starButton = null;
  }
}
