/*
 * Connects an ExcerptViewHolder to its item view. The constructor looks up each child view by id,
 * stores it in the holder's fields and attaches click listeners that call the holder's tap
 * handlers. Unbind reverses all of this. The seven clickable views are also kept in this object's
 * own fields so their listeners can be removed later. The constructor is marked for the UI thread,
 * and unbind may be called only once per instance.
 */
package me.syririx.ui.viewholder;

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
 * The type parameter lets this binding serve ExcerptViewHolder or any subclass of it.
 */
public class ExcerptViewHolder_ViewBinding<T extends ExcerptViewHolder> implements Unbinder {
    /**
     * A null value means unbind has already run.
     */
    protected T target;

    /**
     * These are kept only so unbind can detach the listeners set in the constructor.
     */
    private View avatarView;
    private View usernameView;
    private View praiseView;
    private View commentView;
    private View shareView;
    private View bookView;
    private View subscribeView;

    @UiThread
    public ExcerptViewHolder_ViewBinding(final T target, View view) {
        this.target = target;

        target.mContentTv = Utils.b(view, R.id.tv_content, "field 'mContentTv'", TextView.class);
        target.mContentIv = Utils.b(view, R.id.iv_content, "field 'mContentIv'", ImageView.class);
        target.mNoteTv = Utils.b(view, R.id.tv_note, "field 'mNoteTv'", TextView.class);
        target.mBookNameTv = Utils.b(view, R.id.tv_book_name, "field 'mBookNameTv'", TextView.class);
        target.mAuthorTv = Utils.b(view, R.id.tv_author, "field 'mAuthorTv'", TextView.class);
        // The avatar and the username each get their own listener, and both forward to
        // clickUsername.
        View iv_avatar = Utils.findRequiredView(view, R.id.iv_avatar, "field 'mAvatarIv' and method 'clickUsername'");
        target.mAvatarIv = Utils.c(iv_avatar, R.id.iv_avatar, "field 'mAvatarIv'", ImageView.class);
        avatarView = iv_avatar;
        // Each listener forwards to the holder method that @OnClick pairs with this view's id.
        iv_avatar.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickUsername();
            }
        });
        View tv_username = Utils.findRequiredView(view, R.id.tv_username, "field 'mUsernameTv' and method 'clickUsername'");
        target.mUsernameTv = Utils.c(tv_username, R.id.tv_username, "field 'mUsernameTv'", TextView.class);
        usernameView = tv_username;
        tv_username.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickUsername();
            }
        });
        // Views with no click handler are only assigned to fields, so they need no listener
        // cleanup.
        target.mPraiseIv = Utils.b(view, R.id.iv_praise, "field 'mPraiseIv'", ImageView.class);
        target.mPraiseNumTv = Utils.b(view, R.id.tv_praise_num, "field 'mPraiseNumTv'", TextView.class);
        View fl_praise = Utils.findRequiredView(view, R.id.fl_praise, "field 'mPraiseFl' and method 'clickPraise'");
        target.mPraiseFl = Utils.c(fl_praise, R.id.fl_praise, "field 'mPraiseFl'", FrameLayout.class);
        praiseView = fl_praise;
        fl_praise.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickPraise();
            }
        });
        target.mCommentNumTv = Utils.b(view, R.id.tv_comment_num, "field 'mCommentNumTv'", TextView.class);
        View fl_comment = Utils.findRequiredView(view, R.id.fl_comment, "field 'mCommentFl' and method 'clickComment'");
        target.mCommentFl = Utils.c(fl_comment, R.id.fl_comment, "field 'mCommentFl'", FrameLayout.class);
        commentView = fl_comment;
        fl_comment.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickComment();
            }
        });
        View fl_share = Utils.findRequiredView(view, R.id.fl_share, "field 'mShareFl' and method 'clickShare'");
        target.mShareFl = Utils.c(fl_share, R.id.fl_share, "field 'mShareFl'", FrameLayout.class);
        shareView = fl_share;
        fl_share.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickShare();
            }
        });
        // The listener is attached even when the holder has hidden the book block. A view that is
        // GONE receives no taps.
        View rl_book = Utils.findRequiredView(view, R.id.rl_book, "field 'mBookRl' and method 'clickBook'");
        target.mBookRl = Utils.c(rl_book, R.id.rl_book, "field 'mBookRl'", RelativeLayout.class);
        bookView = rl_book;
        rl_book.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickBook();
            }
        });
        target.mBookIv = Utils.b(view, R.id.iv_book, "field 'mBookIv'", ImageView.class);
        // The subscribe button is both a field and a click target, so it is looked up once and
        // reused for both.
        View btn_subscribe = Utils.findRequiredView(view, R.id.btn_subscribe, "field 'mSubscribeBtn' and method 'clickSubscribe'");
        target.mSubscribeBtn = Utils.c(btn_subscribe, R.id.btn_subscribe, "field 'mSubscribeBtn'", Button.class);
        subscribeView = btn_subscribe;
        btn_subscribe.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickSubscribe();
            }
        });
        target.mSecretIv = Utils.b(view, R.id.iv_secret, "field 'mSecretIv'", ImageView.class);
        target.mTimeTv = Utils.b(view, R.id.tv_time, "field 'mTimeTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call fails immediately instead of clearing everything a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the holder's references to the item view's children.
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
        target.mSecretIv = null;
        target.mTimeTv = null;

        // Each listener refers to the target, so removing it also cuts the link from the view back
        // to the holder.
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

        // Cleared last, which marks the binding as released and makes any later unbind throw.
        this.target = null;
    }
}
