/*
 * Binds a ShelfActivity to its layout: the constructor fills the title, tab layout, view pager,
 * right text and bottom bar fields on the target, then routes the left toolbar view to onClick and
 * the right one to onClickEditBtn through debouncing listeners. The toolbar views are kept so
 * unbind can detach those listeners; unbind nulls the five fields and the target, so it may run
 * only once.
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
import me.syririx.widget.autoenablebar.AutoEnableBarLayout;

public class ShelfActivity_ViewBinding<T extends ShelfActivity> implements Unbinder {
  protected T target;

  /**
   * Held only until unbind, which removes its click listener and drops the reference.
   */
  private View toolbarLeftView;

  private View toolbarRightView;

  @UiThread
  public ShelfActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mToolbarTitleTv = Utils.b(source, R.id.tv_toolbar_title, "field 'mToolbarTitleTv'", TextView.class);
    target.mTabLayout = Utils.b(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.b(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mRightTv = Utils.b(source, R.id.tv_right, "field 'mRightTv'", TextView.class);
    target.mAutoEnableBarLayout = Utils.b(source, R.id.auto_enable_bar_layout, "field 'mAutoEnableBarLayout'", AutoEnableBarLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_left, "method 'onClick'");
    toolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_right, "method 'onClickEditBtn'");
    toolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onClickEditBtn takes no arguments, so the clicked view is not passed on.
        target.onClickEditBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null, because the last step below clears it, and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarTitleTv = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mRightTv = null;
    target.mAutoEnableBarLayout = null;

    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;

    this.target = null;
  }
}
