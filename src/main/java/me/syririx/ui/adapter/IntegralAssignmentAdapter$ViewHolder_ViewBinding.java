/*
 * Connects an IntegralAssignmentAdapter.ViewHolder to the four views of its row and later detaches
 * them. The constructor writes each view found under source into the holder's fields, and unbind
 * sets those fields and the stored target back to null.
 */
package me.syririx.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syririx.R;

public class IntegralAssignmentAdapter$ViewHolder_ViewBinding<T extends IntegralAssignmentAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public IntegralAssignmentAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup names the resource id, the holder field it fills and the view class that field
    // expects.
    target.mIntegralTv = Utils.b(source, R.id.tv_integral, "field 'mIntegralTv'", TextView.class);
    target.mDescTv = Utils.b(source, R.id.tv_desc, "field 'mDescTv'", TextView.class);
    target.mCompletedIv = Utils.b(source, R.id.iv_completed, "field 'mCompletedIv'", ImageView.class);
    target.mUncompletedTv = Utils.b(source, R.id.tv_uncompleted, "field 'mUncompletedTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so calling it a second time throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIntegralTv = null;
    target.mDescTv = null;
    target.mCompletedIv = null;
    target.mUncompletedTv = null;

    this.target = null;
  }
}
