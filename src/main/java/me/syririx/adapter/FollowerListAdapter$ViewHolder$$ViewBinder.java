/*
 * Copies the six views of a follower row into a FollowerListAdapter.ViewHolder and clears them
 * again. bind looks up each id in source through the Finder, which fails when an id is missing,
 * and casts the view to the field's type; unbind sets the same six fields to null so the holder
 * drops its view references.
 */
package me.syririx.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class FollowerListAdapter$ViewHolder$$ViewBinder<T extends FollowerListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes a field description that the Finder uses in its error message when the id
    // is absent.
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mUsernameTv'");
    target.mUsernameTv = finder.castView(view, R.id.tv_username, "field 'mUsernameTv'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mAvatarIv'");
    target.mAvatarIv = finder.castView(view, R.id.iv_avatar, "field 'mAvatarIv'");
    // The item row is stored without castView because its field is a plain View.
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = view;
    view = finder.findRequiredView(source, R.id.ll_operate, "field 'mOperateLayout'");
    target.mOperateLayout = finder.castView(view, R.id.ll_operate, "field 'mOperateLayout'");
    view = finder.findRequiredView(source, R.id.iv_operate_icon, "field 'mOperateIconIv'");
    target.mOperateIconIv = finder.castView(view, R.id.iv_operate_icon, "field 'mOperateIconIv'");
    view = finder.findRequiredView(source, R.id.tv_operate_text, "field 'mOperateTextTv'");
    target.mOperateTextTv = finder.castView(view, R.id.tv_operate_text, "field 'mOperateTextTv'");
  }

  @Override public void unbind(T target) {
    target.mUsernameTv = null;
    target.mAvatarIv = null;
    target.item = null;
    target.mOperateLayout = null;
    target.mOperateIconIv = null;
    target.mOperateTextTv = null;
  }
}
