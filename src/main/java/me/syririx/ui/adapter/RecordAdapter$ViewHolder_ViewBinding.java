/*
 * Wires the row views of a RecordAdapter.ViewHolder to its fields and click handlers, and later
 * undoes that wiring. The constructor looks up each view in source by resource id, casts it to the
 * field's type and stores it on target; five clickable views also get a listener that calls a
 * handler method on target. Those clickable views are kept in private fields so that unbind can
 * detach their listeners, clear every target field and then drop target, after which a second
 * unbind throws.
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

/**
 * The target and the clickable-view fields are non-null only between construction and unbind.
 */
public class RecordAdapter$ViewHolder_ViewBinding<T extends RecordAdapter.ViewHolder> implements Unbinder {
   protected T target;

   private View avatarView;

   private View usernameView;

   private View praiseView;

   private View commentView;

   private View shareView;

   private View bookView;

   @UiThread
   public RecordAdapter$ViewHolder_ViewBinding(final T target, View source) {
      this.target = target;

      target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
      target.mContentIv = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'mContentIv'", ImageView.class);
      target.mNoteTv = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'mNoteTv'", TextView.class);
      target.mBookNameTv = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'mBookNameTv'", TextView.class);
      target.mAuthorTv = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mAuthorTv'", TextView.class);
      // iv_avatar and tv_username both call clickUsername, so a tap on the avatar and a tap on the
      // name do the same thing.
      View view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mAvatarIv' and method 'clickUsername'");
      target.mAvatarIv = Utils.castView(view, R.id.iv_avatar, "field 'mAvatarIv'", ImageView.class);
      avatarView = view;
      // DebouncingOnClickListener collapses taps that arrive in quick succession, so a fast double
      // tap runs the handler once rather than opening a screen twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View view) {
            target.clickUsername();
         }
      });
      // The same local variable is reused for each clickable view; the private field keeps the
      // reference that unbind needs.
      view = Utils.findRequiredView(source, R.id.tv_username, "field 'mUsernameTv' and method 'clickUsername'");
      target.mUsernameTv = Utils.castView(view, R.id.tv_username, "field 'mUsernameTv'", TextView.class);
      usernameView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View view) {
            target.clickUsername();
         }
      });
      target.mPraiseNumTv = Utils.findRequiredViewAsType(source, R.id.tv_praise_num, "field 'mPraiseNumTv'", TextView.class);
      target.mPraiseIv = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'mPraiseIv'", ImageView.class);
      view = Utils.findRequiredView(source, R.id.fl_praise, "field 'mPraiseFl' and method 'clickPraise'");
      target.mPraiseFl = Utils.castView(view, R.id.fl_praise, "field 'mPraiseFl'", FrameLayout.class);
      praiseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View view) {
            target.clickPraise();
         }
      });
      target.mCommentNumTv = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'mCommentNumTv'", TextView.class);
      view = Utils.findRequiredView(source, R.id.fl_comment, "field 'mCommentFl' and method 'clickComment'");
      target.mCommentFl = Utils.castView(view, R.id.fl_comment, "field 'mCommentFl'", FrameLayout.class);
      commentView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View view) {
            target.clickComment();
         }
      });
      view = Utils.findRequiredView(source, R.id.fl_share, "field 'mShareFl' and method 'clickShare'");
      target.mShareFl = Utils.castView(view, R.id.fl_share, "field 'mShareFl'", FrameLayout.class);
      shareView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View view) {
            target.clickShare();
         }
      });
      view = Utils.findRequiredView(source, R.id.rl_book, "field 'mBookRl' and method 'clickBook'");
      target.mBookRl = Utils.castView(view, R.id.rl_book, "field 'mBookRl'", RelativeLayout.class);
      bookView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View view) {
            target.clickBook();
         }
      });
      target.mBookIv = Utils.findRequiredViewAsType(source, R.id.iv_book, "field 'mBookIv'", ImageView.class);
      target.mSubscribeBtn = Utils.findRequiredViewAsType(source, R.id.btn_subscribe, "field 'mSubscribeBtn'", Button.class);
      target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
      target.mSecretIv = Utils.findRequiredViewAsType(source, R.id.iv_secret, "field 'mSecretIv'", ImageView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      // Reading into a local first lets the null check double as the guard against a repeated
      // unbind.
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
      target.mSubscribeBtn = null;
      target.mTimeTv = null;
      target.mSecretIv = null;

      // Each listener is removed before its view field is dropped, so the view no longer holds the
      // anonymous listener, which in turn holds target.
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

      // Cleared last, so any later unbind fails on the check at the top.
      this.target = null;
   }
}
