/*
 * Wires a shelf row's views into a ShelfAdapter.ViewHolder and later releases them. The
 * constructor looks up each view by id under the row's root and stores it in the holder's fields.
 * It also puts a click listener on the add-excerpt row that calls the holder's clickBtn. unbind
 * clears those fields and that listener, and works only once: a second call throws
 * IllegalStateException.
 */
package me.syririx.ui.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;

public final class ShelfAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShelfAdapter.ViewHolder target;

  private View clickedView;

  @UiThread
  public ShelfAdapter$ViewHolder_ViewBinding(final ShelfAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mBookIv = Utils.b(source, R.id.iv_book, "field 'mBookIv'", ImageView.class);
    target.mBookNameTv = Utils.b(source, R.id.tv_book_name, "field 'mBookNameTv'", TextView.class);
    View view = Utils.a(source, R.id.ll_add_excerpt, "field 'mAddExcerptLl' and method 'clickBtn'");
    target.mAddExcerptLl = Utils.c(view, R.id.ll_add_excerpt, "field 'mAddExcerptLl'", LinearLayout.class);
    // The clicked view is kept so that unbind can remove its listener after the holder's fields
    // are cleared.
    this.clickedView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a fast
    // double tap reaches clickBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickBtn();
      }
    });
    target.mAddIv = Utils.b(source, R.id.iv_add, "field 'mAddIv'", ImageView.class);
    target.mTextTv = Utils.b(source, R.id.tv_text, "field 'mTextTv'", TextView.class);
    target.mStatusIv = Utils.b(source, R.id.iv_status, "field 'mStatusIv'", ImageView.class);
    target.mBookCoverView = Utils.a(source, R.id.cover_book, "field 'mBookCoverView'");
  }

  @Override
  public void unbind() {
    ShelfAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before anything else, so the check above makes any later unbind call fail
    // at once.
    this.target = null;

    target.mBookIv = null;
    target.mBookNameTv = null;
    target.mAddExcerptLl = null;
    target.mAddIv = null;
    target.mTextTv = null;
    target.mStatusIv = null;
    target.mBookCoverView = null;

    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
