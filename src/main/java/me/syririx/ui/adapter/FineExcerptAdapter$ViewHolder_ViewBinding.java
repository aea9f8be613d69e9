/*
 * Connects a FineExcerptAdapter.ViewHolder to the views of its row and later disconnects it. The
 * constructor finds each required view by id, casts it to the field's widget type and stores it in
 * the holder. Seven of those views also get a debounced click listener that calls the matching
 * holder method, and each of those views is kept in a private field. unbind reverses all of this:
 * it clears the holder's eighteen view fields, removes the seven listeners and drops the target,
 * so it can run only once per binding.
 */
package me.syririx.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;

public class FineExcerptAdapter$ViewHolder_ViewBinding<T extends FineExcerptAdapter.ViewHolder> implements Unbinder {
  /**
   * The holder being bound. It is set to null at the end of unbind, and that null is how a second
   * unbind is detected.
   */
  protected T target;

  /**
   * The clickable views are kept here as well as in the holder, because unbind nulls the holder's
   * fields before it removes the listeners through these references.
   */
  private View avatarView;

  private View usernameView;

  private View praiseView;

  private View commentView;

  private View shareView;

  private View bookView;

  private View subscribeView;

  /**
   * Runs on the UI thread with source as the inflated row. If any of the eighteen ids is missing
   * from source, the required lookup fails and names the quoted field in its error, so the layout
   * must contain every one of them.
   */
  @UiThread
  public FineExcerptAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is found once, cast for the holder field, saved for
    // unbind, and then given its listener.
    View view;
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
    target.mContentIv = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'mContentIv'", ImageView.class);
    target.mNoteTv = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'mNoteTv'", TextView.class);
    target.mBookNameTv = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'mBookNameTv'", TextView.class);
    target.mAuthorTv = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mAuthorTv'", TextView.class);
    // Avatar and username both call clickUsername, so tapping either one has the same effect.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mAvatarIv' and method 'clickUsername'");
    target.mAvatarIv = Utils.castView(view, R.id.iv_avatar, "field 'mAvatarIv'", ImageView.class);
    avatarView = view;
    // The listener keeps the final constructor argument rather than this.target, so clicks still
    // reach the holder after target is cleared until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickUsername();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_username, "field 'mUsernameTv' and method 'clickUsername'");
    target.mUsernameTv = Utils.castView(view, R.id.tv_username, "field 'mUsernameTv'", TextView.class);
    usernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickUsername();
      }
    });
    target.mPraiseNumTv = Utils.findRequiredViewAsType(source, R.id.tv_praise_num, "field 'mPraiseNumTv'", TextView.class);
    target.mPraiseIv = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'mPraiseIv'", ImageView.class);
    // The tap target is fl_praise; iv_praise and tv_praise_num are bound only as fields and have
    // no listener of their own.
    view = Utils.findRequiredView(source, R.id.fl_praise, "field 'mPraiseFl' and method 'clickPraise'");
    target.mPraiseFl = Utils.castView(view, R.id.fl_praise, "field 'mPraiseFl'", FrameLayout.class);
    praiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPraise();
      }
    });
    target.mCommentNumTv = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'mCommentNumTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_comment, "field 'mCommentFl' and method 'clickComment'");
    target.mCommentFl = Utils.castView(view, R.id.fl_comment, "field 'mCommentFl'", FrameLayout.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_share, "field 'mShareFl' and method 'clickShare'");
    target.mShareFl = Utils.castView(view, R.id.fl_share, "field 'mShareFl'", FrameLayout.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_book, "field 'mBookRl' and method 'clickBook'");
    target.mBookRl = Utils.castView(view, R.id.rl_book, "field 'mBookRl'", RelativeLayout.class);
    bookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBook();
      }
    });
    target.mBookIv = Utils.findRequiredViewAsType(source, R.id.iv_book, "field 'mBookIv'", ImageView.class);
    target.mAppraiseTv = Utils.findRequiredViewAsType(source, R.id.tv_appraise, "field 'mAppraiseTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_subscribe, "field 'mSubscribeBtn' and method 'clickSubscribe'");
    target.mSubscribeBtn = Utils.castView(view, R.id.btn_subscribe, "field 'mSubscribeBtn'", Button.class);
    subscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSubscribe();
      }
    });
  }

  /**
   * Calling this a second time throws, because target is already null after the first call.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContentTv = null;
    target.mContentIv = null;
    target.mNoteTv = null;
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
    target.mAppraiseTv = null;
    target.mTimeTv = null;
    target.mSubscribeBtn = null;

    // The saved views are used here because the holder's matching fields were nulled just above.
    avatarView.setOnClickListener(null);
    avatarView = null;
    usernameView.setOnClickListener(null);
    usernameView = null;
    praiseView.setOnClickListener(null);
    praiseView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    bookView.setOnClickListener(null);
    bookView = null;
    subscribeView.setOnClickListener(null);
    subscribeView = null;

    // Cleared last, so the binding counts as spent only after every field and listener has been
    // released.
    this.target = null;
  }
}
