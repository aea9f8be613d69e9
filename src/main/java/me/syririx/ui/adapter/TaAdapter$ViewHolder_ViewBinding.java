/*
 * Looks up the four views of a TaAdapter row by id, stores them in the holder, and clears them on
 * unbind. Subclasses that override unbind must call this version, as @CallSuper marks. A second
 * unbind throws IllegalStateException.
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

public class TaAdapter$ViewHolder_ViewBinding<T extends TaAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TaAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivBook = Utils.b(source, R.id.iv_book, "field 'ivBook'", ImageView.class);
    target.tvTitle = Utils.b(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.b(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.b(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBook = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.tvContent = null;

    // target is cleared only after the fields, which are reached through the local copy taken at
    // the start.
    this.target = null;
  }
}
