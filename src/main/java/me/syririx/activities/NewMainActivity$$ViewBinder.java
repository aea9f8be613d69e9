package me.syririx.activities;

import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class NewMainActivity$$ViewBinder<T extends NewMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_menu, "field 'mMenuLayout'");
    target.mMenuLayout = finder.castView(view, R.id.ll_menu, "field 'mMenuLayout'");
    view = finder.findRequiredView(source, R.id.slidepanel, "field 'mSlidingPaneLayout'");
    target.mSlidingPaneLayout = finder.castView(view, R.id.slidepanel, "field 'mSlidingPaneLayout'");
    view = finder.findRequiredView(source, R.id.menuRv, "field 'mMenuRv'");
    target.mMenuRv = finder.castView(view, R.id.menuRv, "field 'mMenuRv'");
    view = finder.findRequiredView(source, R.id.back, "field 'mMenuIv'");
    target.mMenuIv = finder.castView(view, R.id.back, "field 'mMenuIv'");
    view = finder.findRequiredView(source, R.id.right_image, "field 'mUserAvatarIv'");
    target.mUserAvatarIv = finder.castView(view, R.id.right_image, "field 'mUserAvatarIv'");
    view = finder.findRequiredView(source, R.id.search_edit, "field 'mSearchEt'");
    target.mSearchEt = finder.castView(view, R.id.search_edit, "field 'mSearchEt'");
    view = finder.findRequiredView(source, R.id.ll_search_bar, "field 'll_search_bar'");
    target.ll_search_bar = finder.castView(view, R.id.ll_search_bar, "field 'll_search_bar'");
    view = finder.findRequiredView(source, R.id.iv_notice_num, "field 'iv_notice_num'");
    target.iv_notice_num = finder.castView(view, R.id.iv_notice_num, "field 'iv_notice_num'");
  }

  @Override public void unbind(T target) {
    target.mMenuLayout = null;
    target.mSlidingPaneLayout = null;
    target.mMenuRv = null;
    target.mMenuIv = null;
    target.mUserAvatarIv = null;
    target.mSearchEt = null;
    target.ll_search_bar = null;
    target.iv_notice_num = null;
  }
}
