/*
 * Binds the item's content TextView into a MessageListAdapter.ViewHolder and clears it on unbind;
 * a second unbind throws IllegalStateException because target is set to null after the first.
 */
package me.syririx.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syririx.R;

public class MessageListAdapter$ViewHolder_ViewBinding<T extends MessageListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MessageListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with the quoted description if tv_content is not in the item layout.
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContentTv = null;

    this.target = null;
  }
}
