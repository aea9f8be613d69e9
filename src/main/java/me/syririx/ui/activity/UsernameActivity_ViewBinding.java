/*
 * Wires UsernameActivity's layout to its two view fields and its click handler. The constructor
 * fills mToolbarTitleTv and mAccountEt from the source view, and it sends clicks on both the
 * toolbar back area and the OK button to the same onViewClicked, which tells them apart by view
 * id. unbind undoes every step and works only once.
 */
package me.syririx.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;

public class UsernameActivity_ViewBinding<T extends UsernameActivity> implements Unbinder {
  protected T target;

  private View toolbarLeftView;

  private View okButtonView;

  @UiThread
  public UsernameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mToolbarTitleTv = Utils.b(source, R.id.tv_toolbar_title, "field 'mToolbarTitleTv'", TextView.class);
    target.mAccountEt = Utils.b(source, R.id.et_account, "field 'mAccountEt'", EditText.class);
    // Each clickable view is kept in a field so that unbind can later detach its listener.
    this.toolbarLeftView = Utils.findRequiredView(source, R.id.toolbar_left, "method 'onViewClicked'");
    toolbarLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    this.okButtonView = Utils.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
    okButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind the target is null, so any later call throws. Callers must therefore
    // unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarTitleTv = null;
    target.mAccountEt = null;

    // The listeners are removed before the references are dropped, so the views stop holding
    // callbacks into the activity.
    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;

    this.target = null;
  }
}
