/*
 * Binds the toolbar title and template container of a ShareExcerptActivity from a source view and
 * gives the left toolbar button a debounced listener that calls onViewClicked. unbind clears both
 * fields, detaches that listener and drops the target, so calling it twice throws
 * IllegalStateException.
 */
package me.syririx.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;

public class ShareExcerptActivity_ViewBinding<T extends ShareExcerptActivity> implements Unbinder {
  protected T target;

  /**
   * Stored so unbind can remove the listener it set on the left toolbar button.
   */
  private View toolbarLeftView;

  @UiThread
  public ShareExcerptActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mToolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mToolbarTitleTv'", TextView.class);
    target.mTemplateContainer = Utils.findRequiredViewAsType(source, R.id.ll_template_container, "field 'mTemplateContainer'", LinearLayout.class);
    toolbarLeftView = Utils.findRequiredView(source, R.id.toolbar_left, "method 'onViewClicked'");
    toolbarLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarTitleTv = null;
    target.mTemplateContainer = null;

    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;

    this.target = null;
  }
}
