/*
 * Fills DailyCardListFragment's four bound view fields from the root view. It also hooks the
 * ll_share and ll_praise views to the fragment's onClick through ButterKnife's
 * DebouncingOnClickListener, which drops rapid repeat clicks. unbind clears the fields, detaches
 * both click listeners and throws if called twice.
 */
package me.syririx.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.refactor.multistatelayout.MultiStateLayout;

import com.huxq17.swipecardsview.SwipeCardsView;

import me.syririx.R;

public class DailyCardListFragment_ViewBinding<T extends DailyCardListFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View shareView;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View praiseView;

  @UiThread
  public DailyCardListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mDailyPraiseIv = Utils.b(source, R.id.iv_daily_praise, "field \'mDailyPraiseIv\'", ImageView.class);
    target.mPraiseNumTv = Utils.b(source, R.id.tv_praise_num, "field \'mPraiseNumTv\'", TextView.class);
    target.mSwipeCardView = Utils.b(source, R.id.swipe_card_view, "field \'mSwipeCardView\'", SwipeCardsView.class);
    target.mMultiStateLayout = Utils.b(source, R.id.multi_state_layout, "field \'mMultiStateLayout\'", MultiStateLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_share, "method \'onClick\'");
    shareView = view;
    // Both listeners call the same target.onClick, which tells share and praise apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_praise, "method \'onClick\'");
    praiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDailyPraiseIv = null;
    target.mPraiseNumTv = null;
    target.mSwipeCardView = null;
    target.mMultiStateLayout = null;

    // The anonymous listeners capture target, so they are removed before the references are
    // dropped.
    shareView.setOnClickListener(null);
    shareView = null;
    praiseView.setOnClickListener(null);
    praiseView = null;

    this.target = null;
  }
}
