/*
 * Binds the black template fragment's root-layout field and clears it on unbind.
 */
package me.syririx.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syririx.R;

public class TemplateBlackFragment_ViewBinding<T extends TemplateBlackFragment> implements Unbinder {
  protected T target;

  /**
   * Fails at bind time, naming the field, if the layout has no ll_template_root or that view is
   * not a LinearLayout.
   */
  @UiThread
  public TemplateBlackFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTemplateRootLayout = Utils.findRequiredViewAsType(source, R.id.ll_template_root, "field 'mTemplateRootLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice; target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTemplateRootLayout = null;

    this.target = null;
  }
}
