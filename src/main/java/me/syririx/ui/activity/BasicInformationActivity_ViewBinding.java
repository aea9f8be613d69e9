/*
 * Binds the title text and attaches debounced click listeners to toolbar_left, rl_username and
 * rl_password, each calling onViewClicked with the clicked view. Each click view is kept in its
 * own field so unbind can remove its listener. unbind then nulls the title field and target, and
 * throws if called a second time.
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

public class BasicInformationActivity_ViewBinding<T extends BasicInformationActivity> implements Unbinder {
  protected T target;

  private View view2131624081;

  private View view2131624093;

  private View view2131624094;

  @UiThread
  public BasicInformationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required lookup throws if the layout lacks tv_toolbar_title or it is not a TextView.
    target.mToolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mToolbarTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_left, "method 'onViewClicked'");
    view2131624081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_username, "method 'onViewClicked'");
    view2131624093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_password, "method 'onViewClicked'");
    view2131624094 = view;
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
    // The check stops a second unbind from dereferencing fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarTitleTv = null;

    // All three listeners are removed so no view keeps the anonymous listeners that capture
    // target.
    view2131624081.setOnClickListener(null);
    view2131624081 = null;
    view2131624093.setOnClickListener(null);
    view2131624093 = null;
    view2131624094.setOnClickListener(null);
    view2131624094 = null;

    this.target = null;
  }
}
