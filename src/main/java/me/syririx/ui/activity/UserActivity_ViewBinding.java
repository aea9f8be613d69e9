/*
 * Binds UserActivity's toolbar, tab strip, pager, avatar, subscribe button, count text views and
 * count row by id, and attaches debouncing click listeners. The subscribe button, fans row and
 * following row all route to onViewClicked with the clicked view, which switches on its id. The
 * toolbar's left area calls onClick, which finishes the activity. unbind nulls every bound field,
 * removes the four listeners and clears the target, and a second call throws.
 */
package me.syririx.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;

import me.syririx.R;

public class UserActivity_ViewBinding<T extends UserActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is held so unbind can remove its listener; these four are exactly the
   * views given listeners in the constructor.
   */
  private View viewToolbarLeft;

  private View viewSubscribe;

  private View viewFans;

  private View viewSubscribeNum;

  @UiThread
  public UserActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The left arrow image is bound as a field so its image can be set, but clicks are taken from
    // the toolbar_left view instead.
    target.mLeftIv = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mLeftIv'", ImageView.class);
    target.mToolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mToolbarTitleTv'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarIv'", ImageView.class);
    // btn_subscribe serves as both a field and a click target, so it is found once and then cast
    // to Button. The description names both uses, for the error raised if the view is missing.
    view = Utils.findRequiredView(source, R.id.btn_subscribe, "field 'mSubscribeBtn' and method 'onViewClicked'");
    target.mSubscribeBtn = Utils.castView(view, R.id.btn_subscribe, "field 'mSubscribeBtn'", Button.class);
    viewSubscribe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        // Passing v lets UserActivity tell the subscribe button apart from the two count rows by
        // id.
        target.onViewClicked(v);
      }
    });
    target.mFansNumTv = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'mFansNumTv'", TextView.class);
    target.mSubscribeNumTv = Utils.findRequiredViewAsType(source, R.id.tv_subscribe_num, "field 'mSubscribeNumTv'", TextView.class);
    target.mUserExtLl = Utils.findRequiredViewAsType(source, R.id.ll_user_ext, "field 'mUserExtLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.toolbar_left, "method 'onClick'");
    viewToolbarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fans, "method 'onViewClicked'");
    viewFans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_subscribe_num, "method 'onViewClicked'");
    viewSubscribeNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLeftIv = null;
    target.mToolbarTitleTv = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mAvatarIv = null;
    target.mSubscribeBtn = null;
    target.mFansNumTv = null;
    target.mSubscribeNumTv = null;
    target.mUserExtLl = null;

    // Listeners are removed through the views held here, because the activity's own fields above
    // are already null.
    viewSubscribe.setOnClickListener(null);
    viewSubscribe = null;
    viewToolbarLeft.setOnClickListener(null);
    viewToolbarLeft = null;
    viewFans.setOnClickListener(null);
    viewFans = null;
    viewSubscribeNum.setOnClickListener(null);
    viewSubscribeNum = null;

    this.target = null;
  }
}
