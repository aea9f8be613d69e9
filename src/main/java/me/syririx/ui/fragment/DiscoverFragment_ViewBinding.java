/*
 * Wires a DiscoverFragment's view fields and toolbar clicks to the views inside a given root, and
 * undoes that wiring on unbind. The constructor looks up five typed views and two click targets.
 * Both click targets call the same onClick, so the fragment tells them apart by the view it
 * receives. unbind may run at most once per binding: it nulls the fragment's fields, detaches both
 * listeners and drops its own target.
 */
package me.syririx.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;
import me.syririx.widget.zoomtablayout.ZoomTabLayout;

public class DiscoverFragment_ViewBinding<T extends DiscoverFragment> implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the binding as already cleared, so a second unbind
   * throws.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener from this view; the fragment never sees it.
   */
  private View toolbarLeftView;

  private View toolbarRightView;

  @UiThread
  public DiscoverFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mDailyIv = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mDailyIv'", ImageView.class);
    target.mSearchIv = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mSearchIv'", ImageView.class);
    target.mToolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mToolbarTitleTv'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", ZoomTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    // Required view: the lookup fails at bind time if the layout lacks this id, rather than later
    // at click time.
    view = Utils.findRequiredView(source, R.id.toolbar_left, "method 'onClick'");
    toolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_right, "method 'onClick'");
    toolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDailyIv = null;
    target.mSearchIv = null;
    target.mToolbarTitleTv = null;
    target.mTabLayout = null;
    target.mViewPager = null;

    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;

    this.target = null;
  }
}
