/*
 * Looks up the library page's title, WebView, right text and state layout fields, and sends clicks
 * on both toolbar views to onViewClicked through debouncing listeners. The two click views are
 * kept here so that unbind can detach their listeners. unbind then clears every field, and it
 * throws if it is called a second time.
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

public class LibraryDetailActivity_ViewBinding<T extends LibraryDetailActivity> implements Unbinder {
  protected T target;

  private View mToolbarLeftView;

  /**
   * Like mToolbarLeftView, it is held only so that unbind can reach it; onViewClicked tells the
   * two views apart by their id.
   */
  private View mToolbarRightView;

  @UiThread
  public LibraryDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, so the layout must
    // contain all four views.
    target.mToolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mToolbarTitleTv'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mRightTv = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mRightTv'", TextView.class);
    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multi_state_layout, "field 'mMultiStateLayout'", MultiStateLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_left, "method 'onViewClicked'");
    mToolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The local view variable is reused here, because the left view is already kept in its field.
    view = Utils.findRequiredView(source, R.id.toolbar_right, "method 'onViewClicked'");
    mToolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarTitleTv = null;
    target.mWebView = null;
    target.mRightTv = null;
    target.mMultiStateLayout = null;

    // Detaching the listeners stops later clicks from reaching a target whose fields are now null.
    mToolbarLeftView.setOnClickListener(null);
    mToolbarLeftView = null;
    mToolbarRightView.setOnClickListener(null);
    mToolbarRightView = null;

    this.target = null;
  }
}
