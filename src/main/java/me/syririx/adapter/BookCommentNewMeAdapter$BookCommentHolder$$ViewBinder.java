/*
 * Wires a BookCommentNewMeAdapter row holder to its views for ButterKnife, which finds this binder
 * by its class name when the holder calls ButterKnife.bind. bind looks up each id in the source
 * view, casts the view to its field's type and stores it on the holder. unbind clears the same
 * fields. Fields and ids must stay in step with the holder's @Bind annotations and with the row
 * layout.
 */
package me.syririx.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class BookCommentNewMeAdapter$BookCommentHolder$$ViewBinder<T extends BookCommentNewMeAdapter.BookCommentHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_comment_content, "field 'tv_comment_content'");
    target.tv_comment_content = finder.castView(view, R.id.tv_comment_content, "field 'tv_comment_content'");
    view = finder.findRequiredView(source, R.id.tv_info_user, "field 'tv_info_user'");
    target.tv_info_user = finder.castView(view, R.id.tv_info_user, "field 'tv_info_user'");
    view = finder.findRequiredView(source, R.id.tv_info_time, "field 'tv_info_time'");
    target.tv_info_time = finder.castView(view, R.id.tv_info_time, "field 'tv_info_time'");
    view = finder.findRequiredView(source, R.id.layout_social_bar, "field 'layout_social_bar'");
    target.layout_social_bar = finder.castView(view, R.id.layout_social_bar, "field 'layout_social_bar'");
    // Here the field name differs from the id: btn_praise takes the view with id ll_praise. The
    // message quotes the field, so errors name btn_praise. The btn_edit, btn_del, btn_share and
    // btn_comment lines below follow the same pattern.
    view = finder.findRequiredView(source, R.id.ll_praise, "field 'btn_praise'");
    target.btn_praise = finder.castView(view, R.id.ll_praise, "field 'btn_praise'");
    view = finder.findRequiredView(source, R.id.tv_praise_num, "field 'tv_praise_num'");
    target.tv_praise_num = finder.castView(view, R.id.tv_praise_num, "field 'tv_praise_num'");
    view = finder.findRequiredView(source, R.id.tv_comment_num, "field 'tv_comment_num'");
    target.tv_comment_num = finder.castView(view, R.id.tv_comment_num, "field 'tv_comment_num'");
    view = finder.findRequiredView(source, R.id.tv_praise, "field 'tv_praise'");
    target.tv_praise = finder.castView(view, R.id.tv_praise, "field 'tv_praise'");
    view = finder.findRequiredView(source, R.id.ll_edit, "field 'btn_edit'");
    target.btn_edit = finder.castView(view, R.id.ll_edit, "field 'btn_edit'");
    view = finder.findRequiredView(source, R.id.ll_del, "field 'btn_del'");
    target.btn_del = finder.castView(view, R.id.ll_del, "field 'btn_del'");
    view = finder.findRequiredView(source, R.id.ll_share, "field 'btn_share'");
    target.btn_share = finder.castView(view, R.id.ll_share, "field 'btn_share'");
    view = finder.findRequiredView(source, R.id.ll_comment, "field 'btn_comment'");
    target.btn_comment = finder.castView(view, R.id.ll_comment, "field 'btn_comment'");
    view = finder.findRequiredView(source, R.id.ll_collapse, "field 'll_collapse'");
    target.ll_collapse = finder.castView(view, R.id.ll_collapse, "field 'll_collapse'");
    view = finder.findRequiredView(source, R.id.expand_comment_layout, "field 'expand_comment_layout'");
    target.expand_comment_layout = finder.castView(view, R.id.expand_comment_layout, "field 'expand_comment_layout'");
  }

  @Override
  public void unbind(T target) {
    target.tv_comment_content = null;
    target.tv_info_user = null;
    target.tv_info_time = null;
    target.layout_social_bar = null;
    target.btn_praise = null;
    target.tv_praise_num = null;
    target.tv_comment_num = null;
    target.tv_praise = null;
    target.btn_edit = null;
    target.btn_del = null;
    target.btn_share = null;
    target.btn_comment = null;
    target.ll_collapse = null;
    target.expand_comment_layout = null;
  }
}
