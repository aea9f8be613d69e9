/*
 * Binds DailyCardListActivity to its views. The constructor finds the toolbar title view and
 * stores it in the activity's field, then routes clicks on the toolbar's left button to onClick
 * through a debouncing listener. unbind undoes both steps.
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

public class DailyCardListActivity_ViewBinding<T extends DailyCardListActivity> implements Unbinder {
  protected T target;

  private View viewToolbarLeft;

  @UiThread
  public DailyCardListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mToolbarTitleTv'", TextView.class);
    // The left button is kept in a field only so unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.toolbar_left, "method 'onClick'");
    viewToolbarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind clears target at its end, so any second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarTitleTv = null;

    viewToolbarLeft.setOnClickListener(null);
    viewToolbarLeft = null;
    this.target = null;
  }
}
