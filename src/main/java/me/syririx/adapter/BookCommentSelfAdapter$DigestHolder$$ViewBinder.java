/*
 * Wires a BookCommentSelfAdapter row holder to its views for ButterKnife, which finds this binder
 * by class name when DigestHolder calls ButterKnife.bind. bind looks up nine ids in the row, casts
 * each view to its field's type and stores it. unbind nulls the same fields.
 */
package me.syririx.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class BookCommentSelfAdapter$DigestHolder$$ViewBinder<T extends BookCommentSelfAdapter.DigestHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_comment_content, "field 'tv_comment_content'");
    target.tv_comment_content = finder.castView(view, R.id.tv_comment_content, "field 'tv_comment_content'");
    view = finder.findRequiredView(source, R.id.tv_info_user, "field 'tv_info_user'");
    target.tv_info_user = finder.castView(view, R.id.tv_info_user, "field 'tv_info_user'");
    view = finder.findRequiredView(source, R.id.tv_info_time, "field 'tv_info_time'");
    target.tv_info_time = finder.castView(view, R.id.tv_info_time, "field 'tv_info_time'");
    view = finder.findRequiredView(source, R.id.tv_praise_num, "field 'tv_praise_num'");
    target.tv_praise_num = finder.castView(view, R.id.tv_praise_num, "field 'tv_praise_num'");
    view = finder.findRequiredView(source, R.id.tv_comment_num, "field 'tv_comment_num'");
    target.tv_comment_num = finder.castView(view, R.id.tv_comment_num, "field 'tv_comment_num'");
    view = finder.findRequiredView(source, R.id.btn_share, "field 'btn_share'");
    target.btn_share = finder.castView(view, R.id.btn_share, "field 'btn_share'");
    view = finder.findRequiredView(source, R.id.btn_comment, "field 'btn_comment'");
    target.btn_comment = finder.castView(view, R.id.btn_comment, "field 'btn_comment'");
    view = finder.findRequiredView(source, R.id.btn_edit, "field 'btn_edit'");
    target.btn_edit = finder.castView(view, R.id.btn_edit, "field 'btn_edit'");
    view = finder.findRequiredView(source, R.id.btn_del, "field 'btn_del'");
    target.btn_del = finder.castView(view, R.id.btn_del, "field 'btn_del'");
  }

  @Override
  public void unbind(T target) {
    target.tv_comment_content = null;
    target.tv_info_user = null;
    target.tv_info_time = null;
    target.tv_praise_num = null;
    target.tv_comment_num = null;
    target.btn_share = null;
    target.btn_comment = null;
    target.btn_edit = null;
    target.btn_del = null;
  }
}
