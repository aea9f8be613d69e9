/*
 * Binds SplashDailyDialog's seven view fields to its layout and routes taps on the share, praise
 * and root views to the dialog's onClick. The three clickable views are kept in fields so unbind
 * can remove their listeners as well as clearing the dialog's fields. The constructor must run
 * before any bound field is read, and unbind may run only once.
 */
package me.syririx.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;
import me.syririx.widget.verticaltextview.TextViewVertical;

public class SplashDailyDialog_ViewBinding<T extends SplashDailyDialog> implements Unbinder {
  protected T target;

  private View mShareView;
  private View mPraiseView;
  private View mRootView;

  @UiThread
  public SplashDailyDialog_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup fails right away if the id is absent or the view has another type.
    target.mBookNameTv = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'mBookNameTv'", TextViewVertical.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
    target.mDayTv = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'mDayTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
    target.mAuthorTv = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mAuthorTv'", TextView.class);
    target.mDailyPraiseIv = Utils.findRequiredViewAsType(source, R.id.iv_daily_praise, "field 'mDailyPraiseIv'", ImageView.class);
    target.mPraiseNumTv = Utils.findRequiredViewAsType(source, R.id.tv_praise_num, "field 'mPraiseNumTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'onClick'");
    mShareView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, before it
    // re-enables itself on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // All three views share the dialog's single onClick, which switches on the view id.
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_praise, "method 'onClick'");
    mPraiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.root_layout, "method 'onClick'");
    mRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBookNameTv = null;
    target.mTimeTv = null;
    target.mDayTv = null;
    target.mContentTv = null;
    target.mAuthorTv = null;
    target.mDailyPraiseIv = null;
    target.mPraiseNumTv = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the dialog.
    mShareView.setOnClickListener(null);
    mShareView = null;
    mPraiseView.setOnClickListener(null);
    mPraiseView = null;
    mRootView.setOnClickListener(null);
    mRootView = null;

    this.target = null;
  }
}
