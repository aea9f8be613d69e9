/*
 * Fills the four view fields of a BookLikeAdapter.ViewHolder from an inflated item and clears them
 * again in unbind. No listeners are attached, so unbind only nulls the fields and the target, and
 * a second call to it throws.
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

public class BookLikeAdapter$ViewHolder_ViewBinding<T extends BookLikeAdapter.ViewHolder>
  implements Unbinder
{
  protected T target;
  
  @UiThread
  public BookLikeAdapter$ViewHolder_ViewBinding(T target, View source)
  {
    this.target = target;
    // Each id must exist in the item layout, or the lookup fails with an exception that names the
    // field.
    target.mBookIv = Utils.findRequiredViewAsType(source, R.id.iv_book, "field 'mBookIv'", ImageView.class);
    target.mBookNameTv = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'mBookNameTv'", TextView.class);
    target.mBookCommentNumTv = Utils.findRequiredViewAsType(source, R.id.tv_book_comment_num, "field 'mBookCommentNumTv'", TextView.class);
    target.mExcerptNumTv = Utils.findRequiredViewAsType(source, R.id.tv_excerpt_num, "field 'mExcerptNumTv'", TextView.class);
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.mBookIv = null;
    target.mBookNameTv = null;
    target.mBookCommentNumTv = null;
    target.mExcerptNumTv = null;
    this.target = null;
  }
}
