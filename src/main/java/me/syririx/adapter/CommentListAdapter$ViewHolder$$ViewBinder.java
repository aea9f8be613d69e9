/*
 * Butter Knife view binding for CommentListAdapter.ViewHolder. bind looks up each view by its id
 * inside source through the finder, stores it in the matching holder field, and casts it first for
 * the typed fields. unbind clears those same fields.
 */
package me.syririx.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;
import me.syririx.widget.clickabletextview.ClickableTextView;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class CommentListAdapter$ViewHolder$$ViewBinder<T extends CommentListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the inflated layout, so item_comment must
   * contain all seven ids. castView then checks that the found view fits the field's declared
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
    target.iv_avatar = finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
    view = finder.findRequiredView(source, R.id.tv_uname, "field 'tv_uname'");
    target.tv_uname = finder.castView(view, R.id.tv_uname, "field 'tv_uname'");
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'tv_create_time'");
    target.tv_create_time = finder.castView(view, R.id.tv_create_time, "field 'tv_create_time'");
    view = finder.findRequiredView(source, R.id.tv_comment_content, "field 'tv_comment_content'");
    target.tv_comment_content = finder.castView(view, R.id.tv_comment_content, "field 'tv_comment_content'");
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
    view = finder.findRequiredView(source, R.id.last_space_view, "field 'last_space_view'");
    target.last_space_view = view;
  }

  /**
   * Sets every field that bind filled back to null, so the holder holds no references to the views
   * afterwards.
   */
  @Override public void unbind(T target) {
    target.item = null;
    target.iv_avatar = null;
    target.tv_uname = null;
    target.tv_create_time = null;
    target.tv_comment_content = null;
    target.divider = null;
    target.last_space_view = null;
  }
}
