/*
 * Attaches a LibraryAdapter.ViewHolder to its row. It fills the content and time text fields and
 * puts listeners on the share and delete frames, which send clicks to the holder's onViewClicked.
 * unbind undoes this: it clears the fields, removes both listeners and drops the target, so it can
 * run only once.
 */
package me.syririx.ui.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;

public final class LibraryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LibraryAdapter.ViewHolder target;

  /**
   * Kept so that unbind can remove the listener from the share frame.
   */
  private View shareView;

  private View deleteView;

  @UiThread
  public LibraryAdapter$ViewHolder_ViewBinding(final LibraryAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.mContentTv = Utils.b(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
    target.mTimeTv = Utils.b(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_share, "method 'onViewClicked'");
    shareView = view;
    // The override passes the clicked view itself, so onViewClicked can tell share from delete by
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_delete, "method 'onViewClicked'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LibraryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContentTv = null;
    target.mTimeTv = null;

    shareView.setOnClickListener(null);
    shareView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;

    this.target = null;
  }
}
