/*
 * Binds GuideActivity's pager, go button and indicator view by id; the go button is looked up once
 * and serves both as the mGoBtn field and as the click source for onViewClicked. unbind nulls all
 * three fields, removes the click listener and clears the target, and a second call throws
 * IllegalStateException.
 */
package me.syririx.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;
import me.syririx.widget.guideindicator.GuideIndicatorView;

public class GuideActivity_ViewBinding<T extends GuideActivity> implements Unbinder {
  protected T target;

  private View goButtonView;

  @UiThread
  public GuideActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_go, "field 'mGoBtn' and method 'onViewClicked'");
    // Checks that the view already found is a Button before assigning it.
    target.mGoBtn = Utils.castView(view, R.id.btn_go, "field 'mGoBtn'", Button.class);
    goButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mGiv = Utils.findRequiredViewAsType(source, R.id.giv, "field 'mGiv'", GuideIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mGoBtn = null;
    target.mGiv = null;

    goButtonView.setOnClickListener(null);
    goButtonView = null;

    this.target = null;
  }
}
