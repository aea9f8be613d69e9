/*
 * Fills AllMineContentActivity's title, tab layout and pager fields from the layout and sends
 * toolbar_left clicks to onClick; unbind clears the fields and the listener.
 */
package me.syririx.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;

import me.syririx.R;

public class AllMineContentActivity_ViewBinding<T extends AllMineContentActivity> implements Unbinder {
  protected T target;

  private View toolbarLeftView;

  @UiThread
  public AllMineContentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mToolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mToolbarTitleTv'", TextView.class);
    // Each field lookup fails with an error naming the field if the id is missing or the view is
    // of another type, for example a tab_layout view that is not a SlidingTabLayout.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    toolbarLeftView = Utils.findRequiredView(source, R.id.toolbar_left, "method 'onClick'");
    // The debouncing listener drops repeat taps that arrive before the previous click has been
    // processed on the main thread.
    toolbarLeftView.setOnClickListener(new DebouncingOnClickListener() {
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
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mToolbarTitleTv = null;
    target.mTabLayout = null;
    target.mViewPager = null;

    // Removing the listener first stops the view from keeping the activity reachable through the
    // captured target.
    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;

    this.target = null;
  }
}
