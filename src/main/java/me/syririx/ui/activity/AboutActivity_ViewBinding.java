/*
 * Connects AboutActivity's two text fields and its toolbar_left click to the activity, and undoes
 * all of it in unbind.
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

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  private View toolbarLeftView;

  @UiThread
  public AboutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field or method if the id is missing from source;
    // the typed lookups also fail if the view has the wrong type.
    target.mToolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mToolbarTitleTv'", TextView.class);
    target.mVersionTv = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mVersionTv'", TextView.class);
    toolbarLeftView = Utils.findRequiredView(source, R.id.toolbar_left, "method 'back'");
    // The debouncing listener drops repeat taps that arrive before the previous click has been
    // processed on the main thread.
    toolbarLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mToolbarTitleTv = null;
    target.mVersionTv = null;

    // The listener is removed so the view no longer holds the captured activity.
    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;

    this.target = null;
  }
}
