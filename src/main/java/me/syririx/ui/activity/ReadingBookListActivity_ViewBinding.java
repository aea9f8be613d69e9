/*
 * Connects ReadingBookListActivity to its layout. The constructor fills the left icon field and
 * attaches debounced click listeners that forward the left, right and title toolbar areas to
 * onClick, onScanISBN and onClickSearchLayout. Each view that got a listener is kept in a field so
 * unbind can detach it and drop every reference to the activity's views.
 */
package me.syririx.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;

public class ReadingBookListActivity_ViewBinding<T extends ReadingBookListActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind. A null value marks the binding as
   * already released.
   */
  protected T target;

  private View toolbarLeftView;

  private View toolbarRightView;

  private View toolbarTitleView;

  @UiThread
  public ReadingBookListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mIvLeft = Utils.b(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    view = Utils.a(source, R.id.toolbar_left, "method 'onClick'");
    toolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    view = Utils.a(source, R.id.toolbar_right, "method 'onScanISBN'");
    toolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScanISBN();
      }
    });
    view = Utils.a(source, R.id.toolbar_title, "method 'onClickSearchLayout'");
    toolbarTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSearchLayout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails fast here instead of reaching view fields that were already set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvLeft = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // anonymous listeners that capture the activity.
    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;
    toolbarTitleView.setOnClickListener(null);
    toolbarTitleView = null;

    this.target = null;
  }
}
