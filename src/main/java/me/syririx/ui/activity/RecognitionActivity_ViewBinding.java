/*
 * Connects RecognitionActivity to its layout. The constructor fills the title text, right text and
 * tab layout fields, and gives the left and right toolbar areas debounced listeners. Both
 * listeners call onViewClicked with the clicked view, whose id then chooses between back and next
 * step. unbind reverses this by detaching both listeners and clearing the three fields.
 */
package me.syririx.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;

import me.syririx.R;

public class RecognitionActivity_ViewBinding<T extends RecognitionActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, and the check at the top of unbind relies on that.
   */
  protected T target;

  private View toolbarLeftView;

  private View toolbarRightView;

  @UiThread
  public RecognitionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbarTitleTv = Utils.b(source, R.id.tv_toolbar_title, "field 'mToolbarTitleTv'", TextView.class);
    target.mRightTv = Utils.b(source, R.id.tv_right, "field 'mRightTv'", TextView.class);
    target.mTabLayout = Utils.b(source, R.id.tab_layout, "field 'mTabLayout'", CommonTabLayout.class);
    view = Utils.a(source, R.id.toolbar_left, "method 'onViewClicked'");
    toolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing the clicked view on lets one activity method serve both toolbar areas.
        target.onViewClicked(v);
      }
    });
    view = Utils.a(source, R.id.toolbar_right, "method 'onViewClicked'");
    toolbarRightView = view;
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
    // A repeated unbind throws here rather than working on fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarTitleTv = null;
    target.mRightTv = null;
    target.mTabLayout = null;

    // Removing the listeners drops the anonymous objects that hold the final target reference.
    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;

    this.target = null;
  }
}
