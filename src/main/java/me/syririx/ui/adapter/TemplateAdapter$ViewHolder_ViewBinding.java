/*
 * Finds the template icon view by id in a row and assigns it to the holder; unbind sets it back to
 * null. unbind works once, so a second call throws IllegalStateException, and subclasses must call
 * it through super.
 */
package me.syririx.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import me.syririx.R;

public class TemplateAdapter$ViewHolder_ViewBinding<T extends TemplateAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TemplateAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTemplateIconIv = Utils.b(source, R.id.iv_template_icon, "field 'mTemplateIconIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTemplateIconIv = null;

    this.target = null;
  }
}
