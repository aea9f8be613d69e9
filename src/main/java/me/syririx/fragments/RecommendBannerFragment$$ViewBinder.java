/*
 * Binds four text views of a RecommendBannerFragment and routes taps on its container view to
 * onClickItem, after the superclass binder runs. unbind clears only the four text fields, after
 * the superclass does.
 */
package me.syririx.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.syririx.R;

public class RecommendBannerFragment$$ViewBinder<T extends RecommendBannerFragment> extends me.syririx.fragments.BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mContentTv'");
    target.mContentTv = finder.castView(view, R.id.tv_content, "field 'mContentTv'");
    view = finder.findRequiredView(source, R.id.tv_mark_content, "field 'mMarkContentTv'");
    target.mMarkContentTv = finder.castView(view, R.id.tv_mark_content, "field 'mMarkContentTv'");
    view = finder.findRequiredView(source, R.id.tv_user, "field 'mUserTv'");
    target.mUserTv = finder.castView(view, R.id.tv_user, "field 'mUserTv'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'mInfoTv'");
    target.mInfoTv = finder.castView(view, R.id.tv_info, "field 'mInfoTv'");
    // The container is looked up only to attach the listener; no field holds it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.container, "method 'onClickItem'");
    // DebouncingOnClickListener ignores repeat taps that arrive before it re-enables itself, so a
    // quick double tap calls onClickItem once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClickItem();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mContentTv = null;
    target.mMarkContentTv = null;
    target.mUserTv = null;
    target.mInfoTv = null;
  }
}
