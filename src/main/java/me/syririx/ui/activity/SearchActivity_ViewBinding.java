/*
 * Binds a SearchActivity's search field, tab layout and view pager from a source view into the
 * activity's fields, and gives the two toolbar buttons debounced click listeners that call onClick
 * and onScanISBN. unbind undoes the constructor: it nulls the injected fields, detaches both
 * listeners and drops the target, so calling it a second time throws IllegalStateException.
 */
package me.syririx.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;

import me.syririx.R;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listeners set on the toolbar buttons; nothing else reads
   * these views.
   */
  private View toolbarLeftView;

  private View toolbarRightView;

  @UiThread
  public SearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing one of these ids fails here at bind time
    // instead of leaving a null field.
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mSearchEt'", EditText.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    toolbarLeftView = Utils.findRequiredView(source, R.id.toolbar_left, "method 'onClick'");
    toolbarLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    toolbarRightView = Utils.findRequiredView(source, R.id.toolbar_right, "method 'onScanISBN'");
    toolbarRightView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScanISBN();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, and the binding cannot be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSearchEt = null;
    target.mTabLayout = null;
    target.mViewPager = null;

    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;

    this.target = null;
  }
}
