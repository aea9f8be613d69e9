/*
 * Binds a ReadingNowBookListAdapter.ViewHolder's cover, title and publisher fields to the matching
 * views found under source. unbind clears those three fields and the target, so a second call
 * throws IllegalStateException.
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

public class ReadingNowBookListAdapter$ViewHolder_ViewBinding<T extends ReadingNowBookListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ReadingNowBookListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mBookIv = Utils.b(source, R.id.iv_book, "field 'mBookIv'", ImageView.class);
    target.mBookNameTv = Utils.b(source, R.id.tv_book_name, "field 'mBookNameTv'", TextView.class);
    target.mPublisherTv = Utils.b(source, R.id.tv_publisher, "field 'mPublisherTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This check stops a repeated unbind after the fields have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBookIv = null;
    target.mBookNameTv = null;
    target.mPublisherTv = null;

    this.target = null;
  }
}
