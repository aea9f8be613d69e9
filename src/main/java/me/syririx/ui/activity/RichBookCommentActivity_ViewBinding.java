/*
 * Connects RichBookCommentActivity to its layout. The constructor fills the web view, scroll view,
 * bar layouts, state layout and the icon and text fields for collect, comment, praise, author and
 * time, then attaches debounced click listeners. Avatar and username both lead to clickUser. The
 * toolbar right area, subscribe button and the back, share, collect, comment and praise areas all
 * lead to onViewClicked with the clicked view. unbind clears every field, detaches the nine
 * listeners and releases the target, and a second call throws.
 */
package me.syririx.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.refactor.multistatelayout.MultiStateLayout;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import me.syririx.R;
import me.syririx.widget.smoothscrollview.SmoothScrollView;

public class RichBookCommentActivity_ViewBinding<T extends RichBookCommentActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, and the null check in unbind relies on that.
   */
  protected T target;

  /**
   * This and the following view fields exist so unbind can detach each listener set below. There
   * is one field per clickable id.
   */
  private View avatarView;

  private View usernameView;

  private View toolbarRightView;

  private View subscribeView;

  private View backView;

  private View shareView;

  private View collectView;

  private View commentView;

  private View praiseView;

  /**
   * Plain field lookups come first and do not depend on the click wiring. For ids that are both a
   * field and a click target, one view is looked up and then used for both.
   */
  @UiThread
  public RichBookCommentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.b(source, R.id.web_view, "field 'mWebView'", BridgeWebView.class);
    target.mSmoothScrollView = Utils.b(source, R.id.smooth_scroll_view, "field 'mSmoothScrollView'", SmoothScrollView.class);
    target.mTitleBarLayout = Utils.b(source, R.id.ll_title_bar, "field 'mTitleBarLayout'", LinearLayout.class);
    target.mBottomBarLayout = Utils.b(source, R.id.rl_bottom_bar, "field 'mBottomBarLayout'", RelativeLayout.class);
    target.mMultiStateLayout = Utils.b(source, R.id.multi_state_layout, "field 'mMultiStateLayout'", MultiStateLayout.class);
    target.mCollectIv = Utils.b(source, R.id.iv_collect, "field 'mCollectIv'", ImageView.class);
    target.mCommentNumTv = Utils.b(source, R.id.tv_comment_num, "field 'mCommentNumTv'", TextView.class);
    target.mPraiseIv = Utils.b(source, R.id.iv_praise, "field 'mPraiseIv'", ImageView.class);
    target.mPraiseNumTv = Utils.b(source, R.id.tv_praise_num, "field 'mPraiseNumTv'", TextView.class);
    // The view fetched for the listener is passed on to fill mAvatarIv, so the field and the click
    // target are the same avatar view.
    view = Utils.a(source, R.id.iv_avatar, "field 'mAvatarIv' and method 'clickUser'");
    target.mAvatarIv = Utils.c(view, R.id.iv_avatar, "field 'mAvatarIv'", ImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickUser();
      }
    });
    // Tapping the username runs clickUser just as tapping the avatar does, so both parts of the
    // author header react the same way.
    view = Utils.a(source, R.id.tv_username, "field 'mUsernameTv' and method 'clickUser'");
    target.mUsernameTv = Utils.c(view, R.id.tv_username, "field 'mUsernameTv'", TextView.class);
    usernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickUser();
      }
    });
    target.mTimeTv = Utils.b(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
    // The toolbar right area is both the mToolbarRightFl field and an onViewClicked target. Its
    // icon, mRightIv, is bound separately and gets no listener of its own.
    view = Utils.a(source, R.id.toolbar_right, "field 'mToolbarRightFl' and method 'onViewClicked'");
    target.mToolbarRightFl = Utils.c(view, R.id.toolbar_right, "field 'mToolbarRightFl'", FrameLayout.class);
    toolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRightIv = Utils.b(source, R.id.iv_right, "field 'mRightIv'", ImageView.class);
    // Subscribe follows the same pattern: it is stored in mSubscribeBtn and forwarded to
    // onViewClicked, where the view id tells it apart from the other areas that share that
    // handler.
    view = Utils.a(source, R.id.btn_subscribe, "field 'mSubscribeBtn' and method 'onViewClicked'");
    target.mSubscribeBtn = Utils.c(view, R.id.btn_subscribe, "field 'mSubscribeBtn'", Button.class);
    subscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back, share, collect, comment and praise areas are only click targets. The icons and
    // counters such as mCollectIv or mPraiseNumTv are bound as separate fields above.
    view = Utils.a(source, R.id.ll_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.a(source, R.id.fl_share, "method 'onViewClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.a(source, R.id.fl_collect, "method 'onViewClicked'");
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.a(source, R.id.fl_comment, "method 'onViewClicked'");
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.a(source, R.id.fl_praise, "method 'onViewClicked'");
    praiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Thrown on a repeated call, since otherwise the view fields cleared below would be
    // dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All fifteen view fields are cleared, so the activity keeps no references into the released
    // layout.
    target.mWebView = null;
    target.mSmoothScrollView = null;
    target.mTitleBarLayout = null;
    target.mBottomBarLayout = null;
    target.mMultiStateLayout = null;
    target.mCollectIv = null;
    target.mCommentNumTv = null;
    target.mPraiseIv = null;
    target.mPraiseNumTv = null;
    target.mAvatarIv = null;
    target.mUsernameTv = null;
    target.mTimeTv = null;
    target.mToolbarRightFl = null;
    target.mRightIv = null;
    target.mSubscribeBtn = null;

    // Each listener is removed before its view reference is dropped, so none of the nine views
    // keeps an anonymous listener holding the final target.
    avatarView.setOnClickListener(null);
    avatarView = null;
    usernameView.setOnClickListener(null);
    usernameView = null;
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;
    subscribeView.setOnClickListener(null);
    subscribeView = null;
    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    praiseView.setOnClickListener(null);
    praiseView = null;

    // Clearing target last marks the binding as released for the check at the top.
    this.target = null;
  }
}
