/*
 * Binds SocialBindActivity's views. The constructor finds the four status text views and the four
 * clickable rows in the given source view, writes the text views into the activity's fields, and
 * hooks each row's clicks to the activity's onViewClicked(View). The row views are kept in this
 * object's own fields so that unbind can later detach their listeners. unbind clears both the
 * activity fields and those listeners, and may run only once, since a second call throws.
 */
package me.syririx.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;

public class SocialBindActivity_ViewBinding<T extends SocialBindActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener; the activity never receives these clickable views
   * as fields.
   */
  private View toolbarLeftView;

  private View rlWechatView;

  private View rlWeiboView;

  private View rlQqView;

  @UiThread
  public SocialBindActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not a TextView,
    // so a layout missing any of these ids fails here rather than later.
    target.mToolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mToolbarTitleTv'", TextView.class);
    target.mWechatStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_wechat_status, "field 'mWechatStatusTv'", TextView.class);
    target.mWeiboStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_weibo_status, "field 'mWeiboStatusTv'", TextView.class);
    target.mQQStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_qq_status, "field 'mQQStatusTv'", TextView.class);
    toolbarLeftView = Utils.findRequiredView(source, R.id.toolbar_left, "method 'onViewClicked'");
    // Every row feeds the same onViewClicked(View), so the activity tells them apart by the
    // clicked view's id. The debouncing listener drops further clicks until it re-enables itself
    // on the next main-thread pass.
    toolbarLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    rlWechatView = Utils.findRequiredView(source, R.id.rl_wechat, "method 'onViewClicked'");
    rlWechatView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    rlWeiboView = Utils.findRequiredView(source, R.id.rl_weibo, "method 'onViewClicked'");
    rlWeiboView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    rlQqView = Utils.findRequiredView(source, R.id.rl_qq, "method 'onViewClicked'");
    rlQqView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarTitleTv = null;
    target.mWechatStatusTv = null;
    target.mWeiboStatusTv = null;
    target.mQQStatusTv = null;

    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
    rlWechatView.setOnClickListener(null);
    rlWechatView = null;
    rlWeiboView.setOnClickListener(null);
    rlWeiboView = null;
    rlQqView.setOnClickListener(null);
    rlQqView = null;
  }
}
