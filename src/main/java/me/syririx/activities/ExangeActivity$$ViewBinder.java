/*
 * Binds the exchange screen's web view into its webview field after the base views, and clears
 * that field on unbind.
 */
package me.syririx.activities;

import android.view.View;

import com.tencent.smtt.sdk.WebView;

import me.syririx.R;

public class ExangeActivity$$ViewBinder<T extends me.syririx.activities.ExangeActivity> extends me.syririx.activities.BaseActivity$$ViewBinder<T> {

  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Fails when the layout has no webview id, naming the field in the error.
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = (WebView) finder.castView(view, R.id.webview, "field 'webview'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.webview = null;
  }
}
