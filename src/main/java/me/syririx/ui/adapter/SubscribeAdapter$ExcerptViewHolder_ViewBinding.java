/*
 * Connects an ExcerptViewHolder to the views of its row layout. The constructor resolves each of
 * eighteen ids into the holder's fields, and six views also get debouncing click listeners that
 * call clickUsername, clickPraise, clickComment, clickShare or clickBook. The avatar and the
 * username both call clickUsername. References to those six views are held privately until unbind.
 * unbind nulls the holder's view fields, detaches the listeners and then clears target, so any
 * later unbind call throws IllegalStateException.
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
 * T may be ExcerptViewHolder or any subclass, because the binding touches only the fields and
 * click methods that ExcerptViewHolder declares.
 */
public class SubscribeAdapter$ExcerptViewHolder_ViewBinding<T extends SubscribeAdapter.ExcerptViewHolder> implements Unbinder {
    protected T target;
    private View avatarView;
    private View usernameView;
    private View praiseView;
    private View commentView;
    private View shareView;
    private View bookView;

    @UiThread
    public SubscribeAdapter$ExcerptViewHolder_ViewBinding(final T target, View source) {
        // The layout must contain every id looked up here, btn_subscribe included, or construction
        // throws with a message naming the quoted field.
        this.target = target;target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
    target.mContentIv = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'mContentIv'", ImageView.class);
    target.mNoteTv = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'mNoteTv'", TextView.class);
    target.mBookNameTv = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'mBookNameTv'", TextView.class);
    target.mAuthorTv = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mAuthorTv'", TextView.class);
    // The avatar is read as a View first because one reference serves three uses: it is cast into
    // mAvatarIv, stored in avatarView and given the click listener.
    View view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mAvatarIv' and method 'clickUsername'");
    target.mAvatarIv = Utils.castView(view, R.id.iv_avatar, "field 'mAvatarIv'", ImageView.class);
    avatarView = view;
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
        target.mPraiseIv = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'mPraiseIv'", ImageView.class);
    target.mPraiseNumTv = Utils.findRequiredViewAsType(source, R.id.tv_praise_num, "field 'mPraiseNumTv'", TextView.class);
    // Only fl_praise carries a listener; iv_praise and tv_praise_num are bound as plain fields and
    // get no click handling of their own here.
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
    target.mSubscribeBtn = Utils.findRequiredViewAsType(source, R.id.btn_subscribe, "field 'mSubscribeBtn'", Button.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
    target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTypeTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Reading target into a local first lets the null check and all of the clearing below work
        // on one reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mContentTv = null;
    target.mContentIv = null;
    target.mNoteTv = null;
    target.mBookNameTv = null;
    target.mAuthorTv = null;
    target.mAvatarIv = null;
    target.mUsernameTv = null;
    target.mPraiseIv = null;
    target.mPraiseNumTv = null;
    target.mPraiseFl = null;
    target.mCommentNumTv = null;
    target.mCommentFl = null;
    target.mShareFl = null;
    target.mBookRl = null;
    target.mBookIv = null;
    target.mSubscribeBtn = null;
    target.mTimeTv = null;
    target.mTypeTv = null;

        // Each listener captures target, so removing it here stops the row views from holding the
        // holder through this binding.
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

        // Clearing target last means a repeated unbind reaches the null check above and throws
        // instead of calling into view references that are already null.
        this.target = null;
    }
}
