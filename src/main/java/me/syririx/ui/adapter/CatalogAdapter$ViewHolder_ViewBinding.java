/*
 * Wires the catalog row's title TextView into CatalogAdapter.ViewHolder when ButterKnife.bind runs
 * in its constructor, and clears that reference again on unbind.
 */
package me.syririx.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syririx.R;

public class CatalogAdapter$ViewHolder_ViewBinding<T extends CatalogAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CatalogAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvCatalog = Utils.findRequiredViewAsType(source, R.id.tv_catalog, "field 'tvCatalog'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCatalog = null;

    this.target = null;
  }
}
