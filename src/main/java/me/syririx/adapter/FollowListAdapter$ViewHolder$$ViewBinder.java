/*
 * Binds a follow-list row holder's six view fields to the views in its item layout, and releases
 * them. `bind` looks up each id through the finder's required-view lookup, with a field label for
 * the error message. It casts the view to the field's type, except for `item`, which is stored as
 * a plain `View`. `unbind` sets all six fields back to null, so the holder stops referencing the
 * row after it is released. The ids used here must exist in the row layout, or the required lookup
 * fails.
 */
package me.syririx.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class FollowListAdapter$ViewHolder$$ViewBinder<T extends FollowListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mUsernameTv'");
    target.mUsernameTv = finder.castView(view, R.id.tv_username, "field 'mUsernameTv'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mAvatarIv'");
    target.mAvatarIv = finder.castView(view, R.id.iv_avatar, "field 'mAvatarIv'");
    // No cast is needed because `item` is declared as `View`.
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = view;
    view = finder.findRequiredView(source, R.id.ll_operate, "field 'mOperateLayout'");
    target.mOperateLayout = finder.castView(view, R.id.ll_operate, "field 'mOperateLayout'");
    view = finder.findRequiredView(source, R.id.iv_operate_icon, "field 'mOperateIconIv'");
    target.mOperateIconIv = finder.castView(view, R.id.iv_operate_icon, "field 'mOperateIconIv'");
    view = finder.findRequiredView(source, R.id.tv_operate_text, "field 'mOperateTextTv'");
    target.mOperateTextTv = finder.castView(view, R.id.tv_operate_text, "field 'mOperateTextTv'");
  }

  /**
   * Must null exactly the fields assigned in `bind`; a field added there should also be cleared
   * here.
   */
  @Override public void unbind(T target) {
    target.mUsernameTv = null;
    target.mAvatarIv = null;
    target.item = null;
    target.mOperateLayout = null;
    target.mOperateIconIv = null;
    target.mOperateTextTv = null;
  }
}
