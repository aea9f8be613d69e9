/*
 * Assigns the fifteen view fields of a BookCommentHolder from a row view and clears them again.
 * bind finds each required view by id through the finder, which reports the quoted field
 * description when a view is missing, and casts it to the field's declared type. unbind nulls the
 * same fields. Unlike the activity binder, there is no parent binder to call first.
 */
package me.syririx.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class BookCommentNewAdapter$BookCommentHolder$$ViewBinder<T extends me.syririx.adapter.BookCommentNewAdapter.BookCommentHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // source is the row view passed to ButterKnife.bind in the holder constructor, so every lookup
    // is scoped to that row.
    view = finder.findRequiredView(source, R.id.tv_comment_content, "field 'tv_comment_content'");
    target.tv_comment_content = finder.castView(view, R.id.tv_comment_content, "field 'tv_comment_content'");
    view = finder.findRequiredView(source, R.id.tv_info_user, "field 'tv_info_user'");
    target.tv_info_user = finder.castView(view, R.id.tv_info_user, "field 'tv_info_user'");
    view = finder.findRequiredView(source, R.id.tv_info_time, "field 'tv_info_time'");
    target.tv_info_time = finder.castView(view, R.id.tv_info_time, "field 'tv_info_time'");
    view = finder.findRequiredView(source, R.id.layout_social_bar, "field 'layout_social_bar'");
    target.layout_social_bar = finder.castView(view, R.id.layout_social_bar, "field 'layout_social_bar'");
    // The four button fields take ll_ ids, so field and id names differ for praise, collect, share
    // and comment. The description string carries the field name for errors.
    view = finder.findRequiredView(source, R.id.ll_praise, "field 'btn_praise'");
    target.btn_praise = finder.castView(view, R.id.ll_praise, "field 'btn_praise'");
    view = finder.findRequiredView(source, R.id.ll_collect, "field 'btn_collect'");
    target.btn_collect = finder.castView(view, R.id.ll_collect, "field 'btn_collect'");
    view = finder.findRequiredView(source, R.id.tv_praise_num, "field 'tv_praise_num'");
    target.tv_praise_num = finder.castView(view, R.id.tv_praise_num, "field 'tv_praise_num'");
    view = finder.findRequiredView(source, R.id.tv_comment_num, "field 'tv_comment_num'");
    target.tv_comment_num = finder.castView(view, R.id.tv_comment_num, "field 'tv_comment_num'");
    // tv_praise and tv_collect are separate from the count views: the adapter sets icons as
    // backgrounds on these and numbers on tv_praise_num and tv_comment_num.
    view = finder.findRequiredView(source, R.id.tv_praise, "field 'tv_praise'");
    target.tv_praise = finder.castView(view, R.id.tv_praise, "field 'tv_praise'");
    view = finder.findRequiredView(source, R.id.tv_collect, "field 'tv_collect'");
    target.tv_collect = finder.castView(view, R.id.tv_collect, "field 'tv_collect'");
    view = finder.findRequiredView(source, R.id.ll_share, "field 'btn_share'");
    target.btn_share = finder.castView(view, R.id.ll_share, "field 'btn_share'");
    view = finder.findRequiredView(source, R.id.ll_comment, "field 'btn_comment'");
    target.btn_comment = finder.castView(view, R.id.ll_comment, "field 'btn_comment'");
    view = finder.findRequiredView(source, R.id.ll_collapse, "field 'll_collapse'");
    target.ll_collapse = finder.castView(view, R.id.ll_collapse, "field 'll_collapse'");
    // expand_comment_layout and ll_collapse are the pair the adapter uses to show and hide the
    // expanded comment area.
    view = finder.findRequiredView(source, R.id.expand_comment_layout, "field 'expand_comment_layout'");
    target.expand_comment_layout = finder.castView(view, R.id.expand_comment_layout, "field 'expand_comment_layout'");
    view = finder.findRequiredView(source, R.id.comment_container, "field 'comment_container'");
    target.comment_container = finder.castView(view, R.id.comment_container, "field 'comment_container'");
  }

  @Override
  public void unbind(T target) {
    // Every field bound above is cleared, in the same order, so the holder no longer references
    // row views.
    target.tv_comment_content = null;
    target.tv_info_user = null;
    target.tv_info_time = null;
    target.layout_social_bar = null;
    target.btn_praise = null;
    target.btn_collect = null;
    target.tv_praise_num = null;
    target.tv_comment_num = null;
    target.tv_praise = null;
    target.tv_collect = null;
    target.btn_share = null;
    target.btn_comment = null;
    target.ll_collapse = null;
    target.expand_comment_layout = null;
    target.comment_container = null;
  }
}
