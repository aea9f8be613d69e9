/*
 * Fills and clears the two Butter Knife view fields of SharePlatformAdapter.ViewHolder.
 */
package me.syririx.widget.bottomsheet.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syririx.R;

public class SharePlatformAdapter$ViewHolder_ViewBinding<T extends SharePlatformAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SharePlatformAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has a
    // different type.
    target.mIconIv = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIconIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIconIv = null;
    target.mNameTv = null;

    this.target = null;
  }
}
