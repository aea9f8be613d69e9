/*
 * Fills the three splash views by resource id, casting each to its field's type. This binder
 * implements the ButterKnife interface directly, with no base binder, so bind and unbind deal only
 * with these fields, and unbind clears them.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import me.syririx.R;

public class SplashActivity$$ViewBinder<T extends me.syririx.activities.SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.ll_overlay, "field 'll_overlay'");
    target.ll_overlay = (LinearLayout) finder.castView(view, R.id.ll_overlay, "field 'll_overlay'");
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'iv_bg'");
    target.iv_bg = (ImageView) finder.castView(view, R.id.iv_bg, "field 'iv_bg'");
    view = finder.findRequiredView(source, R.id.ll_logo, "field 'll_logo'");
    target.ll_logo = (LinearLayout) finder.castView(view, R.id.ll_logo, "field 'll_logo'");
  }

  /**
   * Nothing else needs releasing because no superclass binder was involved in bind.
   */
  @Override public void unbind(T target) {
    target.ll_overlay = null;
    target.iv_bg = null;
    target.ll_logo = null;
  }
}
