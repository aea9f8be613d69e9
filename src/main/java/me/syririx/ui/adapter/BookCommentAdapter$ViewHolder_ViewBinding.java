/*
 * Connects a BookCommentAdapter.ViewHolder to the views of one inflated item. The constructor
 * looks up fifteen views by id and stores them in the holder's fields. It also attaches click
 * listeners to six of those views, and each listener calls one of the holder's click methods. The
 * six clickable views are also kept in private fields so that unbind can detach their listeners.
 * unbind clears every holder field, removes the listeners and drops the target, and a second call
 * to it throws.
 */
package me.syririx.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;

public class BookCommentAdapter$ViewHolder_ViewBinding<T extends BookCommentAdapter.ViewHolder>
  implements Unbinder
{
  /**
   * This is the holder being bound. unbind sets it to null, and that null is how a repeated unbind
   * is detected.
   */
  protected T target;
  /**
   * These private view fields are kept only so that unbind can remove their listeners. Each one is
   * the same object that is cast into the matching holder field.
   */
  private View avatarView;
  private View usernameView;
  private View praiseView;
  private View commentView;
  private View shareView;
  private View bookView;
  
  @UiThread
  public BookCommentAdapter$ViewHolder_ViewBinding(final T target, View source)
  {
    this.target = target;
    // If an id is absent from the layout, each required lookup fails with an exception whose
    // message includes the quoted description. Every one of these ids must therefore exist in the
    // item layout, including the book views when the holder hides them.
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mBookNameTv = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'mBookNameTv'", TextView.class);
    target.mAuthorTv = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mAuthorTv'", TextView.class);
    // Clickable views are first found as a plain View. The same object can then be cast into the
    // field and also given a listener. The description names both the field and the method for the
    // failure message.
    View view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mAvatarIv' and method 'clickUserInfo'");
    target.mAvatarIv = Utils.castView(view, R.id.iv_avatar, "field 'mAvatarIv'", ImageView.class);
    this.avatarView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap reaches clickUserInfo once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.clickUserInfo();
      }
    });
    // The avatar and the username both call clickUserInfo, so tapping either one has the same
    // effect.
    view = Utils.findRequiredView(source, R.id.tv_username, "field 'mUsernameTv' and method 'clickUserInfo'");
    target.mUsernameTv = Utils.castView(view, R.id.tv_username, "field 'mUsernameTv'", TextView.class);
    this.usernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.clickUserInfo();
      }
    });
    target.mPraiseNumTv = Utils.findRequiredViewAsType(source, R.id.tv_praise_num, "field 'mPraiseNumTv'", TextView.class);
    target.mPraiseIv = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'mPraiseIv'", ImageView.class);
    // The praise listener is on the fl_praise view rather than on the mPraiseIv icon or the
    // mPraiseNumTv count.
    view = Utils.findRequiredView(source, R.id.fl_praise, "field 'mPraiseFl' and method 'clickPraise'");
    target.mPraiseFl = Utils.castView(view, R.id.fl_praise, "field 'mPraiseFl'", FrameLayout.class);
    this.praiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.clickPraise();
      }
    });
    target.mCommentNumTv = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'mCommentNumTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_comment, "field 'mCommentFl' and method 'clickComment'");
    target.mCommentFl = Utils.castView(view, R.id.fl_comment, "field 'mCommentFl'", FrameLayout.class);
    this.commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.clickComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_share, "field 'mShareFl' and method 'clickShare'");
    target.mShareFl = Utils.castView(view, R.id.fl_share, "field 'mShareFl'", FrameLayout.class);
    this.shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.clickShare();
      }
    });
    // rl_book is wired even when the holder makes it GONE, and a GONE view receives no clicks.
    view = Utils.findRequiredView(source, R.id.rl_book, "field 'mBookRl' and method 'clickBook'");
    target.mBookRl = Utils.castView(view, R.id.rl_book, "field 'mBookRl'", RelativeLayout.class);
    this.bookView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.clickBook();
      }
    });
    target.mBookIv = Utils.findRequiredViewAsType(source, R.id.iv_book, "field 'mBookIv'", ImageView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    // A null target means unbind already ran. Throwing here reports the double unbind instead of
    // reaching the views below, which were already nulled.
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.mContentTv = null;
    target.mTitleTv = null;
    target.mBookNameTv = null;
    target.mAuthorTv = null;
    target.mAvatarIv = null;
    target.mUsernameTv = null;
    target.mPraiseNumTv = null;
    target.mPraiseIv = null;
    target.mPraiseFl = null;
    target.mCommentNumTv = null;
    target.mCommentFl = null;
    target.mShareFl = null;
    target.mBookRl = null;
    target.mBookIv = null;
    target.mTimeTv = null;
    // Each listener is removed before its view reference is dropped. The anonymous listeners
    // capture the holder, and otherwise the views would keep it reachable.
    this.avatarView.setOnClickListener(null);
    this.avatarView = null;
    this.usernameView.setOnClickListener(null);
    this.usernameView = null;
    this.praiseView.setOnClickListener(null);
    this.praiseView = null;
    this.commentView.setOnClickListener(null);
    this.commentView = null;
    this.shareView.setOnClickListener(null);
    this.shareView = null;
    this.bookView.setOnClickListener(null);
    this.bookView = null;
    // The target is cleared last, so any further unbind call throws.
    this.target = null;
  }
}
