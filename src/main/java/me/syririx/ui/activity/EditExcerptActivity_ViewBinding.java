/*
 * Binds EditExcerptActivity to its views. The constructor fills the toolbar title and right-hand
 * text fields on the activity. It routes clicks on both toolbar buttons to onViewClicked through
 * debouncing listeners. unbind clears the fields and detaches both listeners.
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

public class EditExcerptActivity_ViewBinding<T extends EditExcerptActivity> implements Unbinder {
  protected T target;

  private View viewToolbarLeft;

  private View viewToolbarRight;

  @UiThread
  public EditExcerptActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mToolbarTitleTv'", TextView.class);
    target.mRightTv = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mRightTv'", TextView.class);
    // Both toolbar buttons share onViewClicked, which uses the view id to tell cancel from next
    // step.
    view = Utils.findRequiredView(source, R.id.toolbar_left, "method 'onViewClicked'");
    viewToolbarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_right, "method 'onViewClicked'");
    viewToolbarRight = view;
    // Debouncing keeps a quick double tap on "next" from opening AdditionalActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarTitleTv = null;
    target.mRightTv = null;

    // The saved button references exist only so their listeners can be removed here.
    viewToolbarLeft.setOnClickListener(null);
    viewToolbarLeft = null;
    viewToolbarRight.setOnClickListener(null);
    viewToolbarRight = null;
    this.target = null;
  }
}
