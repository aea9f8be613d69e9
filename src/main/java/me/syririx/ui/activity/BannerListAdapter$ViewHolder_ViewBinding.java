/*
 * Fills the four view fields of a BannerListAdapter.ViewHolder from an item layout and nulls them
 * again on unbind. It attaches no listeners, so unbind only clears the fields and then target. A
 * second unbind throws because target is already null.
 */
package me.syririx.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syririx.R;

public class BannerListAdapter$ViewHolder_ViewBinding<T extends BannerListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BannerListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws if the layout lacks that id or the view has another type, so
    // list_item_banner must contain all four views.
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
    target.mImageIv = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mImageIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTimeTv = null;
    target.mTitleTv = null;
    target.mContentTv = null;
    target.mImageIv = null;

    this.target = null;
  }
}
