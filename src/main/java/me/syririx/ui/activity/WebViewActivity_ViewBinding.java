/*
 * Connects WebViewActivity's three views to its fields and routes toolbar-left clicks to onClick.
 * onClick calls onBackPressed, so it steps back through the web history first. unbind clears the
 * fields and the listener; a second call throws IllegalStateException.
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

public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements Unbinder {
  protected T target;

  private View toolbarLeftView;

  @UiThread
  public WebViewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mToolbarTitleTv = Utils.b(source, R.id.tv_toolbar_title, "field 'mToolbarTitleTv'", TextView.class);
    target.mWebView = Utils.b(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mMultiStateLayout = Utils.b(source, R.id.multi_state_layout, "field 'mMultiStateLayout'", MultiStateLayout.class);
    // Only the toolbar view needs a field, because it is the only view whose listener unbind must
    // remove.
    this.toolbarLeftView = Utils.findRequiredView(source, R.id.toolbar_left, "method 'onClick'");
    toolbarLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarTitleTv = null;
    // After this the activity's mWebView is null, which the null check in
    // WebViewActivity.onDestroy allows for.
    target.mWebView = null;
    target.mMultiStateLayout = null;

    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;

    this.target = null;
  }
}
