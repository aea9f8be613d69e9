/*
 * Connects BookLikeActivity's annotated fields and back handler to views in a given layout. The
 * constructor finds four views by id, casts each to its field type and assigns it on the target,
 * then gives the toolbar's left view a debounced click listener that calls target.back. unbind
 * nulls the fields, removes that listener and drops the target, and throws if called after the
 * bindings are already cleared.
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

import cn.refactor.multistatelayout.MultiStateLayout;

import com.flyco.tablayout.SlidingTabLayout;

import me.syririx.R;

public class BookLikeActivity_ViewBinding<T extends BookLikeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener it attached.
   */
  private View toolbarLeftView;

  /**
   * A missing id makes the required lookup fail with an exception naming the field or method.
   */
  @UiThread
  public BookLikeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mToolbarTitleTv'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multi_state_layout, "field 'mMultiStateLayout'", MultiStateLayout.class);
    view = Utils.findRequiredView(source, R.id.toolbar_left, "method 'back'");
    toolbarLeftView = view;
    // Rapid second taps are dropped by the debouncing listener, so back runs once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarTitleTv = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mMultiStateLayout = null;

    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;

    this.target = null;
  }
}
