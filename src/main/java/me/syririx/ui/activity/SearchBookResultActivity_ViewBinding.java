/*
 * Binds the search field of a SearchBookResultActivity from a source view and gives the left and
 * right toolbar buttons debounced click listeners that call onClick and onScanISBN. unbind clears
 * the field, detaches both listeners and drops the target; a second call finds the target null and
 * throws IllegalStateException.
 */
package me.syririx.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;

public class SearchBookResultActivity_ViewBinding<T extends SearchBookResultActivity> implements Unbinder {
  protected T target;

  /**
   * The toolbar views are stored so unbind can detach their listeners; nothing else reads them.
   */
  private View toolbarLeftView;

  private View toolbarRightView;

  @UiThread
  public SearchBookResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mSearchEt'", EditText.class);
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSearchEt = null;

    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;

    this.target = null;
  }
}
