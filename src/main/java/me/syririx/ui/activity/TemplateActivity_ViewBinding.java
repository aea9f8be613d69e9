/*
 * Wires a TemplateActivity to its layout. The constructor looks up the title text view, the
 * template list and the public checkbox by id and stores them in the activity's fields. It then
 * attaches debouncing click listeners to both toolbar ends and to the publish button. unbind nulls
 * those fields, detaches each listener and drops the target, so the activity's views are not held
 * after teardown.
 */
package me.syririx.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;

public class TemplateActivity_ViewBinding<T extends TemplateActivity> implements Unbinder {
  protected T target;

  /**
   * Views that carry listeners are kept here only so unbind can detach them.
   */
  private View viewToolbarLeft;

  private View viewToolbarRight;

  private View viewPublish;

  @UiThread
  public TemplateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error quoting the description string if the id is absent from the
    // source view.
    target.mToolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mToolbarTitleTv'", TextView.class);
    target.mTemplateRv = Utils.findRequiredViewAsType(source, R.id.rv_template, "field 'mTemplateRv'", LoadMoreRecyclerView.class);
    target.mPublicCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_public, "field 'mPublicCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.toolbar_left, "method 'onViewClicked'");
    viewToolbarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_right, "method 'onViewClicked'");
    viewToolbarRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Unlike the toolbar buttons, publish calls the no-argument onViewClicked overload, so it
    // receives no view.
    view = Utils.findRequiredView(source, R.id.btn_publish, "method 'onViewClicked'");
    viewPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of touching nulled
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarTitleTv = null;
    target.mTemplateRv = null;
    target.mPublicCheckBox = null;

    viewToolbarLeft.setOnClickListener(null);
    viewToolbarLeft = null;
    viewToolbarRight.setOnClickListener(null);
    viewToolbarRight = null;
    viewPublish.setOnClickListener(null);
    viewPublish = null;

    this.target = null;
  }
}
