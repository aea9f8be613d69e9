/*
 * Binds a ShareExportActivity to its layout: the constructor fills four view fields on the target
 * from the source view and gives the left and right toolbar views debouncing click listeners that
 * both call onViewClicked. The two toolbar views are kept so unbind can detach their listeners;
 * unbind then nulls every field it set, and a second call throws because target is already
 * cleared.
 */
package me.syririx.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.refactor.multistatelayout.MultiStateLayout;

import me.syririx.R;

public class ShareExportActivity_ViewBinding<T extends ShareExportActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove its click listener; the right toolbar view below is held for
   * the same reason.
   */
  private View toolbarLeftView;

  private View toolbarRightView;

  @UiThread
  public ShareExportActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRightTv = Utils.b(source, R.id.tv_right, "field 'mRightTv'", TextView.class);
    target.mToolbarTitleTv = Utils.b(source, R.id.tv_toolbar_title, "field 'mToolbarTitleTv'", TextView.class);
    target.mWebView = Utils.b(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mMultiStateLayout = Utils.b(source, R.id.multi_state_layout, "field 'mMultiStateLayout'", MultiStateLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_left, "method 'onViewClicked'");
    toolbarLeftView = view;
    // The debouncing listener ignores rapid repeat clicks and passes the clicked view on, so one
    // handler serves both toolbar buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_right, "method 'onViewClicked'");
    toolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRightTv = null;
    target.mToolbarTitleTv = null;
    target.mWebView = null;
    target.mMultiStateLayout = null;

    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;

    this.target = null;
  }
}
