/*
 * Binds NewestExcerptTabFragment's multi-state layout and tab layout from the inflated view into
 * its fields. The constructor runs on the UI thread once the layout exists. unbind() nulls both
 * fields and the target, and a second call throws IllegalStateException.
 */
package me.syririx.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.refactor.multistatelayout.MultiStateLayout;

import me.syririx.R;
import me.syririx.widget.fuckertab.FuckerTabLayout;

public class NewestExcerptTabFragment_ViewBinding<T extends me.syririx.ui.fragment.NewestExcerptTabFragment> implements Unbinder {
  protected T target;

  @UiThread
  public NewestExcerptTabFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multi_state_layout, "field 'mMultiStateLayout'", MultiStateLayout.class);
    // Fails if the id is missing or the view is not a FuckerTabLayout; the string names the field
    // in the error.
    target.mFuckerTabLayout = Utils.findRequiredViewAsType(source, R.id.fucker_tab_layout, "field 'mFuckerTabLayout'", FuckerTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // One-shot: the target is nulled at the end, so a repeated unbind() fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMultiStateLayout = null;
    target.mFuckerTabLayout = null;

    this.target = null;
  }
}
