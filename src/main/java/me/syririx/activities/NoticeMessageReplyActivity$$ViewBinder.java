/*
 * Binds the nine views of NoticeMessageReplyActivity on top of those bound for BaseActivity. bind
 * first lets the parent binder fill the base fields, then looks up each id as a required view and
 * casts it to the field's type. unbind mirrors that: the parent clears its fields, and then the
 * nine fields here are set to null so the activity stops holding its views.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;
import me.syririx.widget.commentbar.SimpleSendCommentBar;

public class NoticeMessageReplyActivity$$ViewBinder<T extends me.syririx.activities.NoticeMessageReplyActivity> extends me.syririx.activities.BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Calling super first binds the BaseActivity fields before the subclass's own fields.
    super.bind(finder, target, source);

    View view;
    // Every id here is required, so the reply layout must contain all nine; a missing one makes
    // findRequiredView fail with the quoted field label.
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = (TextView) finder.castView(view, R.id.right_text, "field 'rightText'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'titleText'");
    target.titleText = (TextView) finder.castView(view, R.id.toolbar_title, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
    target.iv_avatar = (ImageView) finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
    view = finder.findRequiredView(source, R.id.tv_uname, "field 'tv_uname'");
    target.tv_uname = (TextView) finder.castView(view, R.id.tv_uname, "field 'tv_uname'");
    view = finder.findRequiredView(source, R.id.tv_comment_content, "field 'tv_comment_content'");
    target.tv_comment_content = (TextView) finder.castView(view, R.id.tv_comment_content, "field 'tv_comment_content'");
    view = finder.findRequiredView(source, R.id.tv_src_digest, "field 'tv_src_digest'");
    target.tv_src_digest = (TextView) finder.castView(view, R.id.tv_src_digest, "field 'tv_src_digest'");
    view = finder.findRequiredView(source, R.id.iv_src_digest, "field 'iv_src_digest'");
    target.iv_src_digest = (ImageView) finder.castView(view, R.id.iv_src_digest, "field 'iv_src_digest'");
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'tv_create_time'");
    target.tv_create_time = (TextView) finder.castView(view, R.id.tv_create_time, "field 'tv_create_time'");
    // The comment bar is cast to the custom SimpleSendCommentBar, so the view with that id must be
    // of that type or the cast fails.
    view = finder.findRequiredView(source, R.id.scb_comment_bar, "field 'sendCommentBar'");
    target.sendCommentBar = (SimpleSendCommentBar) finder.castView(view, R.id.scb_comment_bar, "field 'sendCommentBar'");
  }

  @Override
  public void unbind(T target) {
    // The parent's fields are cleared as well, so after unbind none of the activity's bound views
    // is referenced from here.
    super.unbind(target);

    target.rightText = null;
    target.titleText = null;
    target.iv_avatar = null;
    target.tv_uname = null;
    target.tv_comment_content = null;
    target.tv_src_digest = null;
    target.iv_src_digest = null;
    target.tv_create_time = null;
    target.sendCommentBar = null;
  }
}
